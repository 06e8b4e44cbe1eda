/*
 * Runs a keyword search with paged results. Before any search it shows hot keywords fetched from
 * the server and history chips stored in preferences as one comma-separated string. A search can
 * start from the keyboard's search action, a history chip or a hot keyword; each sets keyword,
 * resets pno to 1 and calls loadData. loadData hides the hot and history panels, saves the keyword
 * to history and posts a JSON request, and handlerFillRv then replaces or appends the list and
 * advances pno. Pull-to-refresh reloads page 1, load-more fetches the next page, and
 * pull-to-refresh is disabled while a load-more runs. An optional channel id from the intent
 * narrows the search and changes the hint.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.HotAdapter;
import cn.galvedex.caicube.adapter.SearchAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.SearchCommentObject;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.ShowButtonLayout;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifImageView;

public class SearchActivity extends BaseActivity implements
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.refresh_favorite)
    SwipeRefreshLayout refreshFavorite;
    @BindView(R.id.loading)
    GifImageView loading;
    @BindView(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @BindView(R.id.text_clear)
    FontIconView textClear;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;
    @BindView(R.id.text_search)
    FontIconView textSearch;
    @BindView(R.id.grid_hot)
    GridView gridHot;
    @BindView(R.id.mShowBtnLayout)
    ShowButtonLayout mShowBtnLayout;
    @BindView(R.id.ll_hot)
    LinearLayout llHot;
    @BindView(R.id.ll_his)
    LinearLayout llHis;
    @BindView(R.id.ll_his_delete)
    FontIconView llHisDelete;
    @BindView(R.id.ll_result)
    RelativeLayout llResult;
    private SearchAdapter adapter;
    private List<SearchCommentObject.DatasBean> data;
    /**
     * One-based page to request next; handlerFillRv increments it after each response, and every
     * new search or refresh sets it back to 1.
     */
    private int pno = 1;//当前页
    /**
     * A first page holding fewer than this many items turns load-more off, e.g. 7 results out of
     * 10 disable it while 10 keep it on.
     */
    private int psize = 10;//页面大小
    private boolean isRefresh = false;
    /**
     * Kept so onDestroy can cancel the hot keyword request if it is still running.
     */
    private Disposable hotSearchDisposable;
    /**
     * Holds the latest search request; a new search disposes the previous one first, so only the
     * newest response reaches the list.
     */
    private Disposable searchDisposable;
    private List<String> hotKeywordObject;
    private HotAdapter hotAdapter;
    private String keyword;
    /**
     * -1 means no channel: the hint stays generic and no channelid goes into the request.
     */
    private int channelid = -1;
    private String chaname;
    /**
     * The loading GIF shows only for the first search in this activity's life; later searches rely
     * on the refresh and load-more indicators.
     */
    boolean isFirstSearh = true;

    /**
     * Built with Arrays.asList, so it is fixed-size: set works, but add or remove would throw. It
     * becomes null after initHisData runs with no stored history.
     */
    private List<String> hisList = new ArrayList<>();
    private String sercheHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The channel extras are read here, after bind, so that the hint can be written to the
        // bound field.
        channelid = getIntent().getIntExtra("channelid", -1);
        chaname = getIntent().getStringExtra("channelName");
        if (channelid != -1) {
            etNickname.setHint("搜索" + chaname);
        } else {
            etNickname.setHint("输入您要搜索的内容");
        }
    }

    /**
     * History is stored oldest first with a trailing comma, e.g. "a,b,". The new keyword is
     * appended last, so a repeated search moves its entry to the end. Because loadData also runs
     * for load-more pages, each later page re-saves the same keyword without creating a duplicate.
     */
    private void saveHisDate(String keyWord) {
        String history = SPUtils.getInstance().getString("search_history");
        if (history == null || history.equals("")) {
            // Writes the keyword field rather than the parameter; the only caller passes that same
            // field. A keyword that contains a comma is stored as several entries, since the comma
            // is the separator.
            SPUtils.getInstance().put("search_history", keyword + ",");
            initHisData();
        } else {
            // 去掉已有的同名记录，最多保留15条
            String newSercheHistory = ("," + history).replace("," + keyWord + ",", ",").substring(1);
            // String.split drops the trailing empty string, so "a," yields one entry; an empty
            // string yields one empty entry, which is not over the limit.
            hisList = Arrays.asList(newSercheHistory.split(","));
            // At most 15 entries are ever stored, so this branch sees exactly 15 after the
            // removal. Entries 1 to 14 are kept and the keyword makes the fifteenth, so the oldest
            // entry is dropped.
            if (hisList.size() > 14) {
                String shifted = "";
                for (int i = 0; i < 14; i++) {
                    hisList.set(i, hisList.get(i + 1));
                    shifted = shifted + hisList.get(i) + ",";
                }
                SPUtils.getInstance().put("search_history", shifted + keyword + ",");
                initHisData();
            } else {
                SPUtils.getInstance().put("search_history", newSercheHistory + keyword + ",");
                initHisData();
            }
        }

    }

    /**
     * Rebuilds every history chip from the stored string, discarding the current chips first, so
     * it can be called after any change to the stored history.
     */
    private void initHisData() {
        sercheHistory = null;
        if (hisList != null && hisList.size() > 0) {
            hisList = null;
        }
        if (mShowBtnLayout != null) {
            mShowBtnLayout.removeAllViews();
        }
        sercheHistory = SPUtils.getInstance().getString("search_history");
        if (sercheHistory == null || sercheHistory.equals("")) {
        } else {
            hisList = Arrays.asList(sercheHistory.split(","));
        }
        if (hisList != null && hisList.size() > 0) {
            for (int i = 0; i < hisList.size(); i++) {
                View btn = LayoutInflater.from(this).inflate(R.layout.hot_search_tv, mShowBtnLayout, false);
                ((TextView) btn).setText(hisList.get(i));
                // The tag holds the keyword, so the shared click handler reads the chip's text
                // without keeping a reference to the list.
                btn.setTag(hisList.get(i));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        keyword = (String) view.getTag();
                        etNickname.setText(keyword);
                        pno = 1;
                        // Setting the text fires the TextWatcher's non-empty branch, and pno 1
                        // makes handlerFillRv replace the list instead of appending to it.
                        loadData();
                    }
                });
                mShowBtnLayout.addView(btn);
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // 统一控制状态条样式
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        initRecyclerView();
        searchRecyclerView.setFocusable(false);
        searchRecyclerView.setFocusableInTouchMode(false);
        searchRecyclerView.setHasFixedSize(true);
        etNickname.setFocusable(true);
        etNickname.setFocusableInTouchMode(true);
        etNickname.requestFocus();
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int onLengthAfter) {
                // The field's whole text decides: only an emptied field takes the else branch,
                // which shows the hot and history panels again.
                if (charSequence.length() > 0) {
                    textClear.setVisibility(View.VISIBLE);
                } else {
                    // Resets paging so the next search starts at page 1 even if it is typed
                    // without the search key.
                    pno = 1;
                    textClear.setVisibility(View.GONE);
                    llHot.setVisibility(View.VISIBLE);
                    llHis.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                TextUtils.isEmpty(editable.toString());
            }
        });
        etNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other actions return false so the editor keeps its default handling; the search
                // action is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pno = 1;
                    // Clears the old results before the request, so the previous list is not
                    // visible while the new one loads.
                    adapter.setNewData(null);
                    keyword = "" + etNickname.getText().toString();
                    loadData();
                    closeKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Also loads the history chips and requests hot keywords, so both panels are filled when the
     * views are set up.
     */
    private void initRecyclerView() {
        data = new ArrayList<>();
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        searchRecyclerView.setAdapter(adapter = new SearchAdapter(data));

        DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color
                .color_baseline_light), ConvertUtils.dp2px(1), 0, 0);
        // A 1dp divider in the light baseline color is drawn between items but not after the last
        // one.
        decoration.setDrawLastItem(false);
        searchRecyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickListener(this);
        refreshFavorite.setOnRefreshListener(this);
        // Registering this activity with the RecyclerView lets the adapter call
        // onLoadMoreRequested when the user reaches the end of the list.
        adapter.setOnLoadMoreListener(this, searchRecyclerView);
        initHisData();
        getHotSearch();
    }

    /**
     * RecyclerView条目点击事件
     *
     * @param adapter  adapter
     * @param view     view
     * @param position 位置
     */

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchCommentObject.DatasBean newsDetail = (SearchCommentObject
                .DatasBean) adapter.getData().get(position);
        if (adapter != null) {
            if (adapter.getItem(position) != null) {

                // Type 0 opens the news page with its URL passed through CommonUtils.getNewURL,
                // type 1 opens the raw link URL, type 2 opens the topic detail page by recid, and
                // type 3 behaves like type 0 but only when a news URL is present. Any other type
                // does nothing.
                switch (newsDetail.getQtype()) {
                    case 0:
                        mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", newsDetail.getTitle())
                                .putExtra("url", CommonUtils.getNewURL(newsDetail.getNews_url()))
                                .putExtra("recid", newsDetail.getRecid())
                                .putExtra("type", newsDetail.getQtype())
                                .putExtra("summary", newsDetail.getSummary()));
                        break;
                    case 1:
                        mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", newsDetail.getTitle())
                                .putExtra("url", newsDetail.getLinkurl())
                                .putExtra("recid", newsDetail.getRecid())
                                .putExtra("type", newsDetail.getQtype())
                                .putExtra("summary", newsDetail.getSummary()));
                        break;
                    case 2:
                        Intent intent = new Intent(mContext, CommonDetailActivity.class);
                        intent.putExtra("recid", newsDetail.getRecid());
                        intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        if (newsDetail.getNews_url() != null &&
                                !newsDetail.getNews_url().equals("")) {
                            mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                    .putExtra("title", newsDetail.getTitle())
                                    .putExtra("url", CommonUtils.getNewURL(newsDetail.getNews_url()))
                                    .putExtra("recid", newsDetail.getRecid())
                                    .putExtra("type", newsDetail.getQtype())
                                    .putExtra("summary", newsDetail.getSummary()));
                        }
                        break;
                }

            }
        }
    }

    /**
     * Errors are ignored, so the hot grid stays empty if this request fails. hotSearchDisposable
     * holds this request.
     */
    private void getHotSearch() {
        RetrofitManager.getInstance(mContext).getService().getHotSearch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        hotSearchDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        LogUtils.getResult(result);
                        // The data is cast to a list of strings without a check; handlerHotDate
                        // binds that list to the grid.
                        hotKeywordObject = (List<String>) result.getData();
                        handlerHotDate(hotKeywordObject);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handlerHotDate(List<String> list) {
        hotAdapter = new HotAdapter(this, list);
        gridHot.setAdapter(hotAdapter);
        gridHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView <?> adapterView, View view, int i, long l) {
                // Reads from the list captured when the grid was built, so a later hot keyword
                // response has to rebuild the grid for clicks to match.
                keyword = list.get(i);
                etNickname.setText(keyword);
                pno = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // With no keyword the request is skipped and pull-to-refresh is disabled, so refreshing an
        // empty search cannot fire repeatedly.
        if (keyword == null || keyword.equals("")) {
            refreshFavorite.setEnabled(false);
            return;
        }
        llHot.setVisibility(View.GONE);
        llHis.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        // History is saved before the network check, so a keyword searched while offline still
        // enters history.
        saveHisDate(keyword);
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(mContext.getResources().getString(R.string.net_error));
            // Resets the refresh and load-more states the same way a failed request does.
            handlerLoadFailed();
            return;
        }
        if (isFirstSearh) {
            loading.setVisibility(View.VISIBLE);
            isFirstSearh = false;
        }
        // The body is JSON such as {"keyword":"x","pno":1,"psize":10}, with channelid added only
        // when a channel was passed in.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword", keyword);
        jsonObject.put("pno", pno);
        jsonObject.put("psize", psize);
        if (channelid != -1) {
            jsonObject.put("channelid", channelid);
        }
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; " +
                "charset=utf-8"), jsonStr);

        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can update views directly.
        RetrofitManager.getInstance(mContext).getService().getChannelNews(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<SearchCommentObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (searchDisposable != null && !searchDisposable.isDisposed()) {
                            searchDisposable.dispose();
                        }
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<SearchCommentObject> result) {
                        LogUtils.getResult(result);
                        handlerFillRv(result);
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setVisibility(View.GONE);
                        handlerLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops the refresh spinner, enables pull-to-refresh again after a load-more had disabled it,
     * and marks the adapter's load-more as failed.
     */
    private void handlerLoadFailed() {
        refreshFavorite.setRefreshing(false);
        refreshFavorite.setEnabled(true);
        adapter.loadMoreFail();
    }

    /**
     * Trace: a first page of 10 items sets the list, keeps load-more on and moves pno to 2. A
     * second page of 3 items is appended and moves pno to 3. An empty third page ends load-more.
     */
    private void handlerFillRv(BaseGenericResult<SearchCommentObject> result) {
        if (isRefresh) {
            isRefresh = false;
        }

        // A null result or null data changes no views, but pno is still incremented below.
        if (result == null || result.getData() == null) {
        } else {
            data = result.getData().getItems();
            if (data == null || data.size() <= 0) {
                // Only an empty first page clears the list and shows the empty view; an empty
                // later page keeps what is already shown.
                if (pno == 1) {
                    if (searchRecyclerView != null) {
                        refreshFavorite.setRefreshing(false);
                        adapter.setNewData(null);
                        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty,
                                null, false);
                        adapter.setEmptyView(emptyView);
                    }
                }
                refreshFavorite.setEnabled(true);
                // Tells the adapter no more pages exist for this keyword, so it stops requesting
                // more until new data is set.
                adapter.loadMoreEnd(true);
            } else {
                if (pno == 1) {
                    adapter.setNewData(data);
                    refreshFavorite.setRefreshing(false);
                    if (data.size() < psize) {
                        adapter.setEnableLoadMore(false);
                    } else {
                        adapter.setEnableLoadMore(true);
                    }

                } else {
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                    refreshFavorite.setEnabled(true);
                }
            }
        }
        // Runs for every response that reaches here, including an empty page, so the next
        // load-more asks for the following page.
        pno++;
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled so a refresh cannot reset pno while a page is loading;
        // handlerFillRv or handlerLoadFailed enables it again.
        refreshFavorite.setEnabled(false);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 关闭键盘事件
     */
    private void closeKeyboard() {
        // peekDecorView returns null before the window's decor view exists, and in that case there
        // is no token to hide the keyboard with.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁时取消订阅
        if (hotSearchDisposable != null && !hotSearchDisposable.isDisposed()) {
            hotSearchDisposable.dispose();

        }
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();

        }
    }

    @OnClick({R.id.ll_his_delete, R.id.text_clear, R.id.txt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_his_delete:
                // Clears the stored string first, so the initHisData call below finds no history
                // and leaves no chips.
                SPUtils.getInstance().put("search_history", "");
                if (hisList != null && hisList.size() > 0) {
                    hisList = null;
                }
                sercheHistory = null;
                initHisData();
                break;
            case R.id.text_clear:
                // An empty text fires the TextWatcher's else branch, which hides the results and
                // shows the hot and history panels again.
                etNickname.setText("");
                break;
            case R.id.txt_cancel:
                finish();
                break;
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        pno = 1;
        isRefresh = true;
        // Load-more is turned off during the refresh; handlerFillRv turns it back on when page 1
        // comes back full.
        adapter.setEnableLoadMore(false);
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}
