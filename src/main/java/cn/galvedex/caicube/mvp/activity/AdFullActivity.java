/*
 * Shows a launch advertisement in the activity_ad_full layout, which has no logo area, from an
 * image file path passed in the intent. A skip label counts down each second, and the screen
 * leaves after three seconds, on a skip tap, or on a tap on the image. An empty or missing ad_sort
 * extra makes every exit start MainActivity3, while a set value makes exits only finish and is
 * passed on as background when the image opens NewsDetailActivity. The two runnables share
 * mHandler and showTime, and isBtn_skip keeps the timed exit from acting after the user has left.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.ImgUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;

/**
 * 启动页广告
 *
 */

public class AdFullActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.btn_txt)
    TextView btnTxt;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.btn_covertext)
    TextView btnCovertext;
    @BindView(R.id.tl_text)
    RelativeLayout tlText;

    private String imgAdPath;
    private String url;
    private String title;
    /**
     * Total display time in milliseconds, also read by the countdown, which subtracts 1000 on each
     * tick.
     */
    private int showTime = 3000;
    private String isFull;
    /**
     * Filled from the ad_sort extra; null or empty sends every exit to MainActivity3, and any
     * other text only closes this screen.
     */
    private String ADbackgroun = "";
    /**
     * Once true, the timed exit does nothing, so a skip or image tap is not followed by a second
     * navigation.
     */
    private boolean isBtn_skip = false;
    private String covertext;
    private Handler mHandler = new Handler();

    /**
     * Timed exit that runs showTime milliseconds after setup unless the user has already left.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBtn_skip) {
                if (ADbackgroun == null || ADbackgroun.equals("")) {
                    startActivity(new Intent(AdFullActivity.this, MainActivity3.class));
                }
                finish();
            }
        }
    };
    /**
     * Updates the skip label every second from showTime: 3000 shows 跳过3s, then 2000 shows 跳过2s,
     * and so on, reposting itself until onDestroy removes it.
     */
    private Runnable showTimeRunnable = new Runnable() {
        @Override
        public void run() {
            btnTxt.setText("跳过" + showTime / 1000 + "s");
            showTime -= 1000;
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init();
        try {
            url = getIntent().getStringExtra("url");
            imgAdPath = getIntent().getStringExtra("start_ad_imgpath");
            isFull = getIntent().getStringExtra("isfull");
            ADbackgroun = getIntent().getStringExtra("ad_sort");
            covertext = getIntent().getStringExtra("covertext");
            if (covertext != null) {
                btnCovertext.setText(covertext);
            }
            // A path that yields no bitmap closes the screen straight away, using the same ad_sort
            // rule as the other exits.
            Bitmap bitmap = ImgUtils.getBitmap(mContext, imgAdPath);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                if (ADbackgroun == null || ADbackgroun.equals("")) {
                    startActivity(new Intent(AdFullActivity.this, MainActivity3.class));
                }
                finish();
            }
            // The delay is read here as 3000, since the countdown runnable is only queued and has
            // not yet run to lower showTime.
            mHandler.postDelayed(showRunnable, showTime);
            mHandler.post(showTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(AdFullActivity.this, MainActivity3.class));
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_txt, R.id.image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_txt:
                // Skip follows the ad_sort rule; the flag set after finish still precedes any
                // timer run, because finish only schedules the close on the main thread.
                if (ADbackgroun == null || ADbackgroun.equals("")) {
                    startActivity(new Intent(AdFullActivity.this, MainActivity3.class));
                }
                finish();
                isBtn_skip = true;
                break;
            case R.id.image:
                // Without a url the image tap is ignored. With one, NewsDetailActivity gets the
                // url with type 10, plus ad_sort background when the extra was set.
                if (!CommonUtils.isEmpty(url)) {
                    isBtn_skip = true;
                    if (ADbackgroun != null && !ADbackgroun.equals("")) {
                        startActivity(new Intent(AdFullActivity.this, NewsDetailActivity.class)
                                .putExtra("title", "")
                                .putExtra("url", url)
                                .putExtra("type", 10)
                                .putExtra("ad_sort", "background")
                        );
                    } else {
                        startActivity(new Intent(AdFullActivity.this, NewsDetailActivity.class)
                                .putExtra("title", "")
                                .putExtra("url", url)
                                .putExtra("type", 10)
                        );
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean enableSlideClose() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad_full;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown reposts itself, so it and the timed exit must be removed here before the
        // handler reference is cleared.
        mHandler.removeCallbacks(showRunnable);
        mHandler.removeCallbacks(showTimeRunnable);
        mHandler = null;
    }

    private void toIntent(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
