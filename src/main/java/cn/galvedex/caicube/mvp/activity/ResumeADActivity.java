/*
 * Shows the splash layout, starts LoadADService, and then waits about one second before deciding
 * where to go next. After the wait, loadAD reads a JSON list of ads cached in preferences and
 * keeps one whose start and end time checks pass in CurrentAdIndex. redirectTo reads that field
 * and opens one of three screens: the guide page on first install, one of two ad pages when an ad
 * was picked, or MainActivity3 otherwise. The calls run in a fixed chain: initViewsAndEvents,
 * initData, the animation end, loadAD, redirectTo, and finally finish.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.AdIndex;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.service.LoadADService;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告页
 */
public class ResumeADActivity extends BaseActivity {
    private static final String TAG = "ResumeADActivity";


    @BindView(R.id.iv_image)
    ImageView ivImage;

    /**
     * The ad picked by loadAD, or null when no cached entry qualifies; redirectTo reads it to
     * choose between the ad pages and the main screen.
     */
    private AdIndex CurrentAdIndex;
    /**
     * Sent as the isfull extra in string form; nothing in this class assigns it, so it goes out as
     * "0".
     */
    private int isFull = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewsAndEvents() {
        // 统一控制状态条样式
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        // loadAD does not talk to this service; it reads ads from preferences under the saved ad
        // key.
        startService(new Intent(this, LoadADService.class));
        initData();
    }

    private void initData() {

        // 渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(1000);
        ivImage.startAnimation(aa);
        // The end callback is the only caller of loadAD, and loadAD is the only caller of
        // redirectTo, so leaving this screen depends on the animation ending.
        aa.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                loadAD();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        });
    }

    // 跳到新手引导页面、广告页或首页
    private void redirectTo() {
        // The first-install flag defaults to true, so the first launch opens the guide once and
        // clears the flag; later launches skip the guide.
        if (SPUtils.getInstance().getBoolean("is_first_install_3.1.2", true)) {
            SPUtils.getInstance().put("is_first_install_3.1.2", false);
            startActivity(new Intent(getApplicationContext(),
                    NewGuideActivity.class));
        } else {
            if (CurrentAdIndex != null) {
                String img = CurrentAdIndex.getImgurl();
                // Keeps only the name after the last slash, e.g. a/b/ad.png gives ad.png; a URL
                // with no slash gives the whole string, because lastIndexOf returns -1 and the
                // start index becomes 0.
                String imagePath = img.substring(
                        CurrentAdIndex.getImgurl().lastIndexOf("/") + 1,
                        CurrentAdIndex.getImgurl().length());
                // A full value of 0 opens AdActivity and any other value opens AdFullActivity;
                // both receive the same extras.
                if (CurrentAdIndex.getFull() == 0) {
                    startActivity(new Intent(getApplicationContext(),
                            AdActivity.class).putExtra("start_ad_imgpath",
                            imagePath).putExtra("url", CurrentAdIndex.getLinkurl()).putExtra
                            ("covertext", CurrentAdIndex.getCovertext()).putExtra("isfull", isFull + "").putExtra("ad_sort", "background"));
                } else {
                    startActivity(new Intent(getApplicationContext(),
                            AdFullActivity.class).putExtra("start_ad_imgpath",
                            imagePath).putExtra("url", CurrentAdIndex.getLinkurl()).putExtra
                            ("covertext", CurrentAdIndex.getCovertext()).putExtra("isfull", isFull + "").putExtra("ad_sort", "background"));
                }
            } else {
                startActivity(new Intent(getApplicationContext(),
                        MainActivity3.class));
            }
        }
        // Runs after every branch, so this screen never stays in the back stack under the page it
        // opened.
        finish();
    }

    private void loadAD() {
        try {
            // Any exception here, such as malformed JSON, is printed and swallowed, and redirectTo
            // still runs afterwards; a blank or missing value skips parsing and leaves
            // CurrentAdIndex null.
            String hisList = SPUtils.getInstance().getString("save_ad_data");
            if (hisList == null || hisList.equals("")) {

            } else {
                Gson gson = new Gson();
                List<AdIndex> list = new ArrayList<>();
                list = gson.fromJson(hisList, new TypeToken<List<AdIndex>>() {
                }.getType());
                if (list != null && list.size() > 0) {

                    for (int i = 0; i < list.size(); i++) {
                        String stime = list.get(i).getStime();
                        String etime = list.get(i).getEtime();

                        boolean fa = false;
                        boolean fb = false;
                        // A blank start or end time leaves its flag false; an entry is taken only
                        // when the start check is false and the end check is true, so an entry
                        // with a blank end time is never picked.
                        if (stime != null && !stime.equals("")) {
                            fa = DateUtils.isCurrentBigger(stime);
                        }
                        if (etime != null && !etime.equals("")) {
                            fb = DateUtils.isCurrentBigger(etime);
                        }
                        if (!fa && fb) {
                            // Later matches overwrite earlier ones, so the last qualifying entry
                            // in the list wins.
                            CurrentAdIndex = list.get(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        redirectTo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
