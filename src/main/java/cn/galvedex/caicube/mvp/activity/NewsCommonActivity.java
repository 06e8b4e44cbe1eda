/*
 * Comment screen for an article. onCreate reads the article id from the artid extra and a type
 * from sanfang_login_type, each -1 when absent. getArtMsg sends these as artid and qtype and, on
 * code 0, keeps the returned message in artMsg. Errors and the subscription are ignored, and the
 * init and refresh callbacks do nothing.
 */
package cn.galvedex.caicube.mvp.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.CommentAdapter;
import cn.galvedex.caicube.bean.ArtMsg;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.CommentInfo;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 评论窗口
 */
public class NewsCommonActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ll_common)
    LinearLayout llCommon;
    @BindView(R.id.activity_root)
    LinearLayout activityRoot;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.btn_send)
    Button btnSend;
    private int artid;
    private int type;
    private ArtMsg artMsg;

    private boolean isParent = true;
    private String comment_pid;
    private String comment_target_id;
    private String comment_discuss_type = "0";
    private List<CommentInfo> commentInfos;

    private CommentAdapter commentAdapter;
    private String comments_byreply_content;
    private String comments_group_id;

    private Disposable addcommenDisposable;
    private Disposable delcommenDisposable;
    private Disposable replycommenDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Missing extras leave artid and type at -1.
        artid = getIntent().getIntExtra("artid", -1);
        type = getIntent().getIntExtra("sanfang_login_type", -1);
    }

    private void getArtMsg() {
        // With no network, the error string is shown and no request is sent.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(mContext.getResources().getString(R.string.net_error));
            return;
        }
        final JSONObject userToken = new JSONObject();
        userToken.put("artid", artid);
        userToken.put("qtype", type);
        userToken.toString();
        // The body is the JSON text with artid and qtype, sent with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), userToken.toString());
        RetrofitManager.getInstance(mContext).getService().getArtMsg(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseGenericResult<ArtMsg>>() {
            @Override
            public void onNext(BaseGenericResult<ArtMsg> result) {
                try {
                    // Only code 0 replaces artMsg. Any other code leaves the earlier value, which
                    // is null until a success.
                    if (result.getCode() == 0) {
                        artMsg = result.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
            }

            // Failures are swallowed, so nothing is shown and artMsg keeps its value.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_common;
    }

    private Disposable commenDisposable;

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    public void onRefresh() {
    }
}
