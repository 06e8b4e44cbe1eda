/*
 * Binds a timeline of news flash items in a RecyclerView, each row with a time, a bracketed
 * title-plus-content line, an expandable content view and a share button. While binding, it posts
 * a DateChageEvent whenever an item's day string differs from the one bound before it. Tapping
 * share starts ShareActivity and registers the adapter on EventBus. The ShareEvent that comes back
 * carries a bitmap and opens a bottom dialog that shares the image through the Umeng share API,
 * and the adapter unregisters on receipt. Expanding and collapsing animate the row height through
 * ofItemViewHeight and the nested animator listeners.
 */
package cn.galvedex.caicube.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.Times7x24;
import cn.galvedex.caicube.event.DateChageEvent;
import cn.galvedex.caicube.mvp.activity.ShareActivity;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Times7x24Adapter extends BaseQuickAdapter<Times7x24.DatasBean, BaseViewHolder> {
    /**
     * Day string of the most recently bound item. It starts empty, so the first bind always posts
     * a date change.
     */
    String StrDate="";
    public Times7x24Adapter(List<Times7x24.DatasBean> data) {
        super(R.layout.times7x24_item_layout, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, final Times7x24.DatasBean item) {
        String formarTimeToString2 = DateUtils.getFormarTimeToString2(item.getPubtime());

        // The check follows bind order, not screen position: whichever row RecyclerView binds
        // next, whether scrolling down or back up, posts the new day when its date differs from
        // the last one bound.
        if (!formarTimeToString2.equals(StrDate)){
            StrDate = formarTimeToString2;
            DateChageEvent dateChageEvent = new DateChageEvent();
            dateChageEvent.setStrDate(StrDate);
            EventBus.getDefault().post(dateChageEvent);
        }

        // The combined line is set only when both title and content are non-empty. Otherwise
        // tv_title is cleared for this row.
        if(item.getContent() != null && !item.getContent().equals("") && item.getTitle() != null
                && !item.getTitle().equals("") && item.getContent() != null && !item.getContent().equals("")){
            String title_content = "【" + item.getTitle() + "】"+item.getContent();
          TextView tv_title =  helper.getView(R.id.tv_title);
         // With flag 1 the title part is colored: the span runs from index 1, just past the
         // opening bracket, up to the closing bracket. For title AB and content x, the text is
         // 【AB】x and n is 3, so the span covers indexes 1 and 2, which is AB.
         if (item.getFlag() == 1){
                int n = title_content.indexOf("】");
                SpannableStringBuilder builder = new SpannableStringBuilder(title_content );
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_red_view));
                builder.setSpan(greenSpan, 1, n, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_title.setText(builder);

            }else {
                tv_title.setText(title_content);
            }
        } else {
            // Clearing is needed because the TextView may still hold a recycled row's text.
            helper.setText(R.id.tv_title, "");
        }


        // Every bind resets the label to 展开 and the arrow icon. The block at the end of convert
        // then reapplies the stored expand state from item.isExpand().
        helper.setText(R.id.tv_timeNow, DateUtils.getFormarTimeToString3(item.getPubtime()))
                .setText(R.id.expand_collapse, "展开")
                .addOnClickListener(R.id.expand_collapse)
                .addOnClickListener(R.id.ll_share)
                .addOnClickListener(R.id.ll_expand)
                .addOnClickListener(R.id.tv_content)
                .setImageResource(R.id.img_expend, R.drawable.btn_zk);

        LinearLayout ll_expand = (LinearLayout) helper.getView(R.id.ll_expand);
        FontIconView ll_shaer = (FontIconView) helper.getView(R.id.ll_share);

        // The tap reads the current label text to pick a direction and stores the result in the
        // item, so the state survives recycling. Only this path passes animate as true, so only
        // user taps animate.
        ll_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textView = (TextView) helper.getView(R.id.expand_collapse);
                ImageView img_expend = (ImageView) helper.getView(R.id.img_expend);
                TextView tv_content = (TextView) helper.getView(R.id.tv_content);
                String str = textView.getText().toString();
                if (str != null && !str.equals("")) {
                    if (str.equals("展开")) {
                        item.setExpand(true);
                        textView.setText("收起");
                        img_expend.setImageResource(R.drawable.btn_zk_click);
                        openHolder(helper, tv_content, true);
                    }else{
                        item.setExpand(false);
                        textView.setText("展开");
                        img_expend.setImageResource(R.drawable.btn_zk);
                        closeHolder(helper, tv_content, true);
                    }
                }
            }
        });

        // The adapter registers before startActivity so it is already subscribed when a ShareEvent
        // is posted. The isRegistered check keeps repeated taps from registering it twice.
        ll_shaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShareActivity.class);
                intent.putExtra("share_title",item.getTitle());
                intent.putExtra("share_content",item.getContent());
                intent.putExtra("share_time",DateUtils.getFormarTimeToString4(item.getPubtime()));
                if (!EventBus.getDefault().isRegistered(Times7x24Adapter.this)) {
                    EventBus.getDefault().register(Times7x24Adapter.this);
                }
                mContext.startActivity(intent);
            }
        });

        // Rebinding applies the stored state without animation, setting visibility and alpha
        // directly.
        if (item.isExpand()) {
            TextView textView = (TextView) helper.getView(R.id.expand_collapse);
            textView.setText("收起");
            helper.setImageResource(R.id.img_expend, R.drawable.btn_zk_click);
            openHolder(helper, helper.getView(R.id.tv_content), false);
        } else {
            TextView textView = (TextView) helper.getView(R.id.expand_collapse);
            textView.setText("展开");
            closeHolder(helper, helper.getView(R.id.tv_content), false);
        }

    }

    /**
     * Runs on the main thread, where the dialog has to be built. Unregistering first means one
     * share tap yields one dialog, and later ShareEvents are ignored until share is tapped again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ShareEvent shareEvent) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        showShareDialog(shareEvent);

    }

    /**
     * Builds a dialog anchored to the bottom, full screen width and 210 dp tall, that can be
     * closed by back or an outside touch. mContext must be an Activity, because the install checks
     * and ShareAction cast it.
     */
    private void showShareDialog(final ShareEvent shareEvent) {
        final Dialog shareDialog = new Dialog(mContext, R.style.news_detail_shoucang_dialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.news_detail_share_dialog_layout, null);
        contentView.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the target app is missing, a toast is shown and the dialog stays open.
                // Otherwise the image is shared and the dialog is dismissed.
                boolean isInstallWX = UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN);
                if (!isInstallWX) {
                    ToastUtils.showShort(mContext, "您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN,shareEvent);
                shareDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This second option checks the same installed app as the first and differs only
                // in the platform passed to share.
                boolean isInstallWX = UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN);
                if (!isInstallWX) {
                    ToastUtils.showShort(mContext, "您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE,shareEvent);
                shareDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInstalled = UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.SINA);
                if (!isInstalled) {
                    ToastUtils.showShort(mContext, "您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA,shareEvent);
                shareDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInstalledQQ = UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.QQ);
                if (!isInstalledQQ) {
                    ToastUtils.showShort(mContext, "您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ,shareEvent);
                shareDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(contentView);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ConvertUtils.dp2px(210);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Wraps the event's bitmap as the shared image and also as its own thumbnail, then shares to
     * the chosen platform. A result calls shareSuccess, an error is only logged, and start and
     * cancel do nothing.
     */
    private void share(SHARE_MEDIA shareMedia,ShareEvent shareEvent){
        UMImage image =new UMImage(mContext, shareEvent.bitmap);
        image.setThumb(image);//设置缩略图
       new ShareAction((Activity) mContext)
        .setPlatform(shareMedia)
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
                if(throwable != null){
                    LogUtils.e(TAG,"throw:" + throwable.getMessage());
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        }).withMedia(image).share();
    }

    private void shareSuccess(){

    }


    /**
     * When expanding, the content is made visible first so that ofItemViewHeight measures the
     * taller height. The row grows from its current height, and only after that does the content
     * fade to alpha 1. Without animate, visibility and alpha are set at once.
     */
    public  static void openHolder(RecyclerView.ViewHolder holder, final View expandView, final boolean animate) {
        if (animate) {
            expandView.setVisibility(View.VISIBLE);
            final Animator animator = Times7x24Adapter.ofItemViewHeight(holder);
            final RecyclerView.ViewHolder finalHolder = holder;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animator) {
                    // Only the end alpha is given, so the fade starts from the view's current
                    // alpha, which is 0 after a collapse. This animator also keeps the holder
                    // unrecyclable while it runs.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(expandView, View.ALPHA, 1f);
                    alphaAnimator.addListener(new ViewHolderAnimatorListener(finalHolder));
                    alphaAnimator.start();
                }
            });
            animator.start();
        } else {
            expandView.setVisibility(View.VISIBLE);
            expandView.setAlpha(1f);
        }
    }

    /**
     * When collapsing, the content is hidden just long enough for ofItemViewHeight to measure the
     * shorter target height. It is then shown again so it stays visible while the row shrinks, and
     * at end or cancel it is set GONE with alpha 0.
     */
    public  static void closeHolder(RecyclerView.ViewHolder holder, final View expandView, final boolean animate) {

        if (animate) {
            expandView.setVisibility(View.GONE);
            final Animator animator = Times7x24Adapter.ofItemViewHeight(holder);
            expandView.setVisibility(View.VISIBLE);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    expandView.setVisibility(View.GONE);
                    expandView.setAlpha(0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    expandView.setVisibility(View.GONE);
                    expandView.setAlpha(0f);
                }
            });
            animator.start();
        } else {
            expandView.setVisibility(View.GONE);
            expandView.setAlpha(0f);
        }
    }

    /**
     * Returns an unstarted animator from the row's current measured height to its wrapped height
     * at the parent's width. For example, a row measured at 120 px whose content now needs 300 px
     * animates from 120 to 300. The row must be attached, because its parent's width is needed.
     */
    public static Animator ofItemViewHeight(RecyclerView.ViewHolder holder) {

        final View view = holder.itemView;
        final View parent = (View) view.getParent();
        if (parent == null) {
            throw new IllegalStateException("Cannot animate the layout of a view that has no parent");
        }

        final int startHeight = holder.itemView.getMeasuredHeight();

        // Measure the wrapped height the item view will animate to
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int measureHeight = holder.itemView.getMeasuredHeight();

        final Animator animator = LayoutAnimator.ofHeight(holder.itemView, startHeight, measureHeight);
        animator.addListener(new ViewHolderAnimatorListener(holder));
        // When the animation ends, the fixed pixel height used during it is replaced by
        // MATCH_PARENT width and WRAP_CONTENT height, so later content changes resize the row.
        animator.addListener(new LayoutParamsAnimatorListener(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return animator;
    }

    public static class LayoutAnimator {
        /**
         * The animator yields ints from start to end, and its listener turns each value into a
         * layout height.
         */
        public static Animator ofHeight(View view, int start, int end) {
            final ValueAnimator animator = ValueAnimator.ofInt(start, end);

            animator.addUpdateListener(new LayoutHeightUpdateListener(view));

            return animator;
        }

        public static class LayoutHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
            private final View mView;

            public LayoutHeightUpdateListener(View view) {
                mView = view;
            }

            /**
             * Each frame writes the animated int into the view's layout height and reapplies the
             * params, which requests a new layout pass.
             */
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                mView.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Marks the holder unrecyclable from animation start until end or cancel, so RecyclerView does
     * not reuse the row mid-animation.
     */
    public static class ViewHolderAnimatorListener extends AnimatorListenerAdapter {
        private final RecyclerView.ViewHolder mHolder;

        public ViewHolderAnimatorListener(RecyclerView.ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            mHolder.setIsRecyclable(false);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            mHolder.setIsRecyclable(true);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            mHolder.setIsRecyclable(true);
        }

    }

    /**
     * Applies fixed layout width and height once an animation ends. Nothing is applied on cancel.
     */
    public static class LayoutParamsAnimatorListener extends AnimatorListenerAdapter {
        private final View mView;
        private final int mParamsWidth;
        private final int mParamsHeight;

        public LayoutParamsAnimatorListener(View view, int width, int height) {
            mView = view;
            mParamsWidth = width;
            mParamsHeight = height;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            layoutParams.width = mParamsWidth;
            layoutParams.height = mParamsHeight;
            mView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Event carrying the bitmap to share, received by onRefreshEvent.
     */
    public static class ShareEvent {
        public Bitmap bitmap;

    }
}
