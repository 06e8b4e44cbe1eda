/*
 * Builds a floating top bar over a topic detail list. It inflates the header layout into the
 * suspended container, wires the back and share buttons, and registers itself as the list's scroll
 * listener. While the list scrolls, the bar's background and title fade in over a distance equal
 * to the header view's height. The channel strip appears once the item at adapter position 1
 * reaches the bar, and the channel indicator follows the first fully visible item. updateHeader
 * must run before updateHeaderData or any scroll callback, since both use the views it looks up,
 * and sharing uses the channel that updateHeaderData stores.
 */
package cn.galvedex.caicube.factory.header;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.TopicDetailNews;
import cn.galvedex.caicube.changemode.ChangeModeHelper;
import cn.galvedex.caicube.holder.topic.TopicDetailChannelsPageHolder;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.ToastUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.disposables.Disposable;

public class TopicDetailHeaderHelperHelper extends AbsUpdateHeaderHelper {
    private View view;

    private View topView;
    private View channelView;
    Activity mActivity;
    /**
     * Fade distance in pixels, read from the header view's height on a scroll while still 0,
     * because a freshly inflated view has not been measured yet.
     */
    private int maxScroll = 0;
    private int scrollY = 0;
    TextView tvTitle;

    TopicDetailChannelsPageHolder topicDetailChannelsPageHolder;
    TopicDetailNews.TopicChannel topicChannel;
    private String summary;
    private String shareUrl;
    private String shareURL;
    private Disposable disposable;
    private String fromType;
    RecyclerView recyclerView;


    private TextView tv_retry;

