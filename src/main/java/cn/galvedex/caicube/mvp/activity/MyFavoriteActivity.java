/*
 * Shows a paged list of either the user's saved items or their viewing history, chosen by the
 * "type" intent extra (0 for saved items, any other value for history). initViewsAndEvents sets
 * the title, wires the list and swipe refresh, then calls loadData, which posts a JSON page
 * request to one of two service endpoints and hands the response to handlerFillRv or
 * handlerLoadFailed on the main thread. Pull-to-refresh resets pno to 1, while load-more reuses
 * the current pno, so pno is the shared page cursor that handlerFillRv advances. Tapping an item
 * opens a detail screen chosen by its qtype; long-pressing offers a delete that calls the matching
 * delete endpoint and then reloads from page one. Pending requests are held in two Disposable
 * fields and disposed in onDestroy.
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
import cn.galvedex.caicube.adapter.MyFavriteAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.FavObject;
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

/**
 * Des : 我的收藏 / 浏览历史
 */

public class MyFavoriteActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    private static final String TAG = "MyFavoriteActivity";

    @BindView(R.id.refresh_favorite)
    SwipeRefreshLayout refreshFavorite;

    @BindView(R.id.my_fav_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.ll_back)
    FontIconView llBack;

    /**
     * Next page number to request, starting at 1; onRefresh resets it and handlerFillRv increments
     * it after each response with code 0.
     */
    private int pno = 1;
    /**
     * Page size sent to the server; a first page shorter than this turns load-more off.
     */
    private int psize = 10;
    /**
     * Read from the intent in initViewsAndEvents; 0 selects the myFavList and delFav calls, any
     * other value selects myBrowlist and del_his.
     */
    private int type;

    /**
     * Set true by onRefresh and cleared by handlerFillRv once a successful response arrives.
     */
    private boolean isRefresh = false;
    /**
     * Starts as the adapter's empty list and is then replaced by the items of each page received.
     */
    private List<FavObject.DatasBean> data;

    private MyFavriteAdapter adapter;

    /**
     * Both list endpoints store their subscription here, so only the most recent list request is
     * cancelled in onDestroy.
     */
    private Disposable favDisposable;
    /**
     * Subscription of the latest delete request, shared by both delete endpoints.
     */
    private Disposable delFavDisposable;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_favorite;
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
        // Binds the @BindView fields and the @OnClick back handler to views of this activity's
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops RxJava from delivering further callbacks, which would otherwise touch
        // this activity's views after it is destroyed.
        if (favDisposable != null && !favDisposable.isDisposed()) {
            favDisposable.dispose();
        }

        if (delFavDisposable != null && !delFavDisposable.isDisposed()) {
            delFavDisposable.dispose();
        }

    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        // A missing extra defaults to 0, so the screen then shows saved items.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            txtTitle.setText("我的收藏");
        } else {
            txtTitle.setText("浏览历史");
        }

        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(true);
        llBack.setVisibility(View.VISIBLE);
        // Must run before loadData, because the request callbacks call methods on the adapter it
        // creates.
        initRecyclerView();
        loadData();
    }

    /**
     * When offline, shows a message, resets the refresh and load-more states, and sends nothing,
     * so pno stays unchanged and the same page is requested next time.
     */
    private void loadData() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg("网络异常");
            handlerLoadFailed();
            return;
        }

        // For the second page with the default size, the body is a JSON object with pno 2 and
        // psize 10.
        JSONObject object = new JSONObject();
        object.put("pno", pno);
        object.put("psize", psize);
        object.toString();
        if (type == 0) {
            // The JSON text is sent as the request body with a JSON media type.
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            RetrofitManager.getInstance(mContext)
                    .getService()
                    .myFavList(body).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult<FavObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            favDisposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult<FavObject> result) {
                            LogUtils.getResult(result);
                            // Code 0 counts as success; any other code shows the server's info
                            // text and is handled like a failed load.
                            if (result.getCode() == 0) {
                                handlerFillRv(result);
                            } else {
                                showErrorMsg(result.getInfo());
                                handlerLoadFailed();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error stops the spinner and marks load-more as failed
                            // without advancing pno, so a retry asks for the same page.
                            LogUtils.d(TAG, "--11--onError");
                            if (recyclerView != null)
                                refreshFavorite.setRefreshing(false);
                            handlerLoadFailed();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {

            // Same request body and callback handling as the saved-items branch, only against the
            // history endpoint.
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            RetrofitManager.getInstance(mContext).
                    getService()
                    .myBrowlist(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult<FavObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            favDisposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult<FavObject> result) {

                            LogUtils.getResult(result);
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
                            if (recyclerView != null)
                                refreshFavorite.setRefreshing(false);
                            handlerLoadFailed();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * Example: page 1 returns 7 items with psize 10, so the list is replaced, load-more is
     * switched off because 7 is below 10, and pno becomes 2. A later page is appended and the
     * swipe refresh disabled by onLoadMoreRequested is enabled again. An empty page 1 clears the
     * list and shows the empty layout.
     */
    private void handlerFillRv(BaseGenericResult<FavObject> result) {
        if (isRefresh) {
            isRefresh = false;
        }

        if (result != null && result.getData() != null) {
            data = result.getData().getItems();
            if (data != null && data.size() > 0) {
                // Page 1 means the first load or a pull-to-refresh, so the list is replaced rather
                // than extended.
                if (pno == 1) {
                    adapter.setNewData(data);
                    refreshFavorite.setRefreshing(false);
                    if(data.size()<psize) {
                        adapter.setEnableLoadMore(false);
                    }else
                        adapter.setEnableLoadMore(true);
                } else {
                    // Later pages are appended and the load-more footer is returned to its idle
                    // state.
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                    refreshFavorite.setEnabled(true);
                }
            } else {
                if (pno == 1 && recyclerView != null) {
                    refreshFavorite.setRefreshing(false);
                    adapter.setNewData(null);
                    adapter.setEmptyView(R.layout.view_empty);
                }
                refreshFavorite.setEnabled(true);
                // An empty page ends paging, so the adapter stops asking for more items.
                adapter.loadMoreEnd(true);
            }
        }
        // Runs even when the response carries no data, so the next request always moves on one
        // page.
        pno++;
    }

    /**
     * Restores both swipe refresh and load-more after a failure, leaving pno as it was so the page
     * can be retried.
     */
    private void handlerLoadFailed() {
        refreshFavorite.setRefreshing(false);
        refreshFavorite.setEnabled(true);
        adapter.loadMoreFail();
    }

    private void initRecyclerView() {
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts on an empty list; handlerFillRv later fills it with setNewData or
        // addData.
        recyclerView.setAdapter(adapter = new MyFavriteAdapter(data));
        refreshFavorite.setOnRefreshListener(this);
        // The adapter calls onLoadMoreRequested when the user scrolls to the end of this
        // RecyclerView.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    /**
     * Load-more is switched off while page 1 reloads so no second page request runs at the same
     * time; handlerFillRv switches it back on when a full page arrives.
     */
    @Override
    public void onRefresh() {
        pno = 1;
        isRefresh = true;
        adapter.setEnableLoadMore(false);
        loadData();
    }

    /**
     * Swipe refresh is disabled during load-more so the two requests cannot overlap; handlerFillRv
     * or handlerLoadFailed enables it again.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshFavorite.setEnabled(false);
        loadData();
    }

    /**
     * The adapter parameter hides the field of the same name. qtype 0 opens NewsDetailActivity
     * with the item's title, its news_url passed through CommonUtils.getNewURL, and artid as
     * recid; qtype 2 opens CommonDetailActivity as a topic detail; qtype 3 behaves like 0 but only
     * when news_url is non-empty; any other qtype does nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FavObject.DatasBean bean = (FavObject.DatasBean) adapter.getData().get(position);
        if (adapter != null && adapter.getItem(position) != null) {
            switch (bean.getQtype()) {
                case 0:
                    mContext.startActivity(new Intent(mContext, NewsDetailActivity.class).
                            putExtra("title", bean.getTitle()).
                            putExtra("url", CommonUtils.getNewURL(bean.getNews_url())).
                            putExtra("recid", bean.getArtid()).putExtra("type", bean.getQtype()));
                    break;
                case 2:
                    Intent intent = new Intent(mContext, CommonDetailActivity.class);
                    intent.putExtra("recid", bean.getArtid());
                    intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                    mContext.startActivity(intent);
                    break;
                case 3:
                    if (null != bean.getNews_url() && !bean.getNews_url().equals(""))
                        mContext.startActivity(new Intent(mContext, NewsDetailActivity.class).
                                putExtra("title", bean.getTitle()).
                                putExtra("url", CommonUtils.getNewURL(bean.getNews_url())).
                                putExtra("recid", bean.getArtid()).putExtra("type", bean.getQtype()));
                    break;
            }
        }

    }

    /**
     * Shows a one-item dialog; choosing it deletes the entry by its recid, not by the artid used
     * for opening. Returns true so the long press is consumed whenever the dialog is shown.
     */
    @Override
    public boolean onItemLongClick(final BaseQuickAdapter ada, View view, int position) {

        final FavObject.DatasBean datasBean = (FavObject.DatasBean) ada.getData().get(position);
        if (adapter != null && datasBean != null) {
            new MaterialDialog.Builder(mContext).items("删除").itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    if (!TextUtils.isEmpty("" + datasBean.getRecid())) {
                        handlerDelFav(datasBean.getRecid());
                    } else {
                        showMsg("参数错误");
                    }
                }
            }).show();
            return true;
        }
        return false;
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    /**
     * Sends a JSON body holding only recid to the delete endpoint matching type.
     */
    private void handlerDelFav(int id) {

        JSONObject object = new JSONObject();
        object.put("recid", id);
        object.toString();

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        if (type == 0) {
            RetrofitManager.getInstance(mContext)
                    .getService()
                    .delFav(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            delFavDisposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult list) {
                            // Reloads from page one whenever the server responds, without checking
                            // the result code, so the list reflects the deletion.
                            onRefresh();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Falls back to the exception's toString when it carries no message.
                            showErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            RetrofitManager.getInstance(mContext)
                    .getService()
                    .del_his(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            delFavDisposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult list) {
                            // Same reload as the saved-items branch once the history delete
                            // responds.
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
    }
}
