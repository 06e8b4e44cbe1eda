/*
 * Shows one paged news list that switches between a default feed and keyword search results in the
 * same RecyclerView. initViewsAndEvents sets up the adapter and starts the first feed load.
 * Emptying the text box, the keyboard search key and the adapter's load-more callback all route
 * through loadData, which uses the isSearch flag to choose the feed request or the search request.
 * Each mode keeps its own page counter, pageDefault starting at 0 and pageSearch at 1, and a
 * counter moves on only when a response arrives. Both subscriptions are kept so onDestroy can
 * dispose them.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.WealthNewsAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.SearchObject;
import cn.galvedex.caicube.bean.WealthNews;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.XKProgressDialog;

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

/**
 * The activity is its own load-more listener and item-click listener for the adapter.
 */
public class SearchInvestmentActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.text_clear)
    FontIconView textClear;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;
    /**
     * This is the list handed to the adapter at creation. Each response then reassigns it to that
     * page's items before they are given to the adapter.
     */
    private List<WealthNews.NewsListBean> data;
    @BindView(R.id.search_talent_recyclerView)
    RecyclerView recyclerView;
    private WealthNewsAdapter wealthNewsAdapter;
    /**
     * Next feed page to request. Page 0 replaces the adapter's contents; any later page is
     * appended to them.
     */
    private int pageDefault = 0;
    /**
     * Next search page to request. It is reset to 1 whenever a search is submitted from the
     * keyboard.
     */
    private int pageSearch = 1;
    private boolean isRefresh = false;
    private Disposable newsDisposable;

    /**
     * Decides which request loadData sends, load-more included. The keyboard search action sets
     * it, and emptying the text box clears it.
     */
    private boolean isSearch = false;

    @Override
    protected void initViewsAndEvents() {
        initRecyclerView();
        loadData();
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The clear icon is visible only while the box holds at least one character.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    textClear.setVisibility(View.VISIBLE);
                } else {
                    textClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by typing or through the clear icon, returns to the feed at
                // page 0, so the next response replaces the search results through setNewData.
                if (TextUtils.isEmpty(s.toString())) {
                    isSearch = false;
                    pageDefault = 0;
                    loadData();
                }
            }
        });
        etNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a query, and returning true consumes it. The adapter
                // is emptied first because search pages are always appended, never set.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageSearch = 1;
                    wealthNewsAdapter.setNewData(null);
                    isSearch = true;
                    loadData();
                    return true;
                }
                return false;
            }
        });
    }


    private void initRecyclerView() {
        data = new ArrayList<WealthNews.NewsListBean>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created once and shared by both modes; only its contents change between
        // them.
        recyclerView.setAdapter(wealthNewsAdapter = new WealthNewsAdapter(data, 1));
        // The divider is one dp converted to pixels, drawn in the light baseline colour with zero
        // insets.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.color_baseline_light), ConvertUtils.dp2px(1), 0, 0);
        //设置分割线
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        //动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //加载更多
        wealthNewsAdapter.setOnLoadMoreListener(this);
        //监听
        wealthNewsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != null && adapter.getItem(position) != null) {
            WealthNews.NewsListBean newsListBean = (WealthNews.NewsListBean) adapter.getData().get(position);
            String types = newsListBean.getTypesOf();
            int id = Integer.parseInt(newsListBean.getId());
        }

    }


    /**
     * Holds the trimmed query of the latest search request. Every search page, load-more included,
     * re-reads the text box, so text edited after submitting changes the later pages.
     */
    private String keyword;
    private Disposable searchDisposable;

    /**
     * In feed mode, being offline returns before any request and leaves the adapter and
     * pageDefault untouched. Search mode does its own checks in handlerSearch.
     */
    private void loadData() {
        if (isSearch) {
            handlerSearch();
        } else {
            if (!NetUtils.isNetworkAvailable(mContext)) {
                showMsg(mContext.getResources().getString(R.string.net_error));
                return;
            }
            JSONObject jsonObject = new JSONObject();
            // Example: the first feed call sends pagenumber 0 with pagesize 10; after its response
            // pageDefault is 1, so the next load-more asks for page 1.
            jsonObject.put("pagenumber", pageDefault);
            jsonObject.put("pagesize", 10);
            RetrofitManager.getInstance(mContext).getService().getCTNews(jsonObject.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult<WealthNews>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Only the most recent feed subscription is stored; one replaced here
                            // can no longer be reached from onDestroy.
                            newsDisposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult<WealthNews> baseGenericResult) {
                            LogUtils.getResult(baseGenericResult);
                            fillTalentList(baseGenericResult);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request shows the load-more failure state and leaves
                            // pageDefault unchanged, so the next load-more asks for the same page
                            // again.
                            wealthNewsAdapter.loadMoreFail();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    private void fillTalentList(BaseGenericResult<WealthNews> baseGenericResult) {
        if (isRefresh) {
            isRefresh = false;
        }
        if (baseGenericResult != null) {
            data = baseGenericResult.getData().getNewsList();
            if (data != null && data.size() > 0) {
                // The first page replaces the list and turns load-more back on for the pages that
                // follow.
                if (pageDefault == 0) {
                    wealthNewsAdapter.setNewData(data);
                    wealthNewsAdapter.setEnableLoadMore(true);
                } else {
                    wealthNewsAdapter.addData(data);
                    wealthNewsAdapter.loadMoreComplete();
                }
            } else {
                // An empty first page clears the list. An empty later page ends load-more, so no
                // further feed pages are requested.
                if (pageDefault == 0 && recyclerView != null) {
                    wealthNewsAdapter.setNewData(null);
                } else {
                    recyclerView.setEnabled(true);
                    wealthNewsAdapter.loadMoreEnd(true);
                }

            }
        }
        // The counter advances after every response, including a null or empty one, so it always
        // points one past the page just answered.
        pageDefault++;

    }


    @Override
    public void onLoadMoreRequested() {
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

    @OnClick({R.id.text_clear, R.id.txt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_clear:
                etNickname.setText("");
                break;
            case R.id.txt_cancel:
                finish();
                break;
        }
    }

    /**
     * 搜索
     */
    private void handlerSearch() {
        // Trimmed, so surrounding spaces are neither sent nor counted when the box is checked for
        // an empty query below.
        keyword = etNickname.getText().toString().trim();
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        if (CommonUtils.isEmpty(keyword)) {
            showMsg("请输入关键字");
            return;
        }
        // The dialog is hidden in both onNext and onError, so it stays up only while the request
        // is running.
        XKProgressDialog.show(mContext, "正在检索");
        RetrofitManager.getInstance(mContext).getService()
                .searchInvestment(keyword, pageSearch, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<SearchObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<SearchObject> result) {
                        LogUtils.getResult(result);
                        XKProgressDialog.hideDialog(mContext);
                        handlerFillRv(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        XKProgressDialog.hideDialog(mContext);
                        wealthNewsAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 更新UI信息
     */
    private void handlerFillRv(BaseGenericResult<SearchObject> result) {
        // Search results are always appended. The first page lands in the adapter that the
        // keyboard search action emptied, and later pages follow it.
        closeKeyboard();
        if (result != null && result.getData() != null) {
            data = result.getData().datas;
            if (data != null && data.size() > 0) {
                wealthNewsAdapter.addData(data);
                wealthNewsAdapter.loadMoreComplete();
            } else {
                if (pageSearch == 1 && recyclerView != null) {
                    wealthNewsAdapter.loadMoreEnd();
                } else {
                    wealthNewsAdapter.loadMoreEnd();
                }
                // An empty page ends load-more, so scrolling requests no more search pages until a
                // new search resets pageSearch.
                wealthNewsAdapter.loadMoreEnd(true);

            }
        }
        // Example: a new search sends page 1; after its response pageSearch is 2, so the next
        // load-more requests page 2.
        pageSearch++;
    }


    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops responses from reaching callbacks that touch the adapter and views of a
        // destroyed activity.
        if (newsDisposable != null && !newsDisposable.isDisposed()) {
            newsDisposable.dispose();
        }
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_search_talent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
