/*
 * Shows a paged news list with pull-to-refresh, whose data, layout manager and optional header all
 * come from a pluggable data loader. The loader is linked both ways: newInstance or state restore
 * gives it this fragment as its view, it fetches pages, and it hands the results to refreshView.
 * refreshView either replaces the list (a refresh) or appends to it (load more). It picks between
 * the two by whether the adapter's load-more is disabled, so every refresh path turns load-more
 * off before asking the loader for data, and refreshView turns it back on. On save, the loader's
 * simple class name is stored, and restore maps it back to a new loader and header helper.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.CommonNewsAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.bean.ICommonNews;
import cn.galvedex.caicube.bean.TopicDetailNews;
import cn.galvedex.caicube.event.AppFrontEvent;
import cn.galvedex.caicube.factory.header.AbsUpdateHeaderHelper;
import cn.galvedex.caicube.factory.header.CommunityHeaderHelperHelper;
import cn.galvedex.caicube.factory.header.EnterpriseDetailHeaderHelperHelper;
import cn.galvedex.caicube.factory.header.EnterpriseDetailMoreHeaderHelperHelper;
import cn.galvedex.caicube.factory.header.EnterpriseInvestDetailHeaderHelperHelper;
import cn.galvedex.caicube.factory.header.EnterprisePageSearchHeaderHelperHelper;
import cn.galvedex.caicube.mvp.data.AbstractCommonDataLoader;
import cn.galvedex.caicube.mvp.data.CommunityPageDataLoader;
import cn.galvedex.caicube.mvp.data.EnterpriseInvestDetailDataLoader;
import cn.galvedex.caicube.mvp.data.EnterprisePageDetailDataLoader;
import cn.galvedex.caicube.mvp.data.EnterprisePageDetailMoreDataLoader;
import cn.galvedex.caicube.mvp.data.EnterprisePageSearchDataLoader;
import cn.galvedex.caicube.mvp.data.TopicModulePageDataLoader;
import cn.galvedex.caicube.mvp.data.TopicPageDataLoader;
import cn.galvedex.caicube.mvp.data.TopicPageDetailDataLoader;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.mvp.fragment.indexchild.ICommonView;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NotchUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Generic over the news item type, so the loader, the adapter and the list agree on T. It handles
 * the swipe-to-refresh gesture and the adapter's end-of-list load-more requests itself.
 */
