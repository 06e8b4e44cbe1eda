/*
 * Shows an article's comments in pages and posts new comments or replies. getComments sends artid,
 * qtype, pno and psize as JSON and passes the result to fillComments or loadFailed; both re-enable
 * pull-to-refresh, and only fillComments advances pno. onRefresh resets pno to 1 and turns
 * load-more off, while onLoadMoreRequested turns refresh off, so the two never run together.
 * replyTo stores the target in comment_pid, addComments sends it, and after a successful post
 * comment_pid goes back to 0 and the list reloads from page 1.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.CommentAdapter;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.CommentInfo;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.AddScoreUtil;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 文章的全部评论，extras "artid"、"qtype"。每条评论下列出它的回复；下拉刷新，上拉加载更多。
 * 底部输入框发表评论；点别人评论或回复的"回复"（或内容）后，发表的是对那一条的回复。
 */
public class CommonActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    @BindView(R.id.comment_recycle)
    RecyclerView commentRecycle;
    @BindView(R.id.et_comment)
    EditText etComment;

    /**
     * Both come from the intent in initViewsAndEvents, default to 0 when missing, and go into
     * every list and post request.
     */
    private int artid;
    private int qtype;
    /**
     * 下一次要取的页，从 1 开始
     */
    private int pno = 1;
    /**
     * Page size; a page with fewer items than this is taken as the last one.
     */
    private int psize = 10;
    /**
     * 被回复的评论 id，0 表示发表新评论
     */
    private int comment_pid = 0;

    private CommentAdapter commentAdapter;
    /**
     * Handle of the running list request, disposed by onRefresh before a new page 1 load and in
     * onDestroy.
     */
    private Disposable commenDisposable;
    /**
     * Handle of the running post, disposed only in onDestroy.
     */
    private Disposable addcommenDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        llBack.setVisibility(View.VISIBLE);
        txtTitle.setText("评论");
        artid = getIntent().getIntExtra("artid", 0);
        qtype = getIntent().getIntExtra("qtype", 0);
        initRecyclerView();
        // The spinner is shown by hand because setRefreshing does not call onRefresh; getComments
        // then loads page 1, since pno starts at 1.
        commentRefresh.setRefreshing(true);
        getComments();
    }

    private void initRecyclerView() {
        commentRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty; fillComments replaces or extends its data.
        commentAdapter = new CommentAdapter(new ArrayList<CommentInfo>());
        commentRecycle.setAdapter(commentAdapter);
        commentRecycle.addItemDecoration(new DividerDecoration(
                getResources().getColor(R.color.color_baseline_light), ConvertUtils.dp2px(1f), 0, 0));
        commentRefresh.setOnRefreshListener(this);
        // Load-more is attached to the RecyclerView here, and fillComments enables it only when
        // the first page comes back full.
        commentAdapter.setOnLoadMoreListener(this, commentRecycle);
        // 评论行的"回复"和内容
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo info = commentAdapter.getItem(position);
                // The reply targets the tapped comment's own recid, and its author's name goes
                // into the hint.
                replyTo(info.getUid(), info.getRecid(), info.getUsername());
            }
        });
        // 回复行的"回复"和内容
        commentAdapter.setOnChildItemListener(new CommentAdapter.OnChildItemListener() {
            @Override
            public void onContentClick(CommentInfo.ChildcommentsBean childComment, View view) {
                replyTo(childComment.getUid(), childComment.getRecid(), childComment.getUsername());
            }

            @Override
            public void onReplyItemClick(CommentInfo.ChildcommentsBean childComment) {
                replyTo(childComment.getUid(), childComment.getRecid(), childComment.getUsername());
            }
        });
    }

    /**
     * 输入框改为回复这一条。自己的评论不回复（列表里自己的评论不显示"回复"）。
     */
    private void replyTo(int uid, int recid, String username) {
        // Tapping your own comment or reply does nothing, and comment_pid keeps its earlier value.
        if (uid == UserManager.getUserId()) {
            return;
        }
        // A guest gets the login dialog and the reply target is not changed.
        if (!MyApplication.isLogin()) {
            showGoLoginDialog();
            return;
        }
        // Stays set until a post succeeds; a tap on another comment overwrites it, and only a
        // successful post resets it to 0.
        comment_pid = recid;
        etComment.setHint("回复 " + username + "：");
        KeyboardUtils.showSoftInput(etComment);
    }

    @OnClick(R.id.ll_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.btn_send)
    public void onSendClick() {
        // Trimmed, so whitespace-only input counts as empty and is never sent.
        String content = etComment.getText().toString().trim();
        // Emptiness is checked before login, so a guest with empty text sees the empty message
        // rather than the login dialog.
        if (content.isEmpty()) {
            showMsg("评论不能为空");
        } else if (!MyApplication.isLogin()) {
            showGoLoginDialog();
        } else {
            addComments(content);
        }
    }

    @Override
    public void onRefresh() {
        // Cancels a page request still running, from an earlier refresh or a load-more, so its
        // late result is not applied against the reset pno.
        if (commenDisposable != null && !commenDisposable.isDisposed()) {
            commenDisposable.dispose();
        }
        pno = 1;
        // Off until fillComments decides from the new first page whether more pages may exist.
        commentAdapter.setEnableLoadMore(false);
        getComments();
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is off while a page loads, so a pull cannot reset pno mid-request; fillComments
        // and loadFailed turn it back on.
        commentRefresh.setEnabled(false);
        getComments();
    }

    /**
     * 取第 pno 页评论
     */
    private void getComments() {
        // Offline: no request is made and pno stays the same, so the next attempt asks for the
        // same page.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(mContext.getResources().getString(R.string.net_error));
            loadFailed();
            return;
        }
        JSONObject object = new JSONObject();
        object.put("artid", artid);
        object.put("qtype", qtype);
        object.put("pno", pno);
        object.put("psize", psize);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        RetrofitManager.getInstance(mContext).getService()
                .getArticleComments(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<CommentInfo.ListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        commenDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<CommentInfo.ListBean> result) {
                        LogUtils.getResult(result);
                        // Success needs code 0 and non-null data; a null items list inside it is
                        // then treated as empty by fillComments.
                        if (result.getCode() == 0 && result.getData() != null) {
                            fillComments(result.getData().getItems());
                        } else {
                            // Any other code shows the server's info and takes the failure path,
                            // leaving pno unchanged.
                            showErrorMsg(result.getInfo());
                            loadFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onError----------------" + e.getMessage());
                        showErrorMsg(mContext.getResources().getString(R.string.net_error));
                        loadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void fillComments(List<CommentInfo> items) {
        // The spinner and the refresh lock are undone first, whichever path started the load.
        commentRefresh.setRefreshing(false);
        commentRefresh.setEnabled(true);
        if (items == null) {
            items = new ArrayList<>();
        }
        // pno still holds the page just fetched here, because it is incremented only at the end of
        // this method.
        if (pno == 1) {
            // 第一页替换列表
            commentAdapter.setNewData(items);
            if (items.isEmpty()) {
                commentAdapter.setEmptyView(R.layout.view_empty);
            }
            // Example: with psize 10, a first page of 10 items enables load-more, while 7 items
            // means no second page is ever requested.
            commentAdapter.setEnableLoadMore(items.size() >= psize);
        } else {
            commentAdapter.addData(items);
            // A short page, such as 4 of 10, ends load-more; loadMoreEnd(true) also hides the
            // load-more footer instead of showing a no-more line.
            if (items.size() < psize) {
                commentAdapter.loadMoreEnd(true);
            } else {
                commentAdapter.loadMoreComplete();
            }
        }
        // Advanced only on success, so the next load asks for the following page.
        pno++;
    }

    /**
     * 没取到：第一页失败时空列表显示空视图，加载更多失败时底部显示失败
     */
    private void loadFailed() {
        commentRefresh.setRefreshing(false);
        commentRefresh.setEnabled(true);
        // pno 1 means the first page failed; rows from an earlier load stay shown, and only an
        // empty list gets the empty view.
        if (pno == 1) {
            if (commentAdapter.getData().isEmpty()) {
                commentAdapter.setEmptyView(R.layout.view_empty);
            }
        } else {
            // The adapter shows its load failure footer; pno is unchanged, so a retry fetches the
            // same page.
            commentAdapter.loadMoreFail();
        }
    }

    /**
     * 发表评论；comment_pid 不为 0 时是对那一条的回复（dlevel 1）
     */
    private void addComments(String content) {
        // No request is made offline, and the typed text and reply target are kept.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(mContext.getResources().getString(R.string.net_error));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("artid", artid);
        jsonObject.put("qtype", qtype);
        jsonObject.put("pid", comment_pid);
        // Example: after choosing to reply to comment 57, pid is 57 and dlevel 1; a new comment
        // sends pid 0 and dlevel 0.
        jsonObject.put("dlevel", comment_pid == 0 ? 0 : 1);
        jsonObject.put("content", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Shown before subscribing and hidden in both onNext and onError, so every response path
        // closes it.
        XKProgressDialog.show(mContext, "正在发布...");
        RetrofitManager.getInstance(mContext).getService().addComments(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addcommenDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        XKProgressDialog.hideDialog(mContext);
                        if (result.getCode() == 0) {
                            // The message is chosen before comment_pid is cleared on the next
                            // line, so it still reflects whether this post was a reply.
                            showSuccessMsg(comment_pid == 0 ? "评论成功" : "回复成功");
                            // 回到发表新评论
                            comment_pid = 0;
                            etComment.setText("");
                            etComment.setHint("写评论…");
                            KeyboardUtils.hideSoftInput(CommonActivity.this);
                            AddScoreUtil.addScore(mContext, "discuss");
                            // Reloads from page 1 so the new comment shows, cancelling any page
                            // load still running.
                            onRefresh();
                        } else {
                            // On failure the typed text and reply target are kept, so the same
                            // post can be sent again.
                            showErrorMsg(result.getInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        XKProgressDialog.hideDialog(mContext);
                        LogUtils.d("Throwable" + e.getMessage());
                        showErrorMsg(mContext.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing both requests stops their callbacks from touching views after the screen is
        // gone.
        super.onDestroy();
        if (commenDisposable != null && !commenDisposable.isDisposed()) {
            commenDisposable.dispose();
        }
        if (addcommenDisposable != null && !addcommenDisposable.isDisposed()) {
            addcommenDisposable.dispose();
        }
    }
}
