/*
 * Shows one quick-news item whose title, content and time arrive in the launching Intent, and lets
 * the user share it to one of four platforms. A share click first checks that the platform's app
 * is installed. It then records the platform in type, registers this activity on the default
 * EventBus, and opens ShareActivity with the item's text and formatted time. When a
 * Times7x24Adapter.ShareEvent carrying a bitmap is posted, the activity unregisters on the main
 * thread and passes the bitmap to a Umeng ShareAction for the recorded platform. Back, by the
 * on-screen button or the hardware key, opens MainActivity3 before finishing when the launch type
 * was 11.
 */
package cn.galvedex.caicube.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.Times7x24Adapter;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类说明:快讯页面
 */
public class QuickNewsActivity extends BaseActivity {
    private static final String TAG = "QuickNewsActivity";
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.ll_weixin_circle)
    LinearLayout llWeixinCircle;
    @BindView(R.id.ll_weibo)
    LinearLayout llWeibo;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    /**
     * Raw time string from the put_time extra. It is formatted only when it is handed to
     * ShareActivity.
     */
    private String time;
    private int recid;
    /**
     * Platform picked by the last share click: 0 WeChat, 1 WeChat moments, 2 Weibo, 3 QQ.
     * showShareDialog reads it only when the event arrives later, so it must be set before share()
     * runs.
     */
    private int type;
    private String title;
    private String content;
    /**
     * Launch mode from the type extra, 0 when absent. Only the value 11 makes back navigation
     * start MainActivity3 before finishing.
     */
    private int OpenType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_news_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        time = getIntent().getStringExtra("put_time");
        recid = getIntent().getIntExtra("recid", -1);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        OpenType = getIntent().getIntExtra("type", 0);
        // The texts are set only when both extras are present; if either is null, both views keep
        // the text from the layout.
        if (title != null && content != null) {
            txtTitle.setText("" + title);
            txtContent.setText("" + content);
        }
    }

    @OnClick({R.id.ll_weixin, R.id.ll_weixin_circle, R.id.ll_weibo, R.id.ll_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weixin:
                // Both WeChat rows check for the WEIXIN app; they differ only in the type value
                // recorded for the later share.
                if (!UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                } else {
                    type = 0;
                    share();
                }
                break;
            case R.id.ll_weixin_circle:
                if (!UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                } else {
                    type = 1;
                    share();
                }
                break;
            case R.id.ll_weibo:
                if (!UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                } else {
                    type = 2;
                    share();
                }
                break;
            case R.id.ll_qq:
                if (!UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                } else {
                    type = 3;
                    share();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ll_back)
    public void onBackClick() {
        // Same rule as onKeyDown, so the on-screen back and the hardware back key behave alike.
        if (OpenType == 11) {
            Intent intent = new Intent(getApplicationContext(), MainActivity3.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back-key press is consumed by returning true, so the default back handling does not
        // also run; other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OpenType == 11) {
                Intent intent = new Intent(getApplicationContext(), MainActivity3.class);
                startActivity(intent);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void share() {
        Intent intent = new Intent(mContext, ShareActivity.class);
        intent.putExtra("share_title", title);
        intent.putExtra("share_content", content);
        intent.putExtra("share_time", DateUtils.getFormarTimeToString4(time));
        intent.putExtra("share_time", DateUtils.getFormarTimeToString4(time));
        // Registers only when not already registered, because EventBus rejects a second
        // registration of the same subscriber. The activity stays registered while ShareActivity
        // is in front.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext.startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread. Because it unregisters first, only the first ShareEvent after
     * a share click is handled; later ones are not received until the next click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(Times7x24Adapter.ShareEvent event) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        showShareDialog(event);
    }

    /**
     * A type outside 0 to 3 leads to no share at all.
     */
    private void showShareDialog(Times7x24Adapter.ShareEvent event) {
        switch (type) {
            case 0:
                share(SHARE_MEDIA.WEIXIN, event);
                break;
            case 1:
                share(SHARE_MEDIA.WEIXIN_CIRCLE, event);
                break;
            case 2:
                share(SHARE_MEDIA.SINA, event);
                break;
            case 3:
                share(SHARE_MEDIA.QQ, event);
                break;
        }
    }

    /**
     * The parameter type hides the field and holds the SHARE_MEDIA chosen in showShareDialog. The
     * event's bitmap is used as both the image and its own thumbnail. The cast requires mContext
     * to be an Activity.
     */
    private void share(SHARE_MEDIA type, Times7x24Adapter.ShareEvent event) {
        UMImage image = new UMImage(mContext, event.bitmap);
        image.setThumb(image);
        new ShareAction((Activity) mContext)
                .setPlatform(type)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        shareSuccess();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // Errors are only logged, and the user sees no message.
                        if (throwable != null) {
                            LogUtils.e(TAG, "throw:" + throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .withMedia(image)
                .share();
    }

    private void shareSuccess() {

    }

    /**
     * Posting this nested type does not reach onRefreshEvent, which subscribes to
     * Times7x24Adapter.ShareEvent instead.
     */
    public static class ShareEvent {
        public Bitmap bitmap;
    }
}
