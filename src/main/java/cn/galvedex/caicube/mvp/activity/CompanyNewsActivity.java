/*
 * Shows the news screen for one company, whose id and long name come from the launching Intent.
 * Its title bar has a back button and a right button that opens a share sheet at the bottom of the
 * screen. initViewsAndEvents reads the extras, fills the title bar and then sets up the list.
 * Sharing runs onViewClicked → showShareDialog → share, which builds a web link from the stored id
 * and name and hands it to the UMeng share SDK. onActivityResult forwards results back to that
 * SDK, and onDestroy disposes any pending list subscription.
 */
package cn.galvedex.caicube.mvp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.utils.LogUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 企业动态
 */
public class CompanyNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * View fields injected by ButterKnife.bind(this) in onCreate.
     */
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_img_right)
    LinearLayout llImgRight;
    @BindView(R.id.my_history_recyclerView)
    RecyclerView myHistoryRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Paging state: onRefresh sets isRefresh and resets page to 0; pagesize gives ten items per
     * page.
     */
    private boolean isRefresh = false;
    private int page = 0;
    private int pagesize = 10;
    /**
     * Both are read from the Intent and used for the title and the share link; an absent extra
     * leaves them null, and string concatenation then writes "null" into the link.
     */
    private String company_id;
    private String cLongName;
    /**
     * Disposed in onDestroy, but only when it is non-null and not already disposed.
     */
    private Disposable hisListDisposable;
    private static final String TAG = "CompanyNewsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_browsehistory;
    }


    @Override
    protected void initViewsAndEvents() {
        // Must run first, because the title text and the share link depend on the values it reads.
        getIntentdata();
        txtTitle.setText(cLongName);
        llBack.setVisibility(View.VISIBLE);
        llImgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.drawable.btn_more);
        initRecyclerView();
    }

    private void getIntentdata() {
        // The extras are read with the keys "newsCompanyId" and "cLongName".
        company_id = getIntent().getStringExtra("newsCompanyId");
        cLongName = getIntent().getStringExtra("cLongName");
    }

    private void initRecyclerView() {
    }


    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 0;
    }

    @Override
    public void onLoadMoreRequested() {
        // Turning off the swipe layout while more items load stops a pull-to-refresh from starting
        // at the same time.
        swipeLayout.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hisListDisposable != null && !hisListDisposable.isDisposed()) {
            hisListDisposable.dispose();
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_img_right})
    public void onViewClicked(View view) {
        // Dispatches on the id of the clicked view: back finishes the activity and the right
        // button opens the share sheet.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_img_right:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // The sheet layout is inflated with a null parent, because the dialog becomes its parent
        // through setContentView.
        final Dialog shareDialog = new Dialog(this, R.style.news_detail_shoucang_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.news_detail_share_dialog_layout, null);
        root.findViewById(R.id.ll_weixin).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each platform button first checks that the matching app is installed; if
                        // it is not, it shows a message and leaves the dialog open, and it only
                        // dismisses after starting the share.
                        if (!UMShareAPI.get(mContext).isInstall(CompanyNewsActivity.this, SHARE_MEDIA.WEIXIN)) {
                            showMsg("您还没有安装微信");
                            return;
                        }
                        share(SHARE_MEDIA.WEIXIN);
                        shareDialog.dismiss();
                    }
                });

        root.findViewById(R.id.ll_weixin_circle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing to the WeChat circle feed goes through the WeChat app, so this
                        // check tests for WEIXIN rather than WEIXIN_CIRCLE.
                        if (!UMShareAPI.get(mContext).isInstall(CompanyNewsActivity.this, SHARE_MEDIA.WEIXIN)) {
                            showMsg("您还没有安装微信");
                            return;
                        }
                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                        shareDialog.dismiss();
                    }
                });

        root.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(CompanyNewsActivity.this, SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                shareDialog.dismiss();
            }
        });
        root.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(CompanyNewsActivity.this, SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                shareDialog.dismiss();
            }
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(root);
        // The back key or a touch outside the sheet closes it.
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

        // Window settings are applied after show(), and getWindow() may return null, hence the
        // guard.
        Window dialogWindow = shareDialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            dialogWindow.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style); // 添加动画
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // Full screen width and a fixed height of 210 dp converted to pixels; for example, at
            // a density of 3 that is 630 px.
            lp.width = ScreenUtils.getScreenWidth(); // 宽度
            lp.height = ConvertUtils.dp2px(210);
            dialogWindow.setAttributes(lp);
        }
    }

    private void share(SHARE_MEDIA shareMedia) {
        // The thumbnail is a remote image that the SDK compresses as PNG.
        UMImage image = new UMImage(this, "https://app.newsportal.example/nweb/res/app/img/wxshare.png");//网络图片
        image.compressFormat = Bitmap.CompressFormat.PNG;
        // The query string is built by concatenating the company id and name; the name is also the
        // title, and the description is the name followed by "的主页".
        UMWeb web = new UMWeb("https://app.newsportal.example/nweb/wap/companylist.html?company_id=" + company_id + "&company_name=" + cLongName);
        web.setTitle(cLongName);//标题
        web.setDescription(cLongName + "的主页");//描述
        web.setThumb(image);
        // The share runs asynchronously, and its outcome is reported to umShareListener.
        new ShareAction(this).setPlatform(shareMedia).setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Only onError acts, logging the throwable's message when one is supplied; start, result and
     * cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so that its callbacks fire for platforms that
        // return to this activity through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Requests KitKat-style translucency while leaving status bar translucency turned off.
     */
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}
