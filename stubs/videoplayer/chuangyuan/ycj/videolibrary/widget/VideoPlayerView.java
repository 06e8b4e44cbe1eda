// Stand-in for the ycj video player's widget.VideoPlayerView (chuangyuan.ycj.videolibrary), which no registry serves.
package chuangyuan.ycj.videolibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;

/**
 * The video area: a cover image with the title and a play mark until the video plays, then the
 * video itself. A tap plays or pauses; 全屏 puts the view over the whole window (turning the
 * screen to landscape unless vertical full screen is set). Scrolled out of the window, the video
 * pauses.
 */
public class VideoPlayerView extends FrameLayout {
    private final TextureView textureView;
    private final ImageView previewImage;
    private final TextView titleView;
    private final TextView playMark;
    private final TextView fullScreenButton;
    private ExoUserPlayer player;
    private boolean wGh;
    private boolean verticalFullScreen;
    private int videoWidth, videoHeight;
    // 全屏前的位置，不在全屏时为 null
    private ViewGroup home;
    private int homeIndex;
    private ViewGroup.LayoutParams homeParams;
    private boolean moving;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setBackgroundColor(0x66000000);
        titleView.setPadding(dp(10), dp(6), dp(10), dp(6));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playMark = new TextView(context);
        playMark.setText("▶");
        playMark.setTextColor(Color.WHITE);
        playMark.setTextSize(24);
        playMark.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x99000000);
        playMark.setBackground(circle);
        addView(playMark, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        fullScreenButton = new TextView(context);
        fullScreenButton.setText("全屏");
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setTextSize(13);
        fullScreenButton.setBackgroundColor(0x66000000);
        fullScreenButton.setPadding(dp(10), dp(6), dp(10), dp(6));
        fullScreenButton.setVisibility(GONE);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (home == null) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.startPlayer();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * true: the whole video is shown, filling the width or the height and keeping its shape;
     * false: the video is stretched over the whole view.
     */
    public void setWGh(boolean wGh) {
        this.wGh = wGh;
        requestLayout();
    }

    /**
     * true: full screen keeps the screen upright instead of turning it to landscape.
     */
    public void setVerticalFullScreen(boolean verticalFullScreen) {
        this.verticalFullScreen = verticalFullScreen;
    }

    /**
     * The cover shown until the video plays; the caller loads the picture into it.
     */
    public ImageView getPreviewImage() {
        return previewImage;
    }

    /**
     * Makes the player the one this view shows.
     *
     * @return the player it showed before, or null
     */
    public ExoUserPlayer bind(ExoUserPlayer player) {
        ExoUserPlayer old = this.player;
        this.player = player;
        return old == player ? null : old;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void showCover() {
        previewImage.setVisibility(VISIBLE);
        playMark.setVisibility(VISIBLE);
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? GONE : VISIBLE);
        fullScreenButton.setVisibility(GONE);
        exitFullScreen();
    }

    public void showVideo() {
        previewImage.setVisibility(GONE);
        fullScreenButton.setVisibility(VISIBLE);
    }

    public void showPlaying(boolean playing) {
        playMark.setVisibility(playing ? GONE : VISIBLE);
        titleView.setVisibility(playing || TextUtils.isEmpty(titleView.getText()) ? GONE : VISIBLE);
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        if (wGh && videoWidth > 0 && videoHeight > 0 && w > 0 && h > 0) {
            // 保持比例，铺满宽或者高，居中
            float scale = Math.min((float) w / videoWidth, (float) h / videoHeight);
            int vw = (int) (videoWidth * scale);
            int vh = (int) (videoHeight * scale);
            textureView.layout((w - vw) / 2, (h - vh) / 2, (w + vw) / 2, (h + vh) / 2);
        }
    }

    public void onOrientationChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null && player.isPlaying()) {
                enterFullScreen();
            }
        } else if (!verticalFullScreen) {
            exitFullScreen();
        }
    }

    private void enterFullScreen() {
        Activity activity = activity();
        if (home != null || activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        home = (ViewGroup) getParent();
        homeIndex = home.indexOfChild(this);
        homeParams = getLayoutParams();
        moving = true;
        home.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moving = false;
        activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (!verticalFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        fullScreenButton.setText("退出全屏");
    }

    public void exitFullScreen() {
        Activity activity = activity();
        if (home == null || activity == null) {
            return;
        }
        moving = true;
        ((ViewGroup) getParent()).removeView(this);
        home.addView(this, Math.min(homeIndex, home.getChildCount()), homeParams);
        moving = false;
        home = null;
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        if (!verticalFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        fullScreenButton.setText("全屏");
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!moving && player != null) {
            player.pause();
        }
        super.onDetachedFromWindow();
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
