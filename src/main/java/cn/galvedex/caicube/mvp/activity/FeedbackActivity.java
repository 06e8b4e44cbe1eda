/*
 * Lets a logged-in user type free-text feedback and posts it as JSON to the feedBack endpoint.
 * Pressing submit while logged out opens LoginActivity instead and leaves the typed text in place.
 * Empty text is stopped before any request is made. A reply with code 0 shows a thank-you message
 * and closes the screen, while a null reply, another code or a network error shows a retry message
 * and keeps the screen open.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 反馈页面
 */

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.et_feed_back)
    EditText etFeedBack;
    /**
     * Set when the request subscribes, so onDestroy can cancel a submission still in flight.
     */
    private Disposable feedbackDisposable;
    private String feedbackType;
    private String targetId;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        // Both extras are read from the intent and written to the log; the request below does not
        // include them.
        feedbackType = getIntent().getStringExtra("feedbackType");
        targetId = getIntent().getStringExtra("recid");
        Log.e("xk", " feedbackType: " + feedbackType);
        Log.e("xk", " targetId: " + targetId);
    }

    @OnClick({R.id.ll_back, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                // The login check runs before the text is read, so a logged-out user goes to
                // LoginActivity even if the box is empty.
                if (!MyApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                handlerFeedBack();
                break;
        }
    }

    private void handlerFeedBack() {
        Log.e("xk", "-----handlerFeedBack-----");
        String content = etFeedBack.getText().toString();
        // TextUtils.isEmpty rejects only zero-length text, so input made of spaces alone is still
        // sent.
        if (TextUtils.isEmpty(content)) {
            showMsg("请输入意见");
            return;
        }

        JSONObject object = new JSONObject();
        object.put("content", content);
        // qtype is always sent as 1, together with the entered content.
        object.put("qtype", 1);


        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        RetrofitManager.getInstance(mContext).getService().feedBack(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        feedbackDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult response) {
                        // A null response is handled the same way as a non-zero code.
                        if (null != response) {
                            // 说明意见提交成功
                            if (response.getCode() == 0) {
                                showSuccessMsg("谢谢您的反馈");
                                finish();
                            } else {
                                showErrorMsg("提交失败，请重试!");
                            }
                        } else {
                            showErrorMsg("提交失败，请重试!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures are logged and reported to the user. The screen stays
                        // open and the text is kept.
                        Log.e("xk", "onError:  " + e.getMessage());
                        showErrorMsg("提交失败，请重试!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only cancels the request if it has not already finished or been cancelled.
        if (feedbackDisposable != null && !feedbackDisposable.isDisposed()) {
            feedbackDisposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

}