    public TopicDetailHeaderHelperHelper(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getNotchHeight() {
        return 0;
    }

    @Override
    public void updateHeader(FrameLayout frameLayoutTop, FrameLayout frameLayoutSuspended, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        view = View.inflate(frameLayoutSuspended.getContext(), R.layout.item_topic_header_view, frameLayoutSuspended);
        topView = view.findViewById(R.id.rl_top_container);
        channelView = view.findViewById(R.id.topic_channel);
        tvTitle = view.findViewById(R.id.txt_title);
        // INVISIBLE rather than GONE keeps the strip's space in the layout until onScrolled
        // decides to show it.
        channelView.setVisibility(View.INVISIBLE);
        View back = view.findViewById(R.id.rl_back);
        View share = view.findViewById(R.id.rl_share);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        boolean dayMode = ChangeModeHelper.isDayMode(view.getContext());
        // 255 gives a white bar in day mode and 0 a black one in night mode; the bar starts fully
        // opaque, and the first scroll recomputes its alpha from the offset.
        int color = dayMode ? 255 : 0;
        topView.setBackgroundColor(Color.argb(255, color, color, color));
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Retried on every scroll until the header has a non-zero height.
        if (maxScroll == 0) {
            maxScroll = view.getHeight();
        }
        scrollY = recyclerView.computeVerticalScrollOffset();
        boolean dayMode = ChangeModeHelper.isDayMode(view.getContext());
        int color = dayMode ? 255 : 0;
        if (scrollY >= maxScroll) {
            topView.setBackgroundColor(Color.argb(255, color, color, color));
            tvTitle.setAlpha(1F);
        } else {
            // 1 - (maxScroll - scrollY) / maxScroll equals scrollY / maxScroll; for example,
            // maxScroll 200 and scrollY 50 give background alpha (int) 63.75 = 63 and title alpha
            // 0.25. While maxScroll is still 0, any non-negative offset takes the branch above, so
            // this division only runs with maxScroll > 0.
            topView.setBackgroundColor(Color.argb((int) (255 * (1 - (maxScroll - scrollY) * 1.0F / maxScroll)), color, color, color));
            tvTitle.setAlpha(1 - (maxScroll - scrollY) * 1.0F / maxScroll);
        }
        // The item at adapter position 1 acts as the trigger. Once its bottom edge is at or above
        // the bar's bottom, the channel strip is shown at full scale; while it is lower, the strip
        // is squashed to horizontal scale 0 instead of being hidden. If that holder is not
        // currently laid out, the strip is shown.
        RecyclerView.ViewHolder holderByPositions = recyclerView.findViewHolderForAdapterPosition(1);
        if (holderByPositions != null) {
            int bottom = holderByPositions.itemView.getBottom();
            if (bottom <= view.getBottom()) {
                channelView.setVisibility(View.VISIBLE);
                channelView.setScaleX(1.0f);
            } else {
                channelView.setScaleX(0.0f);
            }
        } else {
            channelView.setScaleX(1.0f);
            channelView.setVisibility(View.VISIBLE);
        }

        //处理指示器
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Returning here skips only the indicator sync; the fading and the strip visibility above
        // have already been applied.
        if (linearLayoutManager == null) return;
        if (topicDetailChannelsPageHolder == null || topicDetailChannelsPageHolder.magicIndicator == null)
            return;
        // Positions 0 and 1 precede the channel content, so position i maps to channel index i -
        // 2. For example, a first fully visible item at 4 selects tab 2; values 0, 1 and -1 (no
        // fully visible item) leave the indicator unchanged.
        int i = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (i > 1) {
            topicDetailChannelsPageHolder.magicIndicator.onPageScrolled(i - 2, 0, 0);
            topicDetailChannelsPageHolder.magicIndicator.onPageSelected(i - 2);
        }
    }

    /**
     * Falls back to 0 before updateHeaderData has created the page holder.
     */
    public int selectIndex() {
        if (topicDetailChannelsPageHolder == null) return 0;
        return topicDetailChannelsPageHolder.selectIndex;
    }

    /**
     * 更新当前头部bean
     * @param position 位置
     * @param topicChannel 数据
     */
    public void updateHeaderData(int position, TopicDetailNews.TopicChannel topicChannel) {
        // A new BaseViewHolder wraps channelView on every call, while the page holder is created
        // once and reused, so onScrolled keeps driving the same holder's magicIndicator.
        BaseViewHolder baseViewHolder = new BaseViewHolder(channelView);
        if (topicDetailChannelsPageHolder == null)
            topicDetailChannelsPageHolder = new TopicDetailChannelsPageHolder();
        topicDetailChannelsPageHolder.selectIndex = position;
        topicDetailChannelsPageHolder.convert(baseViewHolder, recyclerView, topicChannel,false);
        this.topicChannel = topicChannel;
        if (topicChannel != null) {
            if (topicChannel.getShareURL() != null) {
                // shareURL changes only when the channel supplies a share URL; otherwise the
                // previous value stays.
                shareURL = CommonUtils.getADURL(topicChannel.getShareURL());
            }
        }
        tvTitle.setText(topicChannel.getNewstitle());
    }

    private void showShareDialog() {
        // Bottom-aligned share sheet. Each platform button checks through Umeng that the app is
        // installed: if it is not, a toast is shown and the dialog stays open; if it is, the share
        // starts and the dialog closes.
        final Dialog dialog = new Dialog(mActivity, R.style.news_detail_shoucang_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.news_detail_share_dialog_layout, null);
        root.findViewById(R.id.ll_weixin).setOnClickListener(v -> {
            if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                ToastUtils.showShort(mActivity, "您还没有安装微信");
                return;
            }
            share(SHARE_MEDIA.WEIXIN);
            dialog.dismiss();
        });
        root.findViewById(R.id.ll_weixin_circle).setOnClickListener(v -> {
            // Moments sharing lives inside the WeChat app, so this checks for WEIXIN rather than
            // WEIXIN_CIRCLE.
            if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                ToastUtils.showShort(mActivity, "您还没有安装微信");
                return;
            }
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
            dialog.dismiss();
        });
        root.findViewById(R.id.ll_weibo).setOnClickListener(v -> {
            if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA)) {
                ToastUtils.showShort(mActivity, "您还没有安装微博");
                return;
            }
            share(SHARE_MEDIA.SINA);
            dialog.dismiss();
        });
        root.findViewById(R.id.ll_qq).setOnClickListener(v -> {
            if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ)) {
                ToastUtils.showShort(mActivity, "您还没有安装QQ");
                return;
            }
            share(SHARE_MEDIA.QQ);
            dialog.dismiss();
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Window attributes are applied after show(); the sheet spans the full screen width at a
        // fixed 210dp height.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ConvertUtils.dp2px(210);
            dialogWindow.setAttributes(lp);
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CommonUtils.isEmpty(fromType);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    private void share(SHARE_MEDIA shareMedia) {
        // Does nothing until updateHeaderData has stored a channel. Otherwise it shares a web link
        // to shareURL, with the channel's title and description and a fixed PNG thumbnail.
        if (topicChannel == null) return;
        UMImage umImage = new UMImage(mActivity, "https://app.newsapp.example/nweb/res/app/img/wxshare.png");
        umImage.compressFormat = Bitmap.CompressFormat.PNG;
        UMWeb umWeb = new UMWeb(shareURL);
        umWeb.setTitle(topicChannel.getNewstitle());
        umWeb.setDescription(topicChannel.getDescription());
        umWeb.setThumb(umImage);
        new ShareAction(mActivity).setPlatform(shareMedia).setCallback(umShareListener).withMedia(umWeb).share();
    }
}
