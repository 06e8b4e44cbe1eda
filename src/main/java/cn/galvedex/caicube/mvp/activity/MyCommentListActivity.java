/*
 * Shows a paged list of comments from the server, with swipe-to-refresh and load-more, and lets a
 * tap on an item's child view open a dialog that deletes that comment. initViewsAndEvents sets up
 * the list and requests page 1. Swipe-refresh resets pno to 1, and load-more requests the current
 * pno. Each response with code 0 goes through handlerFillRv, which replaces or appends the items
 * and advances pno. The two gestures lock each other out: refresh turns load-more off, and
 * load-more disables refresh until a response or a failure turns it back on. The request
 * subscriptions are held so onDestroy can dispose them.
 */
package cn.galvedex.caicube.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.MyCommentListAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.MyCommentInfo;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.DelCommentDialog;
import cn.galvedex.caicube.widget.FontIconView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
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

/**
 * 我的评论列表
 */

public class MyCommentListActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * These fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.comment_recycle)
    RecyclerView commentRecycle;
    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    private MyCommentListAdapter commentAdapter;
    /**
     * Holds only the items of the latest response, because handlerFillRv replaces it each time.
     * The full list shown lives in the adapter's data.
     */
    private List<MyCommentInfo.DateBean> commentInfos;
    /**
     * Next page to request, starting at 1; handlerFillRv adds one after each response with
     * code 0 and data.
     */
    private int pno = 1;
    /**
     * Page size sent with each request. A first page shorter than this turns load-more off.
     */
    private int psize = 10;
    /**
     * Subscription of the latest list request. It is overwritten each time a request starts, so
     * onDestroy disposes only the last one.
     */
    private Disposable commenDisposable;
    /**
     * Subscription of the latest delete request, overwritten the same way.
     */
    private Disposable delcommenDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects the @BindView fields and the @OnClick back handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        llBack.setVisibility(View.VISIBLE);
        txtTitle.setText("我的评论");
        // The adapter and listeners are set up before the first request so its response has an
        // adapter to fill.
        initRecyclerView();
        // pno is still 1 here, so this loads the first page.
        getCommentsList(pno, psize);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_commentlist;
    }

    @OnClick(R.id.ll_back)
    public void onBackClick() {
        finish();
    }

    private void initRecyclerView() {
        commentInfos = new ArrayList<>();
        commentRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        commentAdapter = new MyCommentListAdapter(commentInfos);
        commentRecycle.setAdapter(commentAdapter);
        // Adds a 1dp divider in the light baseline colour between rows, with both paddings set to
        // zero.
        DividerDecoration divider = new DividerDecoration(
                getResources().getColor(R.color.color_baseline_light),
                ConvertUtils.dp2px(1f), 0, 0);
        commentRecycle.addItemDecoration(divider);
        commentRefresh.setOnRefreshListener(this);
        // Load-more is tied to the RecyclerView so the adapter can call onLoadMoreRequested when
        // the list reaches its end.
        commentAdapter.setOnLoadMoreListener(this, commentRecycle);

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read at tap time from the adapter's current data, and the dialog
                // listener captures it so the delete targets the tapped comment.
                MyCommentInfo.DateBean info = (MyCommentInfo.DateBean) adapter.getData().get(position);
                DelCommentDialog delCommentDialog = new DelCommentDialog();
                delCommentDialog.show(MyCommentListActivity.this.getSupportFragmentManager(), "delComment");

                delCommentDialog.setItemListener(new DelCommentDialog.OnDialogListener() {

                    @Override
                    public void onDelComment() {
                        // handlerDelCom reloads page 1 once the delete has answered.
                        handlerDelCom(info.getRecid());
                    }

                    @Override
                    public void onCancleDialog() {

                    }
                });

            }
        });
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


            }
        });
    }

    /**
     * Sends the record id as a JSON body; any reply reloads the list.
     */
    private void handlerDelCom(int recId) {
        JSONObject object = new JSONObject();
        object.put("recid", recId);
        object.toString();
        // FormBody.create here is RequestBody's static create reached through FormBody, so the
        // body is sent as JSON text, not as form fields.
        RequestBody requestBody = FormBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        RetrofitManager.getInstance(mContext).getService().delComments(requestBody).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        delcommenDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        // Any delivered reply, whatever its code, resets to page 1 with the
                        // default size and reloads the list.
                        pno = 1;
                        psize = 10;
                        getCommentsList(pno, psize);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onRefresh() {
        // Starting over at page 1 with load-more off keeps a load-more from running during the
        // refresh. handlerFillRv turns load-more back on if the first page is full.
        pno = 1;
        commentAdapter.setEnableLoadMore(false);
        getCommentsList(pno, psize);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe-refresh stays disabled while the next page loads. handlerFillRv or
        // handlerLoadFailed turns it back on.
        commentRefresh.setEnabled(false);
        // pno already points at the next page, because each applied response advanced it.
        getCommentsList(pno, psize);
    }

    /**
     * 获取评论列表数据
     */
    private void getCommentsList(int pagenumber, int pagesize) {
        // Offline, nothing is requested, and the refreshing and loading states set by the caller
        // are reset.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(mContext.getResources().getString(R.string.net_error));
            handlerLoadFailed();
            return;
        }
        // The body is built from the fields pno and psize. For example, after two full pages a
        // load-more sends pno 3 and psize 10.
        JSONObject object = new JSONObject();
        object.put("pno", pno);
        object.put("psize", psize);
        object.toString();
        RequestBody requestBody = FormBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // The call runs on the io scheduler and its result is handled on the main thread, where
        // the views can be changed.
        RetrofitManager.getInstance(mContext).getService()
                .getMyList(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<MyCommentInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        commenDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        LogUtils.getResult(result);
                        handlerFillRv(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onError----------------" + e.getMessage());
                        if (MyCommentListActivity.this.commentRecycle != null) {
                            commentRefresh.setRefreshing(false);
                            commentAdapter.setEmptyView(R.layout.view_empty);
                        }
                        commentRefresh.setEnabled(true);
                        commentAdapter.loadMoreEnd(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handlerFillRv(BaseGenericResult<MyCommentInfo> result) {
        // Only code 0 with data is applied and advances pno; any other response resets the states.
        if (result != null && result.getData() != null && result.getCode() == 0) {
            commentInfos = result.getData().getItems();
            if (commentInfos.size() > 0) {
                // Example with psize 10: a first page of 7 items fills the list and turns
                // load-more off. A first page of 10 turns it on and moves pno to 2, and a later
                // page of 3 is appended below.
                if (pno == 1) {
                    commentAdapter.setNewData(commentInfos);
                    commentRefresh.setRefreshing(false);
                    if (commentInfos.size() < psize) {
                        commentAdapter.setEnableLoadMore(false);
                    } else {
                        commentAdapter.setEnableLoadMore(true);
                    }
                } else {
                    // Later pages are appended, and the load-more footer is reset so the next
                    // scroll to the end can request again.
                    commentAdapter.addData(commentInfos);
                    commentAdapter.loadMoreComplete();
                    commentRefresh.setEnabled(true);

                }
            } else {
                // An empty first page clears the list and shows the empty view. An empty later
                // page only ends load-more and re-enables refresh.
                if (pno == 1 && commentRecycle != null) {
                    commentAdapter.setNewData(commentInfos);
                    commentRefresh.setRefreshing(false);
                    commentAdapter.setEmptyView(R.layout.view_empty);
                }
                commentRefresh.setEnabled(true);
                commentAdapter.loadMoreEnd(true);
            }
            // pno advances even after an empty page, so the next request asks for the page after
            // it.
            pno++;
        } else {
            handlerLoadFailed();
        }
    }


    /**
     * 删除评论
     */
    private void delComment(int commentid, int userid, int pid, String groupid) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(mContext.getResources().getString(R.string.net_error));
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("commentid", commentid);
        object.addProperty("userid", userid);
        object.addProperty("pid", pid);
        object.addProperty("groupid", groupid);
        LogUtils.d("jsonObject" + object.toString());
        RetrofitManager.getInstance(mContext).getService()
                .delComment(object.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        delcommenDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        if (result.getCode() == 0) {
                            onRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("Throwable22222" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Stops the refresh spinner, re-enables swipe-refresh and marks load-more as failed, undoing
     * the states set by onRefresh or onLoadMoreRequested.
     */
    private void handlerLoadFailed() {
        commentRefresh.setRefreshing(false);
        commentRefresh.setEnabled(true);
        commentAdapter.loadMoreFail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending responses from reaching the views after the activity is
        // destroyed.
        if (commenDisposable != null && !commenDisposable.isDisposed()) {
            commenDisposable.dispose();
        }
        if (delcommenDisposable != null && !delcommenDisposable.isDisposed()) {
            delcommenDisposable.dispose();
        }
    }
}
