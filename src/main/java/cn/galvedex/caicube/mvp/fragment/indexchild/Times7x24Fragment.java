/*
 * Shows a paged 7x24 news list in a RecyclerView through Times7x24Adapter and fetches each page
 * with a JSON POST through RetrofitManager. initViewsAndEvents runs the first load.
 * Pull-to-refresh, and a visibility after an AppFrontEvent, reset page and startid and then
 * reload, while the adapter's load-more callback fetches the next page. Every response goes
 * through fill7x24List, which replaces or appends the adapter data, keeps the last item's recid in
 * startid and advances page. All requests share the page, psize and startid fields, so the order
 * of calls decides what is asked for next.
 */
package cn.galvedex.caicube.mvp.fragment.indexchild;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.Times7x24Adapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.Times7x24;
import cn.galvedex.caicube.event.AppFrontEvent;
import cn.galvedex.caicube.event.DateChageEvent;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Times7x24Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "Times7x24Fragment";

    /**
     * Advanced after every response with data and a zero code, including empty ones. Reset to 1
     * by pull-to-refresh and on return to the foreground.
     */
    private int page = 1;
    /**
     * Number of items asked for in each request: 60.
     */
    private int psize = 60;
    private int position = 0;
    /**
     * Recid of the last item received, sent so that the server continues after it; 0 asks for the
     * newest items.
     */
    private int startid=0;
    private int channelIndex;
    private Disposable commenDisposable;
    private Disposable delcommenDisposable;

    /**
     * Starts as the empty list given to the adapter and is then replaced by each response's item
     * list, so it holds only the latest page.
     */
    private List<Times7x24.DatasBean> newsList;//新闻列表
    private Times7x24Adapter adapter;


    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    @BindView(R.id.t_7x24h_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_date)
    TextView tvDate;


    /**
     * Set by onAppFrontEvent, then consumed and cleared by onUserVisible, so one return to the
     * foreground causes at most one reload.
     */
    private boolean isFront = false;

    @Override
    public void initInjector() {

    }

    /**
     * Must be used to create the fragment, because initViewsAndEvents reads channelIndex from the
     * arguments without a null check.
     */
    public static Times7x24Fragment newInstance(int channelIndex) {
        Times7x24Fragment fragment = new Times7x24Fragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        bundle.putInt("channelIndex", channelIndex);
        return fragment;
    }


    @Override
    protected void initViewsAndEvents() {

        // Guarded so that a second call for the same instance does not register twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        channelIndex = getArguments().getInt("channelIndex");

        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        newsList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Times7x24Adapter(newsList);
        recyclerView.setAdapter(adapter);

        // White divider with a height of 0 dp, not drawn after the last item.
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.white), ConvertUtils.dp2px(0), 0, 0);
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);

        commentRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    /**
     * Without a network it only shows a message and sends nothing. Otherwise the body is JSON
     * built from the shared fields; for example, the second page after a last recid of 1234 sends
     * {"pno":2,"psize":60,"startid":1234}. The request runs on the io scheduler and its callbacks
     * run on the main thread, so they can touch views.
     */
    private void loadData() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(mContext.getResources().getString(R.string.net_error));
            return;
        }
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("pno", page);
        paramsObject.put("psize", psize);
        paramsObject.put("startid", startid);

        String route = paramsObject.toString();
        RequestBody fbody = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                route);
        RetrofitManager.getInstance(mContext).getService().getTimes_7x24(fbody).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<Times7x24>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest request's disposable is kept; onDestroy disposes it.
                        commenDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<Times7x24> times7x24BaseGenericResult) {
                        fill7x24List(times7x24BaseGenericResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure page is left unchanged. The refresh spinner stops, the empty
                        // view is shown, swipe is enabled again after a load-more disabled it, and
                        // load-more is ended so it is not triggered again.
                        LogUtils.d(TAG, "--11--onError");
                        if (recyclerView != null) {
                            commentRefresh.setRefreshing(false);
                            adapter.setEmptyView(R.layout.view_empty);
                        }
                        commentRefresh.setEnabled(true);
                        adapter.loadMoreEnd(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*填充7x24列表*/
    private void fill7x24List(BaseGenericResult<Times7x24> times7x24BaseGenericResult) {
        // A null result, missing data or a non-zero code resets the loading state and keeps page
        // so the same page is asked for again.
        if (times7x24BaseGenericResult == null || times7x24BaseGenericResult.getData() == null || times7x24BaseGenericResult.getCode() != 0) {
            commentRefresh.setRefreshing(false);
            commentRefresh.setEnabled(true);
            adapter.loadMoreFail();
            return;
        } else {
            // A null Times7x24 or a null item list returns here before page is advanced and
            // without changing the refresh or load-more state.
            Times7x24 times7x24 = times7x24BaseGenericResult.getData();
            if (times7x24 == null){
                return;
            }
            if (times7x24 == null) {
                return;
            }
            if (times7x24.getItems() == null) {
                return;
            }
            newsList = times7x24.getItems();
            try {
                // Takes the recid of the last item as startid; for example, items with recids 900
                // down to 841 give startid 841. A failure while reading it is caught, and the old
                // startid is kept.
                if (newsList.size() > 0) {
                    startid = times7x24.getItems().get(newsList.size() - 1).getRecid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (newsList.size() > 0) {
                // On the first page the list is replaced and load-more is enabled again after
                // onRefresh disabled it. Later pages are appended, load-more is completed and
                // swipe is enabled again after onLoadMoreRequested disabled it.
                if (page == 1){
                    adapter.setNewData(newsList);
                    commentRefresh.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                }else {
                    adapter.addData(newsList);
                    adapter.loadMoreComplete();
                    commentRefresh.setEnabled(true);
                }
            } else {
                // An empty page clears the list and shows the empty view only when it is the first
                // page; in both cases load-more is ended so scrolling asks for no more.
                if (page == 1) {
                    if (recyclerView != null) {
                        adapter.setNewData(newsList);
                        commentRefresh.setRefreshing(false);
                        adapter.setEmptyView(R.layout.view_empty);
                    }
                }
                commentRefresh.setEnabled(true);
                adapter.loadMoreEnd(true);
            }
        }
        // Reached after both the empty and the non-empty branch; for example, a refresh sets page
        // to 1 and a successful response leaves it at 2 for the next load-more.
        page++;
    }


    @Override
    public void onRefresh() {
        // Load-more is disabled so it cannot start alongside the refresh; fill7x24List enables it
        // again once a non-empty first page arrives.
        page = 1;
        startid = 0;
        adapter.setEnableLoadMore(false);
        loadData();
    }

    /**
     * 应用回到前台后再次可见时刷新页面
     */
    @Override
    protected void onUserVisible() {
        // Does not call super, so the host's onSelectedFragment is not called from here. It only
        // reloads after an AppFrontEvent: it resets to the first page, reloads, scrolls to the top
        // and clears the flag.
        if (isFront) {
            page = 1;
            startid = 0;
            adapter.setEnableLoadMore(false);
            loadData();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            isFront = false;
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    /*应用回到前台时标记，页面下次可见时刷新*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppFrontEvent(AppFrontEvent event) {
        isFront = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending request so its callbacks do not reach views after destruction, then
        // unregisters from EventBus.
        if (commenDisposable != null && !commenDisposable.isDisposed()) {
            commenDisposable.dispose();
        }
        if (delcommenDisposable != null && !delcommenDisposable.isDisposed()) {
            delcommenDisposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe is disabled during the load so a refresh cannot reset page midway; fill7x24List or
        // onError enables it again.
        commentRefresh.setEnabled(false);
        loadData();
    }

    private onListener listener;

    public interface onListener {
        void OnListener(String OID, String text);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /*日期改变*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DateChageEvent dateChageEvent) {
        // Runs on the main thread because of the subscription's thread mode, so it can set the
        // text directly.
        tvDate.setText(dateChageEvent.getStrDate());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_times7x24;
    }

}
