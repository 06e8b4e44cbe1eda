/*
 * Shows a channel's mixed article list in a RecyclerView through RecyclerViewAdapter and fetches
 * pages with a JSON POST keyed by channel id. The first load happens when the fragment first
 * becomes visible. Pull-to-refresh, and a visibility after an AppFrontEvent, reset pno and startID
 * and reload, while the adapter's FooterLoadingHolder calls back loadMoreDates when the user
 * scrolls to the end. Every response passes through fillAD, which may put a channel image entry
 * before page one and then replaces or appends the adapter's list. SetImgUrl has to be called
 * before the page-one response arrives for that entry to appear.
 */
package cn.galvedex.caicube.mvp.fragment.indexchild;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.RecyclerViewAdapter;
import cn.galvedex.caicube.bean.ArticleItem;
import cn.galvedex.caicube.bean.ArticleNews;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.ChannelImgDetails;
import cn.galvedex.caicube.event.AppFrontEvent;
import cn.galvedex.caicube.holder.FooterLoadingHolder;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class WealthNewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, cn.galvedex.caicube.listener.IDataLoader {

    private static final String TAG = "WealthNewsFragment";
    private static final int REFRESH_BANNER_COMPLETE = 0x1112;

    private int pno = 1;
    /**
     * Number of items asked for in each request: 20.
     */
    private int psize = 20;
    /**
     * Stays -1 until initViewsAndEvents reads the arguments; getCID returns it.
     */
    private int channelid = -1;

    /**
     * Replaced by each response's items, plus the channel image entry on page one, so
     * loadMoreDates scans only the latest page for the next startID.
     */
    private List<ArticleItem> newsList = new ArrayList<>();//新闻列表、广告列表、轮播图列表
    private int startID = 0;   //开始ID
    private boolean isLoadChannelImg = false;//是否加载频道广告图片
    private ChannelImgDetails channelImgDetails = null;

    //设备层宽度
    private int screenWidth;

    private int channelIndex;//频道Index
    private Disposable commenDisposable;
    private RecyclerViewAdapter recyclerViewAdapter;

    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    @BindView(R.id.wealth_news_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    GifImageView loading;//加载动态图

    private boolean isFront = false;//应用是否回到前台

    @Override
    public void initInjector() {

    }

    public static WealthNewsFragment newInstance(int channelid, int channelIndex) {
        WealthNewsFragment fragment = new WealthNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelid", channelid);
        bundle.putInt("channelIndex", channelIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getCID() {
        return channelid;
    }

    /*首次可见时加载数据*/
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        loadDates();
    }


    /**
     * Needs an attached activity, and it has to run before initRecyclerView so that screenWidth is
     * set when the adapter is created.
     */
    private void basicParamInit() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;//宽度像素
    }

    @Override
    protected void initViewsAndEvents() {
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(true);
        // The loading animation stays visible until the first response reaches onNext.
        loading.setVisibility(View.VISIBLE);
        channelid = getArguments().getInt("channelid");
        channelIndex = getArguments().getInt("channelIndex");
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);

        basicParamInit();
        initRecyclerView();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The fragment is passed as the adapter's data loader, which lets the footer holder call
        // loadMoreDates.
        recyclerViewAdapter = new RecyclerViewAdapter(newsList, mContext, screenWidth, this);
        recyclerView.setAdapter(recyclerViewAdapter);
        commentRefresh.setOnRefreshListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When scrolling stops and the last adapter position is visible, the holder at that
        // position is asked to load more, but only if it is a FooterLoadingHolder. For example,
        // with itemCount 21 and last visible position 20, the holder at 20 is checked.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition == (itemCount - 1) && childCount > 0) {
                    RecyclerView.ViewHolder lastViewHolder = recyclerView.findViewHolderForLayoutPosition(lastItemPosition);
                    if (lastViewHolder instanceof FooterLoadingHolder) {
                        FooterLoadingHolder footerLoadingHolder = (FooterLoadingHolder) lastViewHolder;
                        footerLoadingHolder.loadMoreDates();
                    }
                }
            }
        });
    }

    /**
     * Without a network it stops the spinner and returns. Otherwise it sends the channel, page and
     * startid as JSON, for example {"channelid":5,"pno":1,"psize":20,"startid":0}, and handles the
     * result on the main thread.
     */
    public void loadDates() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(mContext.getResources().getString(R.string.net_error));
            commentRefresh.setRefreshing(false);
            return;
        }
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("channelid", channelid);
        paramsObject.put("pno", pno);
        paramsObject.put("psize", psize);
        paramsObject.put("startid", startID);
        String route = paramsObject.toString();
        LogUtils.d("---caicube---", route);
        RequestBody fbody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), route);

        RetrofitManager.getInstance(mContext).getService().getNewCaiWenNewsIndex(fbody).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseGenericResult<ArticleNews>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        commenDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<ArticleNews> articleNewsBaseGenericResult) {
                        LogUtils.getResult(articleNewsBaseGenericResult);
                        // fillAD runs before the loading animation is hidden, so the list is made
                        // visible first.
                        fillAD(articleNewsBaseGenericResult);//填充广告之类的新闻
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // pno is not rolled back here, so after a failed load-more it stays at the
                        // value loadMoreDates advanced it to.
                        if (commentRefresh != null) {
                            if (recyclerView != null) {
                                commentRefresh.setRefreshing(false);
                            }
                            commentRefresh.setEnabled(true);
                        }
                        //网络错误
                        showMsg(mContext.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

/*填充广告栏目在新闻列表,及新闻列表*/

    private void fillAD(BaseGenericResult<ArticleNews> articleNewsBaseGenericResult) {
        // Returns early when the view is not bound, for example after the view has been destroyed.
        if (recyclerView == null) {
            commentRefresh.setRefreshing(false);
            return;
        }
        // Shows the list again after onAppFrontEvent hid it.
        recyclerView.setVisibility(View.VISIBLE);
        // A missing data object or item list becomes an empty list, so the code below always has a
        // list to work with.
        newsList = articleNewsBaseGenericResult.getData() == null || articleNewsBaseGenericResult.getData().getItems() == null ? new ArrayList<>() : articleNewsBaseGenericResult.getData().getItems();
        // On page one, after SetImgUrl, the details go to the adapter and a placeholder of item
        // type 12 is put at index 0; for example, 20 articles become 21 entries.
        if (isLoadChannelImg && pno == 1) {
            recyclerViewAdapter.addChannelImg(channelImgDetails);//添加频道图
            ArticleItem articleItem = new ArticleItem();
            articleItem.setItemType(12);
            newsList.add(0, articleItem);
        }
        // When the response is empty, page one still replaces the list, which may then hold only
        // the channel image entry; later pages tell the adapter that loading has finished.
        if (articleNewsBaseGenericResult.getData() == null || articleNewsBaseGenericResult.getData().getItems() == null || articleNewsBaseGenericResult.getData().getItems().size() <= 0) {
            if (pno == 1 && recyclerView != null) {
                recyclerViewAdapter.setNewsList(newsList, true);
                commentRefresh.setRefreshing(false);
            } else if (pno != 1 && recyclerView != null) {
                recyclerViewAdapter.loadFinish();
                commentRefresh.setRefreshing(false);
            }
            commentRefresh.setEnabled(true);
        } else {
            // When the response has items, page one replaces the list and stops the spinner; later
            // pages are appended and swipe is enabled again.
            if (pno == 1) {
                recyclerViewAdapter.setNewsList(newsList, true);
                commentRefresh.setRefreshing(false);
            } else {
                recyclerViewAdapter.addNewsList(newsList, true);
                commentRefresh.setEnabled(true);
            }
        }

    }

    /**
     * Hides the list and sets a flag; the reload waits until the next onUserVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppFrontEvent(AppFrontEvent event) {
        recyclerView.setVisibility(View.GONE);
        isFront = true;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // After an AppFrontEvent it shows the loading animation while the list is hidden, resets
        // to page one, reloads, scrolls to the top and clears the flag, so each event causes one
        // reload.
        if (isFront) {
            if (recyclerView.getVisibility() == View.GONE) {
                loading.setVisibility(View.VISIBLE);
            }
            pno = 1;
            startID = 0;
            loadDates();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            isFront = false;
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onRefresh() {
        // Resets paging so that fillAD takes the replace path instead of appending.
        pno = 1;
        startID = 0;
        loadDates();
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending request and unregisters from EventBus so that no callback or event
        // reaches a destroyed view.
        if (commenDisposable != null && !commenDisposable.isDisposed()) {
            commenDisposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    public void loadMoreDates() {
        // pno is advanced before the request is sent, so it is already advanced if the request
        // fails.
        ++pno;
        //取最后一条新闻的ID作为下一页的开始ID
        try {
            if (newsList != null && newsList.size() > 0) {
                // Scans backwards for the last item of type 2 and takes the recid of the last
                // entry in its item data; for example, entries with recids 510, 505 and 498 give
                // startID 498. Without such an item, or when reading it throws, startID keeps its
                // previous value.
                for (int i = newsList.size() - 1; i >= 0; i--) {
                    if (newsList.get(i).getItemType() == 2) { //新闻
                        startID = newsList.get(i).getItemData().get(newsList.get(i).getItemData().size() - 1).getRecid();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadDates();
    }

    public void SetImgUrl(String imgUrl, String dlink) {
        // The flag is never cleared here, so every later page-one load puts the channel image
        // entry first.
        isLoadChannelImg = true;
        channelImgDetails = ChannelImgDetails.newInstance(imgUrl, dlink);//主要是为了封装广告图
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_wealth_news;
    }

}