public class CommonNewsFragment<T extends ICommonNews> extends BaseFragment
  implements ICommonView<T>, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

  /**
   * Supplies all data and the layout manager. It stays null until newInstance, setDataLoader or
   * restore sets it, and several callbacks skip their work while it is null.
   */
  protected AbstractCommonDataLoader mDataLoader;
  protected BaseQuickAdapter mCommonNewsAdapter;
  @BindView(R.id.fl_container_top)
  FrameLayout frameLayoutTop;
  @BindView(R.id.fl_container_suspended)
  FrameLayout frameLayoutSuspended;
  @BindView(R.id.common_news_recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.comment_refresh)
  SwipeRefreshLayout commentRefresh;
  @BindView(R.id.ll_community)
  LinearLayout llCommunity;
  @BindView(R.id.reconnectNet)
  FontIconView reconnectNet;
  @BindView(R.id.ll_netError)
  LinearLayout llNetError;
  @BindView(R.id.loading)
  GifImageView loading;

  /**
   * Starts empty and is the list handed to the adapter; each refresh replaces it with the new
   * page's items.
   */
  private List<T> newsList = new ArrayList<>();
  protected AbsUpdateHeaderHelper mUpdatePageHeader;

  private static final String KEY_ISLOADDATA = "key_isLoadData";
  private static final String KEY_PAGE_DATA_LOADER = "key_page_dataloader";
  /**
   * When true, initViewsAndEvents starts loading at once instead of waiting for
   * onFirstUserVisible; it is saved and restored with the instance state.
   */
  private boolean isLoadData = false;
  /**
   * Set by the app-to-foreground event and read by onUserVisible to reload a topic page.
   */
  private boolean isFront = false;

  //dataloader
  public static final String MAIN_COMMUNITYPAGE_DATALOADER = CommunityPageDataLoader.class.getSimpleName();
  /**
   * Like the constant above, each key equals a loader class's simple name, the same string
   * onSaveInstanceState writes, which is how restoredDataLoaderAndHeaderHelper picks the class to
   * recreate.
   */
  public static final String ENTERPRISE_INVESTDETAIL_DATALOADER = EnterpriseInvestDetailDataLoader.class.getSimpleName();
  public static final String ENTERPRISE_PAGEDETAIL_DATALOADER = EnterprisePageDetailDataLoader.class.getSimpleName();
  public static final String ENTERPRISE_PAGEDETAIL_MORE_DATALOADER = EnterprisePageDetailMoreDataLoader.class.getSimpleName();
  public static final String TOPIC_MODULE_PAGE_DATALOADER = TopicModulePageDataLoader.class.getSimpleName();
  public static final String TOPIC_PAGE_DATALOADER = TopicPageDataLoader.class.getSimpleName();
  public static final String ENTERPRISE_PAGE_SEARCH_DATALOADER = EnterprisePageSearchDataLoader.class.getSimpleName();

  public CommonNewsFragment() {
  }

  public void setDataLoader(AbstractCommonDataLoader<T> dataLoader) {
    this.mDataLoader = dataLoader;
  }

  /**
   * Defaults isLoadData to false, so the first load waits for onFirstUserVisible.
   */
  public static <T extends ICommonNews> CommonNewsFragment newInstance(AbstractCommonDataLoader<T> dataLoader) {
    return newInstance(dataLoader, false);
  }

  public static <T extends ICommonNews> CommonNewsFragment newInstance(AbstractCommonDataLoader<T> dataLoader, boolean isLoadData) {
    return newInstance(dataLoader, null, isLoadData);
  }

  /**
   * Links the pieces before any view exists: the header helper gets the loader, the loader gets
   * this fragment as the view it reports to, and the fragment keeps both. dataLoader is used
   * without a null check, while updatePageHeader may be null.
   */
  public static <T extends ICommonNews> CommonNewsFragment newInstance(AbstractCommonDataLoader<T> dataLoader, AbsUpdateHeaderHelper updatePageHeader, boolean isLoadData) {
    CommonNewsFragment communityFragment = new CommonNewsFragment();
    communityFragment.isLoadData = isLoadData;
    communityFragment.mUpdatePageHeader = updatePageHeader;
    if (updatePageHeader != null) {
      updatePageHeader.setDataLoader(dataLoader);
    }
    dataLoader.setCommonView(communityFragment);
    communityFragment.setDataLoader(dataLoader);
    return communityFragment;
  }

  /**
   * Rebuilds the loader and header from the saved simple class name; for example, a saved
   * CommunityPageDataLoader name yields a new CommunityPageDataLoader with a community header. A
   * missing or empty name, or one matching no branch, leaves both fields as they were, and the
   * topic page branch sets only the loader.
   */
  public void restoredDataLoaderAndHeaderHelper(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    isLoadData = savedInstanceState.getBoolean(KEY_ISLOADDATA);
    String pageLoader = savedInstanceState.getString(KEY_PAGE_DATA_LOADER, null);
    if (TextUtils.isEmpty(pageLoader)) {
      return;
    }
    if (pageLoader.equals(MAIN_COMMUNITYPAGE_DATALOADER)) {
      mDataLoader = new CommunityPageDataLoader(getContext());
      mUpdatePageHeader = new CommunityHeaderHelperHelper(getString(R.string.text_community));
    } else if (pageLoader.equals(ENTERPRISE_INVESTDETAIL_DATALOADER)) {
      mDataLoader = new EnterpriseInvestDetailDataLoader(getContext());
      mUpdatePageHeader = new EnterpriseInvestDetailHeaderHelperHelper(getActivity());
    }else if (pageLoader.equals(ENTERPRISE_PAGEDETAIL_DATALOADER)) {
      mDataLoader = new EnterprisePageDetailDataLoader(getContext());
      mUpdatePageHeader = new EnterpriseDetailHeaderHelperHelper(getActivity());
    }else if (pageLoader.equals(ENTERPRISE_PAGEDETAIL_MORE_DATALOADER)) {
      mDataLoader = new EnterprisePageDetailMoreDataLoader(getContext());
      mUpdatePageHeader = new EnterpriseDetailMoreHeaderHelperHelper(getActivity());
    }else if (pageLoader.equals(TOPIC_MODULE_PAGE_DATALOADER)) {
      mDataLoader = new TopicModulePageDataLoader(getContext());
      mUpdatePageHeader = new EnterpriseInvestDetailHeaderHelperHelper(getActivity());
    }else if (pageLoader.equals(ENTERPRISE_PAGE_SEARCH_DATALOADER)) {
      mDataLoader = new EnterprisePageSearchDataLoader(getContext());
      mUpdatePageHeader = new EnterprisePageSearchHeaderHelperHelper(getActivity());
    } else if (pageLoader.equals(TOPIC_PAGE_DATALOADER)) {
      mDataLoader = new TopicPageDataLoader(getContext());
    }
  }

  /**
   * Writes the flag and the loader's class name, then lets the loader and header add their own
   * state to the same bundle, so their keys share one namespace with the two used here.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(KEY_ISLOADDATA, isLoadData);
    if (mDataLoader != null) {
      outState.putString(KEY_PAGE_DATA_LOADER, mDataLoader.getClass().getSimpleName());
      mDataLoader.onSaveInstanceState(outState);
    }
    if (mUpdatePageHeader != null) {
      mUpdatePageHeader.onSaveInstanceState(outState);
    }
  }

  /**
   * Runs its work only when there is saved state. It recreates the loader and header, points the
   * loader back at this fragment, lets each read its state, links the header to the new loader,
   * then rebuilds views and listeners. The order matters because setCommonView and setDataLoader
   * need the recreated objects, and initViewsAndEvents returns early without mDataLoader.
   */
  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      restoredDataLoaderAndHeaderHelper(savedInstanceState);
      if (mDataLoader != null) {
        mDataLoader.setCommonView(this);
        mDataLoader.onViewStateRestored(savedInstanceState);
      }
      if (mUpdatePageHeader != null) {
        mUpdatePageHeader.onViewStateRestored(savedInstanceState);
        mUpdatePageHeader.setDataLoader(mDataLoader);
      }
      initViewsAndEvents();
    }
  }

  public AbsUpdateHeaderHelper getmUpdatePageHeader() {
    return mUpdatePageHeader;
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.fragment_community;
  }

  @Override
  public void initInjector() {
  }

  @Override
  protected void initViewsAndEvents() {
    // Only the topic page shows the loading animation here; refreshView hides it again when data
    // arrives.
    if (mDataLoader instanceof TopicPageDataLoader) {
      loading.setVisibility(View.VISIBLE);
    }
    if (mDataLoader == null) {
      return;
    }
    StatusBarUtils2.with(getActivity()).init(StatusBarUtils2.DARK_FONT);
    // The top padding is the notch height, falling back to the status bar height when the notch
    // height is zero or less; a header helper that returns anything but -1 overrides both. For
    // example, a notch of 0 and a status bar of 63 give 63, unless the header returns 0, which
    // gives no padding.
    int topStatusBar = NotchUtils.getNotchHeight(MyApplication.getInstance(), getActivity());
    if (topStatusBar <= 0) {
      topStatusBar = StatusBarUtils2.getStatusBarHeight(getActivity());
    }
    if (mUpdatePageHeader != null) {
      int customerHeight = mUpdatePageHeader.getNotchHeight();
      if (customerHeight != -1) {
        topStatusBar = customerHeight;
      }
    }
    llCommunity.setPadding(0, topStatusBar, 0, 0);

    RecyclerView.LayoutManager layoutManager = mDataLoader.getLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    // The adapter gets the shared list, the loader and this fragment; setOnLoadMoreListener ties
    // end-of-list scrolling in this RecyclerView to onLoadMoreRequested.
    mCommonNewsAdapter = new CommonNewsAdapter<T>(newsList, mDataLoader, this);
    mCommonNewsAdapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(mCommonNewsAdapter);
    commentRefresh.setOnRefreshListener(this);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    if (mUpdatePageHeader != null) {
      mUpdatePageHeader.updateHeader(frameLayoutTop, frameLayoutSuspended, recyclerView);
    }
    // Load-more is disabled first, so refreshView treats the coming result as a refresh.
    if (isLoadData && mDataLoader != null) {
      //刷新
      commentRefresh.setRefreshing(true);
      mCommonNewsAdapter.setEnableLoadMore(false);
      mDataLoader.loadDatas();
    }
    // initViewsAndEvents can run again from onViewStateRestored, and EventBus throws when the same
    // subscriber registers twice, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

  }

  @Override
  protected void onFirstUserVisible() {
    super.onFirstUserVisible();
    if (mDataLoader != null) {
      if (commentRefresh != null) {
        commentRefresh.setRefreshing(true);
      }
      if (mCommonNewsAdapter != null) {
        mCommonNewsAdapter.setEnableLoadMore(false);
      }
      mDataLoader.loadDatas();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAppFrontEvent(AppFrontEvent event) {
    if (mDataLoader instanceof TopicPageDataLoader) {
      recyclerView.setVisibility(View.GONE);
    }
    isFront = true;
  }

  @Override
  protected void onUserVisible() {
    super.onUserVisible();
    if (mDataLoader != null && mDataLoader instanceof TopicPageDataLoader) {
      if (isFront) {
        loading.setVisibility(View.VISIBLE);
        commentRefresh.setRefreshing(true);
        mCommonNewsAdapter.setEnableLoadMore(false);
        mDataLoader.refreshDatas();
      }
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
  public void refreshView(BaseGenericResult<T> data, boolean isMore) {
    // Only a refresh started the spinner, so only then is it stopped here.
    if (!mCommonNewsAdapter.isLoadMoreEnable()) {
      commentRefresh.setRefreshing(false);
    }
    if (mDataLoader instanceof TopicPageDataLoader) {
      loading.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
    // Each result re-applies whether the loader allows pull-to-refresh.
    commentRefresh.setEnabled(mDataLoader.isRefreshEnable());
    if (data != null) {
      if (data.getData() != null && data.getData().getItems() != null) {
        if (!mCommonNewsAdapter.isLoadMoreEnable()) {
          // Topic detail results are first sorted by seqno. When there are no modules, the three
          // returns skip the rest of the method, including the load-more updates at its end.
          if (mDataLoader instanceof TopicPageDetailDataLoader) {
            TopicDetailNews topicDetailNews = (TopicDetailNews) data.getData();
            if (topicDetailNews == null) {
              return;
            }
            if (topicDetailNews.getModules() == null) {
              return;
            }
            if (topicDetailNews.getModules().size() <= 0) {
              return;
            }

            //按 seqno 升序冒泡排序
            for (int i = 0; i < topicDetailNews.getModules().size() - 1; i++) {
              // Each inner pass moves the largest remaining seqno to the end of the list. For
              // example, 3,1,2 becomes 1,3,2 and then 1,2,3 in the first pass, and the second pass
              // swaps nothing. Equal seqno values never swap, so they keep their order.
              for (int j = 0; j < topicDetailNews.getModules().size() - i - 1; j++) {
                if (topicDetailNews.getModules().get(j).getSeqno() > topicDetailNews.getModules().get(j + 1).getSeqno()) {
                  //替换两个数的位置
                  TopicDetailNews.TopicDetailBean topicDetailBean = topicDetailNews.getModules().get(j);
                  topicDetailNews.getModules().set(j, topicDetailNews.getModules().get(j + 1));
                  topicDetailNews.getModules().set(j + 1, topicDetailBean);
                }
              }
            }
            ((BaseGenericResult) data).setData(topicDetailNews);
          }
          //刷新
          newsList = data.getData().getItems();
          // setNewData swaps in the new items, and the header then receives the whole result
          // object, not only its items.
          mCommonNewsAdapter.setNewData(newsList);
          if (mUpdatePageHeader != null) {
            mUpdatePageHeader.updateHeaderData(data.getData());
          }
        } else {
          //加载更多
          if (mDataLoader instanceof EnterprisePageDetailMoreDataLoader
            || mDataLoader instanceof EnterprisePageSearchDataLoader) {
            // For these two loaders, the loader builds the merged list from the new CompanyBean
            // and the items already shown, and that list replaces the adapter's data. Other
            // loaders simply append the new page.
            List<T> list = mDataLoader.getAllLoadData((CompanyBean) data.getData(), mCommonNewsAdapter.getData());
            mCommonNewsAdapter.setNewData(list);
          } else {
            mCommonNewsAdapter.addData(data.getData().getItems());
          }
          // Ends the footer's loading state so the next end-of-list scroll can request another
          // page.
          mCommonNewsAdapter.loadMoreComplete();
        }
      }
    }

    // With no more pages, loadMoreEnd puts the footer into its end state. Load-more is then
    // re-enabled in every case, so any later result counts as a load-more page until a refresh
    // path disables it again.
    if (!isMore) {
      mCommonNewsAdapter.loadMoreEnd();
    }
    mCommonNewsAdapter.setEnableLoadMore(true);
  }

  @Override
  public void onLoadError(Throwable e) {
    e.printStackTrace();
    LogUtils.e(e.getMessage());
    if (!mCommonNewsAdapter.isLoadMoreEnable()) {
      commentRefresh.setRefreshing(false);
    }
    commentRefresh.setRefreshing(false);
    mCommonNewsAdapter.loadMoreFail();
    llNetError.setVisibility(View.VISIBLE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mDataLoader != null) {
      mDataLoader.onDestroy();
      mDataLoader = null;
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onLoadMoreRequested() {
    if (mDataLoader != null) {
      mDataLoader.loadDatas();
    }
  }

  @Override
  public void onRefresh() {
    if (mDataLoader != null) {
      mCommonNewsAdapter.setEnableLoadMore(false);
      mDataLoader.refreshDatas();
    }
  }

  @Override
  public void refreshLoadingView() {
    if (commentRefresh != null) {
      mCommonNewsAdapter.setEnableLoadMore(false);
      commentRefresh.setRefreshing(true);
    }
  }


  @OnClick(R.id.reconnectNet)
  public void onViewClicked() {
    mCommonNewsAdapter.setEnableLoadMore(false);
    llNetError.setVisibility(View.GONE);
    mDataLoader.refreshDatas();
  }
}
