/*
 * Shows a paged news list for one company, whose id and name come from the "companyID" and "title"
 * intent extras, and lets the user open an item or share the company page. initViewsAndEvents sets
 * up the list and requests page 1 through loadDates, which posts companyid, pno and psize as JSON
 * and hands the reply to fillAD or showLoadFailed. The field pno is the shared page cursor:
 * onRefresh resets it to 1, onLoadMoreRequested asks for the current value, and only fillAD
 * advances it. Pull-to-refresh and load-more are kept apart by disabling one while the other is
 * running. A tapped item is stored as viewed in the local ViewRecorder table and opened by its
 * qtype, and the share icon opens a bottom dialog that shares a web page for the company.
 */
package cn.galvedex.caicube.mvp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.CompanyNewsAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.CompanyNewBean;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.greendao.ViewRecorder;
import cn.galvedex.caicube.greendao.ViewRecorderDao;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own swipe-refresh, load-more and item-click listener, so initRecyclerView registers
 * this with both the SwipeRefreshLayout and the adapter.
 */
public class CompanyNewsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "CompanyNewsListActivity";

    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;

    @BindView(R.id.wealth_news_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    GifImageView loading;
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.ll_share)
    FontIconView llShare;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    private CompanyNewsAdapter recyclerViewAdapter;
    /**
     * Next page to request, starting at 1; it is incremented only after a reply with code 0, so a
     * failed request is retried with the same page number.
     */
    private int pno = 1;
    /**
     * Page size sent to the server; a first page shorter than this is taken to be the whole list.
     */
    private int psize = 10;
    /**
     * Overwritten in initViewsAndEvents with the intent extra, which defaults to 0 when absent, so
     * -1 is seen only before that point.
     */
    private int companyID = -1;
    private String title = "";
    /**
     * Holds only the latest request's subscription, because each loadDates call replaces it.
     */
    private Disposable commenDisposable;
    /**
     * After the first reply this points to the items of the most recent page only; the adapter
     * keeps the accumulated list.
     */
    private List<NewsBean> newsList = new ArrayList<>();
    private boolean isRefresh = false;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_company_news;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        // The loading animation stays visible until the first request finishes.
        loading.setVisibility(View.VISIBLE);
        // The id and title feed both the request body and the share link, so they must be read
        // before loadDates and before any share.
        companyID = getIntent().getIntExtra("companyID", 0);
        title = getIntent().getStringExtra("title");
        txtTitle.setText(title);
        initRecyclerView();
        loadDates();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        newsList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with an empty list and is replaced or extended by fillAD as pages
        // arrive.
        recyclerView.setAdapter(recyclerViewAdapter = new CompanyNewsAdapter(newsList));
        commentRefresh.setOnRefreshListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // near the end.
        recyclerViewAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerViewAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds the request from the current pno, so callers set pno first: onRefresh sets it to 1,
     * and load-more relies on the value fillAD left behind.
     */
    public void loadDates() {
        JSONObject object = new JSONObject();
        object.put("companyid", companyID);
        object.put("pno", pno);
        object.put("psize", psize);


        // The body is posted as a JSON string, for example {"companyid":5,"pno":2,"psize":10}.
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        RetrofitManager.getInstance(mContext).getService().getCompanyNews(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<CompanyNewBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel a request still in flight when the screen
                        // closes.
                        commenDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<CompanyNewBean> baseGenericResult) {
                        // Only code 0 fills the list. Any other code shows the server's info
                        // text and resets the refresh and load-more state.
                        if (baseGenericResult.getCode() == 0) {
                            fillAD(baseGenericResult);
                            loading.setVisibility(View.GONE);
                        } else {
                            showErrorMsg(baseGenericResult.getInfo());
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The network error path does not advance pno; it only clears the spinners
                        // and marks load-more as failed.
                        if (recyclerView != null) {
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Undoes whatever state either request path set: stops the refresh spinner, re-enables the
     * swipe that onLoadMoreRequested disabled, and on page 1 re-enables load-more that onRefresh
     * turned off, so the user can try again either way.
     */
    private void showLoadFailed() {
        commentRefresh.setRefreshing(false);
        commentRefresh.setEnabled(true);
        loading.setVisibility(View.GONE);
        if (pno == 1) {
            recyclerViewAdapter.setEnableLoadMore(true);
        }
        recyclerViewAdapter.loadMoreFail();
    }

    //填充数据
    private void fillAD(BaseGenericResult<CompanyNewBean> result) {
        // If the list view is already gone, the reply is dropped and pno is left unchanged.
        if (recyclerView == null) {
            commentRefresh.setRefreshing(false);
            return;
        }
        if (isRefresh)
            isRefresh = false;

        // Null data leaves newsList null, but the check below routes that case to the empty branch
        // before newsList is used.
        newsList = result.getData() != null ? result.getData().getItems() : null;
        if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
            // Page 1 replaces the adapter data, which covers both first load and refresh. With
            // psize 10, a 7-item page disables load-more and a 10-item page keeps it on.
            if (pno == 1) {
                recyclerViewAdapter.setNewData(newsList);
                commentRefresh.setRefreshing(false);
                if (newsList.size() < psize) {
                    recyclerViewAdapter.setEnableLoadMore(false);
                } else {
                    recyclerViewAdapter.setEnableLoadMore(true);
                }
            } else {
                // Later pages append to what the adapter already shows and re-enable the swipe
                // that onLoadMoreRequested turned off.
                recyclerViewAdapter.addData(newsList);
                recyclerViewAdapter.loadMoreComplete();
                commentRefresh.setEnabled(true);
            }

        } else {
            // An empty page 1 clears the list and shows the empty-state layout; an empty later
            // page only ends load-more. For example, after 10 and then 3 items, a third request
            // returning nothing reaches here.
            if (pno == 1) {
                if (recyclerView != null) {
                    //没有数据
                    commentRefresh.setRefreshing(false);
                    recyclerViewAdapter.setNewData(null);
                    recyclerViewAdapter.setEmptyView(R.layout.view_empty);
                }
            }
            commentRefresh.setEnabled(true);
            recyclerViewAdapter.loadMoreEnd(true);
        }
        // Runs for both full and empty pages, so after page 1 is filled the next load-more asks
        // for page 2.
        pno++;
    }


    @Override
    public void onRefresh() {
        pno = 1;
        isRefresh = true;
        // Load-more stays off while page 1 reloads so it cannot request an old page number; fillAD
        // or showLoadFailed turns it back on.
        recyclerViewAdapter.setEnableLoadMore(false);
        loadDates();
    }


    public void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request, the one held in commenDisposable.
        if (commenDisposable != null && !commenDisposable.isDisposed()) {
            commenDisposable.dispose();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //为了展示已点击状态
        ViewRecorderDao viewRecorderDao = MyApplication.getInstance().getDaoSession().getViewRecorderDao();
        ViewRecorder viewRecorder = new ViewRecorder();
        NewsBean newsBean = (NewsBean) adapter.getData().get(position);
        viewRecorder.setNewRecid(newsBean.getRecid());
        viewRecorderDao.insert(viewRecorder);
        recyclerViewAdapter.notifyDataSetChanged();

        int qtype = newsBean.getQtype();
        // qtype picks the target: 0 opens news_url after CommonUtils.getNewURL, 1 opens linkurl as
        // is, 2 opens the topic page of CommonDetailActivity by recid, and 3 works like 0 but
        // sends no summary and does nothing when news_url is null or empty. Other values only
        // record the visit.
        switch (qtype) {
            case 0:
                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                        .putExtra("title", newsBean.getTitle())
                        .putExtra("url", CommonUtils.getNewURL(newsBean.getNews_url()))
                        .putExtra("recid", newsBean.getRecid())
                        .putExtra("type", newsBean.getQtype())
                        .putExtra("summary", newsBean.getSummary()));
                break;
            case 1:
                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                        .putExtra("title", newsBean.getTitle())
                        .putExtra("url", newsBean.getLinkurl())
                        .putExtra("recid", newsBean.getRecid())
                        .putExtra("type", newsBean.getQtype())
                        .putExtra("summary", newsBean.getSummary()));
                break;
            case 2:
                Intent intent = new Intent(mContext, CommonDetailActivity.class);
                intent.putExtra("recid", newsBean.getRecid());
                intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                mContext.startActivity(intent);
                break;
            case 3:
                if (newsBean.getNews_url() != null && !newsBean.getNews_url().equals("")) {
                    mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                            .putExtra("title", newsBean.getTitle())
                            .putExtra("url", CommonUtils.getNewURL(newsBean.getNews_url()))
                            .putExtra("recid", newsBean.getRecid())
                            .putExtra("type", newsBean.getQtype()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The share result is ignored except for errors, which are logged with their message when a
     * Throwable is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.e(TAG, "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Each share target first checks that the needed app is installed and shows a message and
     * returns if it is not. The dialog is closed only after share is started.
     */
    private void showShareDialog() {

        //底部弹出
        final Dialog shareDialog = new Dialog(this, R.style.news_detail_shoucang_dialog);
        LinearLayout shareLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.news_detail_share_dialog_layout, null);
        shareLayout.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断微信是否安装
                if (!UMShareAPI.get(mContext).isInstall(CompanyNewsListActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                shareDialog.dismiss();
            }
        });
        shareLayout.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断微信是否安装
                if (!UMShareAPI.get(mContext).isInstall(CompanyNewsListActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareDialog.dismiss();
            }
        });
        shareLayout.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断微博是否安装
                if (!UMShareAPI.get(mContext).isInstall(CompanyNewsListActivity.this, SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                shareDialog.dismiss();

            }
        });
        shareLayout.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断QQ是否安装
                if (!UMShareAPI.get(mContext).isInstall(CompanyNewsListActivity.this, SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                shareDialog.dismiss();
            }
        });

        shareLayout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(shareLayout);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

        // The window is laid out after show(): it is anchored to the bottom, as wide as the screen
        // and 210 dp high.
        Window win = shareDialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = ScreenUtils.getScreenWidth();
            params.height = ConvertUtils.dp2px(210);
            win.setAttributes(params);
        }
    }

    /**
     * Shares a web page for this company: the link carries companyID and the title encoded with
     * Uri.encode so spaces or '&' cannot break the query string; the title becomes the card title,
     * and the description adds a fixed suffix to it.
     */
    private void share(SHARE_MEDIA shareMedia) {
        UMImage image = new UMImage(this, "https://app.newsportal.example/nweb/res/app/img/wxshare.png");//网络图片
        image.compressFormat = Bitmap.CompressFormat.PNG;
        UMWeb web = new UMWeb("https://app.newsportal.example/nweb/wap/companylist.html?id=" + companyID + "&label=" + Uri.encode(title));//连接地址
        web.setTitle(title);//标题
        web.setDescription(title + "的主页");//描述
        web.setThumb(image);  //缩略图
        new ShareAction(this)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * ButterKnife routes both header icons here: back closes the screen and share opens the
     * dialog.
     */
    @OnClick({R.id.ll_back, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_share:
                showShareDialog();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The swipe is disabled while a later page loads, so a refresh cannot reset pno in the
        // middle of it; fillAD or showLoadFailed enables it again.
        commentRefresh.setEnabled(false);
        loadDates();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
