/*
 * Shows the user's points records as a paged list, together with their total score and level.
 * loadData sends the current pno and psize as JSON to getJifenMingxi on an IO thread and handles
 * the reply on the main thread. handlerFillRv replaces the list for page 1 or appends later pages,
 * then advances pno. Pull-to-refresh restarts at page 1 through onRefresh, and the adapter's
 * load-more asks for the next page through onLoadMoreRequested, which turns pull-to-refresh off
 * until the reply is handled. The latest request's subscription is kept so onDestroy can dispose
 * of it.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.IntegralDetailAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.JiFenMingXi;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IntegralDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "IntegralDetailActivity";
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    @BindView(R.id.my_fav_recyclerView)
    RecyclerView commentRecycle;
    @BindView(R.id.btn_roul)
    TextView btnRoul;


    /**
     * Next page to request, starting at 1. handlerFillRv advances it after a reply, and onRefresh
     * puts it back to 1.
     */
    private int pno = 1;
    /**
     * Page size, also used to detect a short first page: fewer than 10 items means there is
     * nothing more to load.
     */
    private int psize = 10;
    private boolean isRefresh = false;
    private IntegralDetailAdapter commentAdapter;
    /**
     * Only the most recent request's subscription is kept; each new loadData overwrites it.
     */
    private Disposable commenDisposable;
    /**
     * Holds the data of the last reply; the empty instance created in initRecyclerView only
     * supplies the adapter's starting list.
     */
    private JiFenMingXi commentInfos;
    @BindView(R.id.tv_integradl_total)
    TextView tvIntegradlTotal;
    @BindView(R.id.tv_integradl_level)
    TextView tvIntegradlLevel;

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        txtTitle.setText("积分明细");
        llBack.setVisibility(View.VISIBLE);
        initRecyclerView();
        loadData();
    }

    @OnClick(R.id.ll_back)
    public void onBackClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_detail;
    }


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    private void initRecyclerView() {
        commentInfos = new JiFenMingXi();
        commentRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        commentAdapter = new IntegralDetailAdapter(commentInfos.getItems());
        commentRecycle.setAdapter(commentAdapter);
        // Draws a one-dp line in the light baseline color between rows.
        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.color_baseline_light), ConvertUtils.dp2px(1), 0, 0);
        commentRecycle.addItemDecoration(dividerDecoration);
        //为SwipeRefreshLayout设置监听事件
        commentRefresh.setOnRefreshListener(this);

        // The adapter calls onLoadMoreRequested when the list is scrolled to its end while
        // load-more is enabled.
        commentAdapter.setOnLoadMoreListener(this, commentRecycle);

    }

    private void loadData() {
        // With no network this returns before any request, so pno stays as it was, and the refresh
        // and load-more state are reset.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg("网络异常");
            showMsg(mContext.getResources().getString(R.string.net_error));
            handlerLoadFailed();
            return;
        }
        // For the first page the body is {"pno":1,"psize":10}.
        JSONObject paramters = new JSONObject();
        paramters.put("pno", pno);
        paramters.put("psize", psize);
        paramters.toString();
        // FormBody.create is the inherited RequestBody.create, so the JSON text is sent as is with
        // a JSON content type, not form-encoded.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), paramters.toString());
        RetrofitManager.getInstance(mContext).getService().getJifenMingxi(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<JiFenMingXi>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        commenDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<JiFenMingXi> result) {
                        // A non-zero code shows the server's message and the retry footer. pno is
                        // not advanced, so a retry asks for the same page.
                        if (result.getCode() != 0) {
                            showErrorMsg(result.getInfo());
                            handlerLoadFailed();
                            return;
                        }
                        handlerFillRv(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onError----------------" + e.getMessage());
                        if (commentRecycle != null) {
                            commentRefresh.setRefreshing(false);
                            commentAdapter.setEmptyView(R.layout.view_empty);
                        }
                        commentRefresh.setEnabled(true);
                        commentAdapter.loadMoreEnd(true);

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Shared failure path: it stops the refresh spinner and re-enables pull-to-refresh, which
     * onLoadMoreRequested turned off. It also shows the adapter's load-more failure footer so the
     * user can retry.
     */
    private void handlerLoadFailed() {
        commentRefresh.setRefreshing(false);
        commentRefresh.setEnabled(true);
        commentAdapter.loadMoreFail();
    }

    private void handlerFillRv(BaseGenericResult<JiFenMingXi> info) {
        // A null result or null data still advances pno, so the next load-more, started from the
        // failed footer, asks for the following page.
        if (info == null || info.getData() == null) {
            handlerLoadFailed();
            pno++;
            return;
        }
        try {
            if (info.getCode() == 0) {
                if (pno == 1) {
                    // The total score is taken from the first page only.
                    tvIntegradlTotal.setText(""+info.getData().getAllscore());
                }
                // The level comes from the locally stored user info rather than from this reply.
                // When the user is not logged in, the login screen is opened, but the list below
                // is still filled.
                if (MyApplication.isLogin()) {
                    LoginObject shareObject = UserManager.getUserInfo();
                    if (shareObject != null) {
                        tvIntegradlLevel.setText(""+shareObject.getUlevel());
                    }
                }else {
                    startActivity(new Intent(mContext,LoginActivity.class));
                }
                commentInfos = info.getData();

                // Page 1 replaces the list and enables load-more only for a full page: with psize
                // 10, 7 items turn it off and 10 leave it on. Later pages are appended, and
                // loadMoreComplete lets the adapter ask again.
                if (commentInfos.getItems().size() > 0) {

                    if (pno == 1) {
                        commentAdapter.setNewData(commentInfos.getItems());
                        commentRefresh.setRefreshing(false);
                        if (commentInfos.getItems().size() < psize)
                            commentAdapter.setEnableLoadMore(false);
                        else
                            commentAdapter.setEnableLoadMore(true);
                    } else {
                        commentAdapter.addData(commentInfos.getItems());
                        commentAdapter.loadMoreComplete();
                        commentRefresh.setEnabled(true);
                    }
                } else {

                    // An empty page shows the empty view only when it is the first page. In every
                    // case loadMoreEnd(true) stops further load-more with its footer hidden.
                    if (pno == 1) {
                        if (commentRecycle != null) {
                            commentAdapter.setNewData(commentInfos.getItems());
                            commentRefresh.setRefreshing(false);
                            commentAdapter.setEmptyView(R.layout.view_empty);
                        }
                    }

                    commentRefresh.setEnabled(true);
                    commentAdapter.loadMoreEnd(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after every reply handled here, so after page 1 pno is 2 and the next load-more
        // asks for page 2.
        pno++;
    }


    @Override
    public void onRefresh() {
        // Load-more is switched off before reloading so it cannot request a page while pno
        // restarts. handlerFillRv turns it back on when the first page is full.
        pno = 1;
        isRefresh = true;
        commentAdapter.setEnableLoadMore(false);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes only the subscription of the latest request.
        if (commenDisposable != null && !commenDisposable.isDisposed()) {
            commenDisposable.dispose();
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
    public void onLoadMoreRequested() {
        // Pull-to-refresh stays off while a page is loading, so pno cannot be reset mid-request.
        // The success, empty, failure and error handlers turn it back on.
        commentRefresh.setEnabled(false);
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_roul)
    public void onViewClicked() {
        // Opens CommonWebActivity with a "from" string extra.
        startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("from", "deng_ji_miao_shu"));
    }
}
