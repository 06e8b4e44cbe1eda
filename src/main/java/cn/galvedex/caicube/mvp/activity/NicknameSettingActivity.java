/*
 * Lets the user edit their nickname and save it to the server. The current name arrives as the
 * nickname intent extra and prefills the field; the save button trims the input, rejects an empty
 * value and posts it as JSON. On a response with code 0 the cached user info is updated, RESULT_OK
 * is set and the screen closes; any other outcome shows a failure toast and leaves the screen
 * open. checkLength builds an input filter bounding the text by its GB18030 byte length.
 */
package cn.galvedex.caicube.mvp.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @describe 昵称编辑 界面
 */
public class NicknameSettingActivity extends BaseActivity{
    private static final String TAG = "NicknameSettingActivity";

    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.text_clear)
    FontIconView textClear;

    private InputFilter inputFilter;

    /**
     * Holds the running save request so onDestroy can dispose it.
     */
    private Disposable nicDisposable;
    private String nickname;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    /**
     * Read once in initViewsAndEvents; a successful save writes the new nickname into this object
     * and stores it back.
     */
    LoginObject userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nickname_setting;
    }

    @Override
    public boolean enableSlideClose() {
        return false;
    }
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        nickname = getIntent().getStringExtra("nickname");
        // An absent or empty extra leaves the field as the layout defines it.
        if(!TextUtils.isEmpty(nickname)){
            etNickname.setText(nickname);
        }
        userInfo=UserManager.getUserInfo();

        llBack.setVisibility(View.VISIBLE);
    }

    private void checkLength() {
        inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // len adds the whole current text to the inserted text without subtracting the
                    // replaced range dstart..dend. In GB18030 an ASCII letter takes one byte and a
                    // common Chinese character two, so 20 bytes is 20 letters or 10 characters.
                    // Example: "abcd" plus "e" gives 5 and is accepted; ten Chinese characters
                    // plus "a" gives 21 and is refused.
                    int len = (dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length);
                    if (len > 20) {
                        showDialog("请输入4-20个英文字符或2-10个汉字");
                        //超过长度，则no
                        return "";
                    }
                    //比最小长度还要小，不允许用户删除
                    if (len < 4) {
                        showDialog("请输入4-20个英文字符或2-10个汉字");
                        return "";
                    }

                    //如果输入内容只有1个，且  删除长度》输入空间 ，则单独处理
                    if (source.length() < 1 && (dend - dstart) >= 1) {
                        return dest.subSequence(dstart, dend - 1);
                    }

                    return source;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        };

    }


    @OnClick({R.id.btn_save,R.id.text_clear})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.btn_save:
                // Trimmed before the check, so surrounding spaces are neither validated nor saved.
                nickname = etNickname.getText().toString().trim();
                if(!CommonUtils.isEmpty(nickname)){
                    handlerUpdateUserInfo();
                }else{
                    showMsg("请填写昵称");
                }

                break;
            case R.id.text_clear:
                etNickname.setText("");
                break;

        }
    }

    @OnClick(R.id.ll_back)
    public void back(){
        finish();
    }

    private void handlerUpdateUserInfo() {
        JSONObject json = new JSONObject();
        // The request body carries only the nickname field.
        json.put("nickname", nickname);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString());
        RetrofitManager.getInstance(mContext).getService().updateUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                             @Override
                             public void onSubscribe(Disposable d) {
                                 nicDisposable = d;
                             }
                             @Override
                             public void onNext(BaseGenericResult response) {
                                 LogUtils.d(TAG, "--11--onNext--修改昵称:" + response);
                                 if (response != null) {
                                     // Only code 0 counts as success; a null userInfo skips the
                                     // local update, yet the screen still returns RESULT_OK.
                                     if (response.getCode() == 0) {
                                         if(userInfo!=null){
                                             userInfo.setNickname(nickname);
                                             UserManager.saveUserInfo(userInfo);
                                         }
                                         // Lets a caller that started this screen for a result see
                                         // that the save succeeded.
                                         setResult(RESULT_OK);
                                         finish();
                                     } else {
                                         showMsg("更换失败");
                                     }
                                 } else {
                                     showMsg("更换失败");
                                 }
                             }
                             @Override
                             public void onError(Throwable e) {
                                 LogUtils.d(TAG, "--11--onError--修改昵称 error: " + e.getMessage());
                                 // Hides any progress dialog for this context before showing the
                                 // failure toast.
                                 XKProgressDialog.hideDialog(mContext);
                                 showMsg("更换失败");
                             }
                             @Override
                             public void onComplete() {
                                 LogUtils.d(TAG, "--11--onComplete--修改昵称  ");
                             }
                         }
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending save from calling setResult and finish on a destroyed
        // activity.
        if (nicDisposable != null && !nicDisposable.isDisposed()) {
            nicDisposable.dispose();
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
        ButterKnife.bind(this);
    }
}
