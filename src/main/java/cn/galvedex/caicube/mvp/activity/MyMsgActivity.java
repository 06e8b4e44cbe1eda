/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more. Every load goes
 * through loadData, which posts the page number pno and page size psize. On the main thread,
 * handlerFillRv then replaces the list on page 1 or appends later pages, and moves pno forward.
 * onRefresh resets paging to page 1, and onResume calls it, so the list reloads each time the
 * screen returns. A tap opens a detail screen chosen by the item's qtype, and a long press offers
 * a delete that reloads from page 1 once the server answers.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.MyMsgAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.NoticePushBean;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyMsgActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.my_msg_recyclerView)
    RecyclerView myMsgRecyclerView;
    @BindView(R.id.refresh_favorite)
    SwipeRefreshLayout refreshFavorite;
    /**
     * Next page to request, counting from 1. handlerFillRv adds 1 after every code-0 response,
     * even an empty one, and onRefresh puts it back to 1.
     */
    private int pno = 1;
    /**
     * Page size. A first page shorter than this turns load-more off: with 10, a 7-item page ends
     * paging and a 10-item page keeps it on.
     */
    private int psize = 10;
    /**
     * Set by onRefresh and cleared by the next successful response.
     */
    private boolean isRefresh = false;
    private static final String TAG = "MyMsgActivity";
    private MyMsgAdapter adapter;
    /**
     * Holds only the items of the last page received. The adapter is first built on an empty list
     * here.
     */
    private List<NoticePushBean.DatasBean> data;

    @Override
    protected void initViewsAndEvents() {
        // Dark status bar text for the light title bar.
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        llBack.setVisibility(View.VISIBLE);
        initRecyclerView();
    }

    private void loadData() {
        // With no network, nothing is sent. The spinner stops and load-more is marked failed, so
        // the user can pull or scroll again.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg("网络异常");
            handlerLoadFailed();
            return;
        }
        // A new load replaces one still running, so the earlier request's callback never runs.
        if (favDisposable != null && !favDisposable.isDisposed()) {
            favDisposable.dispose();
        }
        // The body is this JSON text carrying pno and psize, sent with a JSON media type.
        final JSONObject json = new JSONObject();
        json.put("pno", pno);
        json.put("psize", psize);
        json.toString();

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // handlers below may touch views directly.
        RetrofitManager.getInstance(mContext).getService().myMsgLIst(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<NoticePushBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next loadData or onDestroy can cancel this request.
                        favDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<NoticePushBean> result) {
                        LogUtils.getResult(result);
                        // Code 0 means success. Any other code shows the server's info text and is
                        // handled as a failed load.
                        if (result.getCode() == 0) {
                            handlerFillRv(result);
                        } else {
                            showErrorMsg(result.getInfo());
                            handlerLoadFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "--11--onError");
                        // The UI is reset only while the bound views still exist.
                        if (myMsgRecyclerView != null) {
                            handlerLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Undoes both kinds of in-flight state: it stops the refresh spinner, re-enables swipe (turned
     * off by onLoadMoreRequested) and marks the footer failed so load-more can be retried.
     */
    private void handlerLoadFailed() {
        refreshFavorite.setRefreshing(false);
        refreshFavorite.setEnabled(true);
        adapter.loadMoreFail();
    }

    /**
     * Chooses one of four cases by page and size. Page 1 with items replaces the list. A later
     * page with items appends and completes the footer. An empty page 1 clears the list and shows
     * the empty view. Any empty page ends paging.
     */
    private void handlerFillRv(BaseGenericResult<NoticePushBean> result) {

        if (isRefresh) {
            isRefresh = false;
        }
        if (result != null && result.getData() != null) {
            data = result.getData().getItems();
            if (data != null && data.size() > 0) {
                if (pno == 1) {
                    adapter.setNewData(data);
                    refreshFavorite.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    // Page 1 decides whether more pages may exist: 10 items with psize 10 keeps
                    // load-more on, and 3 items turns it off.
                    if (data.size() < psize) {
                        adapter.setEnableLoadMore(false);
                    } else {
                        adapter.setEnableLoadMore(true);
                    }
                } else {
                    adapter.addData(data);
                    // Swipe refresh was turned off when this page was requested, so it is turned
                    // back on here.
                    adapter.loadMoreComplete();
                    refreshFavorite.setEnabled(true);
                }
            } else {
                // Only a first page that comes back empty swaps in the empty view. An empty later
                // page keeps the rows already shown.
                if (pno == 1) {
                    if (myMsgRecyclerView != null) {
                        refreshFavorite.setRefreshing(false);
                        adapter.setNewData(null);
                        adapter.setEmptyView(R.layout.view_empty);
                    }
                }
                refreshFavorite.setEnabled(true);
                // Stops further load-more requests once the server has nothing left.
                adapter.loadMoreEnd(true);
            }
        }
        // Runs whether or not the page had data, so pno always points one past the last page
        // answered.
        pno++;
    }

    /**
     * Creates the adapter that handlerFillRv and handlerLoadFailed use, so it has to run before
     * any load. It also routes refresh, load-more, tap and long-press events to this activity.
     */
    private void initRecyclerView() {
        data = new ArrayList<>();
        myMsgRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MyMsgAdapter(data);
        myMsgRecyclerView.setAdapter(adapter);
        refreshFavorite.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, myMsgRecyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again at page 1. Load-more is turned off so the footer cannot ask for a
        // later page while page 1 reloads, and handlerFillRv turns it back on.
        pno = 1;
        isRefresh = true;
        adapter.setEnableLoadMore(false);
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while a later page loads, so a pull cannot reset pno mid-request.
        // handlerFillRv or handlerLoadFailed turns it back on.
        refreshFavorite.setEnabled(false);
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Routing by qtype: 0 opens news detail with artid, 2 opens common detail with artid and
        // page_extra 1, and 3 opens news detail with artid. Any other qtype does nothing.
        final NoticePushBean.DatasBean bean = (NoticePushBean.DatasBean) adapter.getData().get(position);
        if (adapter != null && adapter.getItem(position) != null) {
            switch (bean.getQtype()) {
                case 0:
                    mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                            .putExtra("title", bean.getTitle())
                            .putExtra("url", CommonUtils.getNewURL(bean.getNews_url()))
                            .putExtra("recid", bean.getArtid())
                            .putExtra("type", bean.getQtype()));
                    break;
                case 2:
                    Intent intent = new Intent(mContext, CommonDetailActivity.class);
                    intent.putExtra("recid", bean.getArtid());
                    intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                    mContext.startActivity(intent);
                    break;
                case 3:
                    // For qtype 3 with a null or empty news_url, the tap is ignored.
                    if (bean.getNews_url() != null && !bean.getNews_url().equals("")) {
                        mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", bean.getTitle())
                                .putExtra("url", CommonUtils.getNewURL(bean.getNews_url()))
                                .putExtra("recid", bean.getArtid())
                                .putExtra("type", bean.getQtype()));
                    }else {
                        return;
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        // The back icon just closes this screen.
        finish();
    }

    @Override
    public boolean onItemLongClick(final BaseQuickAdapter quickAdapter, View view, int position) {
        final NoticePushBean.DatasBean datasBean = (NoticePushBean.DatasBean) quickAdapter.getData().get(position);
        if (adapter != null && datasBean != null) {
            new MaterialDialog.Builder(mContext).items(new CharSequence[]{"删除"}).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                    if (!TextUtils.isEmpty("" + datasBean.getRecid())) {
                        handlerDelFav(datasBean.getRecid());
                    } else {
                        showMsg("参数错误");
                    }
                }
            }).show();
        }
        return true;
    }

    /**
     * Posts the recid to the delete endpoint. Any response, whatever its code, triggers onRefresh,
     * so the list reloads from page 1. An error shows its message, or the exception text when
     * there is none.
     */
    private void handlerDelFav(int id) {
        JSONObject json = new JSONObject();
        json.put("recid", id);
        json.toString();
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        RetrofitManager.getInstance(mContext).getService().del_his(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel a pending delete.
                        delFavDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        onRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_msg;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myMsgRecyclerView != null) {
            onRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views to this activity's content.
        ButterKnife.bind(this);
    }

    /**
     * Live subscriptions for the list request and the delete request. Both are cancelled in
     * onDestroy.
     */
    private Disposable favDisposable, delFavDisposable;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (favDisposable != null && !favDisposable.isDisposed()) {
            favDisposable.dispose();
        }
        if (delFavDisposable != null && !delFavDisposable.isDisposed()) {
            delFavDisposable.dispose();
        }
    }
}
