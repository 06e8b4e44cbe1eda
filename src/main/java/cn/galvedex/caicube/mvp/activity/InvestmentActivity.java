/*
 * Shows a paged list of news items fetched from a remote service, with pull-to-refresh and
 * load-more. Setup builds the list first and then calls loadData, which sends the current page
 * number and page size as a JSON string and hands the response to fillProjectList on the main
 * thread. fillProjectList either replaces or appends the adapter's items and then advances page.
 * Refresh resets page to zero before reloading, while load-more reloads with whatever page already
 * holds, so the page counter is the state every request path shares.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.WealthNewsAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.WealthNews;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is itself the refresh listener, the load-more listener and the item-click listener
 * wired up in initRecyclerView.
 */
public class InvestmentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "InvestmentActivity";
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.btn_search)
    FontIconView btnSearch;
    @BindView(R.id.project_recyclerView)
    EasyRecyclerView projectRecyclerView;
    private Disposable pListDisposable;
    /**
     * Zero-based number of the next page to request; zero marks the first page, and
     * fillProjectList increments it after each response.
     */
    private int page = 0;
    private boolean isRefresh = false;
    /**
     * Items requested per page; a first page shorter than this turns load-more off.
     */
    private int psize = 10;
    private WealthNewsAdapter wealthNewsAdapter;
    /**
     * Starts as the empty list given to the adapter, then is reassigned to each response's news
     * list.
     */
    private List<WealthNews.NewsListBean> data;

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        // The list and its adapter must exist before loadData, because the response callbacks call
        // into both.
        initRecyclerView();
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragement_invest;
    }


    @OnClick({R.id.ll_back, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_search:
                Intent intent = new Intent(mContext, SearchInvestmentActivity.class);
                startActivity(intent);
                break;
        }
    }


    private void initRecyclerView() {
        data = new ArrayList<>();
        projectRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created and kept in the field in one statement so that later callbacks
        // can reach it.
        projectRecyclerView.setAdapterWithProgress(wealthNewsAdapter = new WealthNewsAdapter(data, 1));
        // Divider is one density-independent pixel converted to pixels, and it is not drawn after
        // the last row.
        DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color.color_baseline_light), ConvertUtils.dp2px(1), 0, 0);
        decoration.setDrawLastItem(false);
        projectRecyclerView.addItemDecoration(decoration);
        projectRecyclerView.setRefreshListener(this);
        projectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // These layouts back the showEmpty calls made on a failed or empty first page.
        projectRecyclerView.setErrorView(R.layout.view_error);
        projectRecyclerView.setEmptyView(R.layout.view_empty);
        wealthNewsAdapter.setOnLoadMoreListener(this);
        wealthNewsAdapter.setOnItemClickListener(this);
    }

    private void loadData() {
        if (NetUtils.isNetworkAvailable(mContext)) {
            JSONObject jsonObject = new JSONObject();
            // With page 2 and psize 10 the body is {"pagenumber":2,"pagesize":10}.
            jsonObject.put("pagenumber", page);
            jsonObject.put("pagesize", psize);
            RetrofitManager.getInstance(mContext)
                    .getService()
                    .getCTNews(jsonObject.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult<WealthNews>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onDestroy can cancel the request still in flight.
                            pListDisposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult<WealthNews> value) {
                            LogUtils.getResult(value);
                            fillProjectList(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d(TAG, "--11--onError");
                            // The view field is checked before use because the callback can run
                            // after the views are gone.
                            if (projectRecyclerView != null) {
                                projectRecyclerView.setRefreshing(false);
                                // A failed first page shows the empty view; a failed later page
                                // marks load-more as failed. page is not incremented here, so a
                                // retry asks for the same page.
                                if (page == 0) {
                                    projectRecyclerView.getProgressView().setVisibility(View.GONE);
                                    projectRecyclerView.showEmpty();
                                } else {
                                    wealthNewsAdapter.loadMoreFail();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Without a network nothing is requested and page stays the same. The refresh and
            // progress indicators are cleared, and a pending load-more is marked as failed.
            showErrorMsg(getResources().getString(R.string.net_error));
            if (projectRecyclerView != null) {
                projectRecyclerView.setRefreshing(false);
                projectRecyclerView.getProgressView().setVisibility(View.GONE);
            }
            if (page != 0) {
                wealthNewsAdapter.loadMoreFail();
            }
        }
    }

    private void fillProjectList(BaseGenericResult<WealthNews> result) {
        if (isRefresh) {
            isRefresh = false;
        }
        if (result != null) {
            // The news list is read from the response payload.
            data = result.getData().getNewsList();
            if (data != null && data.size() > 0) {
                if (page == 0) {
                    wealthNewsAdapter.setNewData(data);
                    projectRecyclerView.setRefreshing(false);
                    // For example, 7 items with psize 10 means no further page is offered.
                    if (data.size() < psize) {
                        wealthNewsAdapter.setEnableLoadMore(false);
                    } else {//第一页如果不够一页就不显示没有更多数据布局
                        wealthNewsAdapter.setEnableLoadMore(true);
                    }
                } else {
                    // Later pages are appended and the load-more footer is reset for the next
                    // request.
                    wealthNewsAdapter.addData(data);
                    wealthNewsAdapter.loadMoreComplete();
                }
            } else {
                // An empty first page clears the adapter and shows the empty view.
                if (page == 0) {
                    if (projectRecyclerView != null) {
                        projectRecyclerView.showEmpty();
                        projectRecyclerView.setRefreshing(false);
                        wealthNewsAdapter.setNewData(null);
                    } else {
                        projectRecyclerView.setEnabled(true);
                        wealthNewsAdapter.loadMoreEnd(true);
                    }
                } else {
                    // An empty later page ends load-more.
                    projectRecyclerView.setEnabled(true);
                    wealthNewsAdapter.loadMoreEnd(true);
                }
            }
        }
        // Runs after any response, including a null or empty one, so the next load-more asks for
        // the following page.
        page++;
    }


    @Override
    public void onRefresh() {
        // Set here and cleared when the response reaches fillProjectList; page goes back to zero
        // so the first page replaces the list.
        isRefresh = true;
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // No page change here, since page already points past the last loaded page.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus is unregistered only if this activity is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Only the latest subscription is held, so only the most recent request is cancelled.
        if (pListDisposable != null && !pListDisposable.isDisposed()) {
            pListDisposable.dispose();
        }
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != null) {
            // Proceeds only when the adapter has an item at the tapped position, before reading
            // that item from its data list.
            if (adapter.getItem(position) != null) {
                WealthNews.NewsListBean newsListBean = (WealthNews.NewsListBean) adapter.getData().get(position);
                newsListBean.getTypesOf();
                Integer.parseInt(newsListBean.getId());
            }
        }
    }
}
