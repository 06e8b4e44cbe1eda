/*
 * Shows the user's browsing history as a paged list with pull-to-refresh, load-more and delete by
 * long press. Every load goes through getHistoryList, which posts the page number, page size and
 * user id and passes the response to handlerFillRv. That method replaces or appends the adapter
 * data depending on whether page is 0, then advances page. Refresh and load-more share the page
 * counter, and each switches off the other gesture when it starts. A successful delete triggers a
 * refresh, so the list is reloaded from the first page.
 */
package cn.galvedex.caicube.mvp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.BrowseHistoryAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.BaseListGenericResult;
import cn.galvedex.caicube.bean.BrowseHistotyInfo;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BrowseHistoryAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.my_history_recyclerView)
    RecyclerView myHistoryRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private BrowseHistoryAdapter browseHistoryAdapter;
    /**
     * Holds the last page received from the server, not the whole list; the adapter keeps the
     * accumulated items.
     */
    private List<BrowseHistotyInfo> data;
    private boolean isRefresh = false;
    /**
     * Zero-based index of the next page to request. handlerFillRv increments it after every
     * response it handles, and onRefresh resets it to 0. For example, the first load asks for page
     * 0 and leaves page at 1, so the first load-more asks for page 1.
     */
    private int page = 0;
    private int pagesize = 10;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_browsehistory;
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
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        txtTitle.setText("我的历史");
        llBack.setVisibility(View.VISIBLE);
        data = new ArrayList<>();
        initRecyclerView();
        getHistoryList(page, pagesize);
    }

    /**
     * Refresh restarts from page 0 and turns off load-more, so a footer request cannot append to a
     * list that is about to be replaced.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 0;
        browseHistoryAdapter.setEnableLoadMore(false);
        getHistoryList(page, pagesize);
    }

    /**
     * Swipe refresh is disabled while a further page loads, so a reset of page cannot interleave
     * with the append; the response handlers turn it back on.
     */
    @Override
    public void onLoadMoreRequested() {
        swipeLayout.setEnabled(false);
        getHistoryList(page, pagesize);
    }

    private void initRecyclerView() {
        myHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        browseHistoryAdapter = new BrowseHistoryAdapter(data);
        myHistoryRecyclerView.setAdapter(browseHistoryAdapter);
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.color_baseline_light), ConvertUtils.dp2px(10), 0, 0);
        itemDecoration.setDrawLastItem(false);
        myHistoryRecyclerView.addItemDecoration(itemDecoration);
        swipeLayout.setOnRefreshListener(this);
        browseHistoryAdapter.setOnLoadMoreListener(this, myHistoryRecyclerView);
        browseHistoryAdapter.setOnItemClickListener(this);
        browseHistoryAdapter.setOnItemLongClickListener(this);
        myHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Uses page and the size of the received list to decide how to update the adapter. On page 0,
     * items replace the list and re-enable load-more; on a later page, items are appended and the
     * footer's loading state ends. An empty page 0 shows the empty view, and an empty later page
     * marks the end of the list.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void handlerFillRv(BaseListGenericResult<BrowseHistotyInfo> baseListGenericResult) {
        if (isRefresh) {
            isRefresh = false;
        }
        if (baseListGenericResult != null && baseListGenericResult.getData() != null) {
            //拿到数据
            data = baseListGenericResult.getData();
            if (data != null && data.size() > 0) {

                if (page == 0) {
                    browseHistoryAdapter.setNewData(data);
                    swipeLayout.setRefreshing(false);
                    browseHistoryAdapter.setEnableLoadMore(true);
                } else {
                    browseHistoryAdapter.addData(data);
                    browseHistoryAdapter.loadMoreComplete();
                    swipeLayout.setEnabled(true);
                }
            } else if (page == 0 && myHistoryRecyclerView != null) {
                swipeLayout.setRefreshing(false);
                browseHistoryAdapter.setNewData(null);
                browseHistoryAdapter.setEmptyView(R.layout.view_empty);
            } else {
                swipeLayout.setEnabled(true);
                // loadMoreEnd(true) hides the footer entirely instead of showing an end-of-list
                // message.
                browseHistoryAdapter.loadMoreEnd(true);
            }
        }
        // page advances even when the body or its data is null, so the next load-more asks for the
        // following page.
        page++;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BrowseHistotyInfo browseHistotyInfo = (BrowseHistotyInfo) adapter.getData().get(position);

    }

    private Disposable hisListDisposable;

    /**
     * 获取服务器返回历史列表数据
     */
    public void getHistoryList(int pagenumber, int pagesize) {
        // When offline, the spinner stops and a load-more footer offers a retry. page is left
        // unchanged, so the next attempt asks for the same page.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            if (myHistoryRecyclerView != null) {
                handlerLoadFailed();
            }
            return;
        }
        // The request body is the JSON text of pagenumber, pagesize and the current user id.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pagenumber", pagenumber);
        jsonObject.addProperty("pagesize", pagesize);
        jsonObject.addProperty("userid", UserManager.getUserId());
        LogUtils.d("jsonObject"+jsonObject.toString());
        RetrofitManager.getInstance(this).getService()
                .myHistoryList(jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseListGenericResult<BrowseHistotyInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can cancel a pending load.
                        hisListDisposable = d;
                    }

                    @Override
                    public void onNext(BaseListGenericResult<BrowseHistotyInfo> baseGenericResult) {
                        LogUtils.getResult(baseGenericResult);
                        handlerFillRv(baseGenericResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request does not reach handlerFillRv, so page stays the same
                        // and a retry asks for the same page.
                        if (myHistoryRecyclerView != null) {
                            handlerLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops the refresh spinner, re-enables swipe and puts the load-more footer into its failed
     * state, so both gestures are available again for a retry.
     */
    private void handlerLoadFailed() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(true);
        browseHistoryAdapter.loadMoreFail();
    }

    private Disposable deltListDisposable;

    /**
     * 删除历史
     */
    public void delHistory(int browsingId) {
        // Sends the item's browsing id and the user id. Only a response with code 0 shows a toast
        // and reloads the list through onRefresh; errors are not shown to the user.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("browsingId", browsingId);
        jsonObject.addProperty("userid", UserManager.getUserId());
        RetrofitManager.getInstance(this).getService()
                .delHistory(jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        deltListDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult baseGenericResult) {
                        if (baseGenericResult.getCode() == 0) {
                            ToastUtils.showShort(BrowseHistoryAty.this, "删除成功!");
                            BrowseHistoryAty.this.onRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Cancels the list and delete requests so that their callbacks do not run against a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hisListDisposable != null && !hisListDisposable.isDisposed()) {
            hisListDisposable.dispose();
        }
        if (deltListDisposable != null && !deltListDisposable.isDisposed()) {
            deltListDisposable.dispose();
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Offers a single delete action for the pressed row and passes its browsing id to delHistory;
     * returning false reports the long click as not consumed.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        final BrowseHistotyInfo browseHistotyInfo = (BrowseHistotyInfo) adapter.getData().get(position);
        if (adapter != null && browseHistotyInfo != null) {
            new MaterialDialog.Builder(mContext)
                    .items(new CharSequence[]{"删除"})
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            if (!TextUtils.isEmpty("" + browseHistotyInfo.getBrowsing_id())) {
                                //这里执行 删除
                                delHistory(browseHistotyInfo.getBrowsing_id());

                            } else {
                                showMsg("参数错误");
                            }
                        }
                    }).show();
        }
        return false;
    }



}
