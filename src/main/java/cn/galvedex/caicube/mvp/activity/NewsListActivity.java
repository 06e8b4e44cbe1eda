/*
 * Shows one channel's article list, paged from the server and rendered by RecyclerViewAdapter.
 * initViewsAndEvents reads channelid and title from the intent, measures the screen, builds the
 * adapter and fires the first request. Every page request goes through loadDates, which posts
 * channelid, pno, psize and startid; fillAD replaces the adapter's list when pno is 1 and appends
 * otherwise. Pull-to-refresh resets paging to page 1, while stopping on the footer row calls
 * loadMoreDates, which advances pno and takes startid from the last page received. isNetError
 * links them: a failed request keeps pno so the next load retries that page.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.RecyclerViewAdapter;
import cn.galvedex.caicube.bean.ArticleItem;
import cn.galvedex.caicube.bean.ArticleNews;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.holder.FooterLoadingHolder;
import cn.galvedex.caicube.listener.IDataLoader;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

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

import pl.droidsonroids.gif.GifImageView;

/**
 * description 资讯列表
 */
public class NewsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, IDataLoader {
    private static final String TAG = "NewsListActivity";
    @BindView(R.id.wealth_news_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ll_search)
    FontIconView llSearch;
    @BindView(R.id.loading)
    GifImageView loading;
    @BindView(R.id.reconnectNet)
    FontIconView reconnectNet;
    @BindView(R.id.ll_netError)
    LinearLayout llNetError;


    private int channelIndex;
    /**
     * Holds only the disposable of the most recent request; each loadDates overwrites it, and
     * onDestroy disposes this one.
     */
    private Disposable commenDisposable;

    private int pno = 1;   //请求数据页码
    private int psize = 10;   //请求数据个数
    /**
     * Overwritten in initViewsAndEvents, where a missing extra yields 0 rather than this -1.
     */
    private int channelid = -1;
    private String title = "";
    /**
     * After the first response this holds only the items of the last page received, not the
     * adapter's whole list, and it becomes null when a response has no data; loadMoreDates reads
     * startid from it.
     */
    private List<ArticleItem> newsList = new ArrayList<>();
    private RecyclerViewAdapter recyclerViewAdapter;
    private int screenWidth;
    /**
     * Cursor sent as startid: 0 on the first page and after a refresh, afterwards the recid picked
     * by loadMoreDates.
     */
    private int startID = 0;
    private boolean isNetError = false;//网络异常标志
    @Override
    public int getLayoutId() {
        return R.layout.activity_wealth_news;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        loading.setVisibility(View.VISIBLE);
        channelid = getIntent().getIntExtra("channelid", 0);
        // Only channels 28 and 29 show the search button; SearchActivity then receives this same
        // channelid.
        if (channelid == 28 || channelid == 29) {
            llSearch.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.GONE);
        }
        title = getIntent().getStringExtra("title");
        txtTitle.setText(title);

        // Order matters: screenWidth must be measured before the adapter is built with it, and the
        // adapter must exist before loadDates delivers data to fillAD.
        basicParamInit();
        initRecyclerView();
        loadDates();
    }

    /**
     * @des 获取手机屏幕宽度
     */
    private void basicParamInit() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in physical pixels of the default display, handed to the adapter's constructor.
        screenWidth = dm.widthPixels;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks up NewsListActivity_ViewBinding to fill the @BindView fields and
        // attach the click handler.
        ButterKnife.bind(this);
    }

    /**
     * @des 初始化recyclerView
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the still empty newsList and receives the activity itself as its
        // last argument.
        recyclerViewAdapter = new RecyclerViewAdapter(newsList, mContext, screenWidth, this);
        recyclerView.setAdapter(recyclerViewAdapter);

        commentRefresh.setOnRefreshListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //添加上拉加载更多事件，滚动到底部时由底部加载项触发加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();

                // The pre-decrement turns the item count into the last index: with 11 items the
                // check passes only when scrolling has stopped and position 10 is the last visible
                // one. Loading starts only if that row's holder is a FooterLoadingHolder, so a
                // list ending in an ordinary row does not page from here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == --totalItemCount) {

                    if (childCount > 0) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(lastVisibleItemPosition);
                        if (holder instanceof FooterLoadingHolder) {
                            ((FooterLoadingHolder) holder).loadMoreDates();
                        }
                    }
                }

            }
        });
    }

    /**
     * @describe 请求资讯列表数据
     */
    public void loadDates() {
        // pno and startID are read when this runs, so onRefresh and loadMoreDates set them before
        // calling; the JSON text is sent as the body with a JSON media type.
        JSONObject json = new JSONObject();
        json.put("channelid", channelid);
        json.put("pno", pno);
        json.put("psize", psize);
        json.put("startid", startID);
        json.toString();
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The network call runs on the io scheduler and every callback below runs on the main
        // thread, where views may be touched.
        RetrofitManager.getInstance(mContext).getService().getNewCaiWenNewsIndex(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<ArticleNews>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        commenDisposable = d;

                    }

                    @Override
                    public void onNext(BaseGenericResult<ArticleNews> articleNews) {
                        LogUtils.getResult(articleNews);
                        // Clearing the flag lets the next loadMoreDates advance to the following
                        // page.
                        isNetError = false;
                        fillAD(articleNews);
                        netError(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (recyclerView != null) {
                            commentRefresh.setRefreshing(false);
                        }
                        commentRefresh.setEnabled(true);
                        // Marking the failure makes the next loadMoreDates resend the same pno
                        // instead of skipping a page; the refresh control is re-enabled so the
                        // user can pull again.
                        isNetError = true;
                        netError(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Either way the loading GIF is hidden; the flag only decides whether the error layout with
     * its reconnect button shows.
     */
    private void netError(boolean isNetError) {
        if (isNetError) {
            loading.setVisibility(View.GONE);
            llNetError.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.GONE);
            llNetError.setVisibility(View.GONE);
        }
    }

    //  adapter 填充数据
    private void fillAD(BaseGenericResult<ArticleNews> articleNews) {
        // recyclerView is null once the binding's unbind has run, and the response is then
        // dropped.
        if (recyclerView == null) {
            commentRefresh.setRefreshing(false);
            return;
        }
        newsList = articleNews.getData() != null ? articleNews.getData().getItems() : null;
        // Non-empty page: page 1 replaces the adapter's list, later pages are appended. Example:
        // after a refresh pno is 1, so setNewsList drops earlier items; after one loadMoreDates
        // pno is 2 and addNewsList appends.
        if (articleNews.getData() != null && articleNews.getData().getItems() != null&&articleNews.getData().getItems().size()>0) {
            if (pno == 1) {
                //获取资讯列表数据
                recyclerViewAdapter.setNewsList(newsList, true);
                commentRefresh.setRefreshing(false);
            } else {
                recyclerViewAdapter.addNewsList(newsList, true);
                commentRefresh.setEnabled(true);
            }
        } else {
            // Empty or missing page: on page 1 the adapter gets the empty or null list, on later
            // pages loadFinish is called; in each case the refresh control ends up enabled.
            if(pno==1&&recyclerView!=null){
                recyclerViewAdapter.setNewsList(newsList, true);
                commentRefresh.setRefreshing(false);
            }else if(pno!=1&&recyclerView!=null){
                recyclerViewAdapter.loadFinish();
                commentRefresh.setRefreshing(false);
            }
            commentRefresh.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // Both cursors reset so the server returns the first page and fillAD replaces rather than
        // appends.
        pno = 1;
        startID = 0;
        loadDates();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callbacks do not reach this destroyed activity's
        // views.
        if (commenDisposable != null && !commenDisposable.isDisposed()) {
            commenDisposable.dispose();
        }
    }

    @Override
    public void loadMoreDates() {
        // The page number advances first, unless the previous request failed and the same page is
        // retried. Then the last page is searched backwards for the newest
        // item of type 2, and the recid of its final element becomes startid. Any exception is
        // swallowed and leaves startID unchanged.
        if (!isNetError) {
            pno = pno + 1;
        }
        try {
            if (newsList != null && newsList.size() > 0) {
                for (int i = newsList.size() - 1; i >= 0; i--) {
                    if (newsList.get(i).getItemType() == 2) {
                        startID = newsList.get(i).getItemData().get(newsList.get(i).getItemData().size() - 1).getRecid();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        loadDates();
    }


    /**
     * The branches are separate ifs matched on view id; the binding routes all three views here.
     */
    @OnClick({R.id.ll_back, R.id.ll_search,R.id.reconnectNet})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
        if (view.getId() == R.id.ll_search) {
            // The intent title is forwarded under the key channelName.
            startActivity(new Intent(mContext, SearchActivity.class).putExtra("channelid", channelid).putExtra("channelName", title));
        }
        if(view.getId() == R.id.reconnectNet){
            // Retrying keeps pno and startID unchanged, so after a failed load-more the same page
            // is requested again.
            netError(false);
            loadDates();
        }
    }
}
