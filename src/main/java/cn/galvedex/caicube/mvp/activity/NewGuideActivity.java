/*
 * Runs a four-page onboarding pager, with one GuideFragment per drawable in images. The enter
 * button shows only on the last page. Both that button and the back key open MainActivity3 and
 * close this screen, so the guide is not on the back stack. At creation, the button's container is
 * sized in proportion to the screen width.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.GuideAdapter;
import cn.galvedex.caicube.listener.BackHandleInterface;
import cn.galvedex.caicube.mvp.fragment.GuideFragment;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.utils.StatusBarUtils2;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 指导界面
 *
 */
public class NewGuideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, BackHandleInterface {
    private List<Fragment> fragments;
    private GuideAdapter adapter;

    /**
     * One guide page per entry. The index 3 checks below treat the fourth entry as the last page.
     */
    private int[] images = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};

    @BindView(R.id.guide_view_pager)
    ViewPager guideViewPager;
    @BindView(R.id.btn_enter)
    ImageView btnEnter;
    @BindView(R.id.rl_btn)
    RelativeLayout rlBtn;
    /**
     * Screen size, read once in getBtnLoaction.
     */
    private int screenHight = 0;
    private int screenWidth = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.with(this).init();
        // The status bar is set up before the layout is inflated, then the views are bound.
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            // Leaves the guide for the main screen and finishes, so back does not return here.
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewGuideActivity.this, MainActivity3.class));
                finish();
            }
        });
        getBtnLoaction();
        init();
    }

    /**
     * Scales a base container of 278x66 with a bottom margin of 40 by the screen width ratio times
     * 1.5.
     */
    private void getBtnLoaction() {
        screenHight = ScreenUtils.getScreenHeight();
        screenWidth = ScreenUtils.getScreenWidth();
        // The scale is the width relative to 1080. 1080 gives scale 1, so the container is 417x99
        // with margin 60. 720 gives scale 2/3, so it is smaller. 2160 gives scale 2, so it is
        // 834x198 with margin 120.
        float scaleW = screenWidth / 1080f;
        if (scaleW == 0) {
            scaleW = 1080 / screenWidth;
        }

        //变换比例
        float transitionScale = 1.5f;
        float translate = scaleW * transitionScale;

        //按钮最终宽高
        int width = (int) (translate * 278);
        int height = (int) (translate * 66);
        int marginBottom = (int) (translate * 40);
        // The container's parent must be a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                rlBtn.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.bottomMargin = marginBottom;
        rlBtn.setLayoutParams(layoutParams);
    }

    //初始化
    private void init() {
        fragments = new ArrayList<Fragment>();
        //引导页一个获取四个fragment
        for (int i = 0; i < images.length; i++) {
            GuideFragment fragment = new GuideFragment(images[i]);
            fragments.add(fragment);
        }
        adapter = new GuideAdapter(getSupportFragmentManager(), fragments);
        guideViewPager.setAdapter(adapter);
        guideViewPager.addOnPageChangeListener(this);
    }

    //ViewPager滑动监听
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 3) {
            btnEnter.setVisibility(View.VISIBLE);
        } else {
            btnEnter.setVisibility(View.GONE);
        }
    }

    //ViewPager滑动监听
    @Override
    public void onPageSelected(int position) {
        // The button shows only once the last page is selected.
        if (position == 3) {
            btnEnter.setVisibility(View.VISIBLE);
        } else {
            btnEnter.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as the enter button: it opens the main screen and finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity3.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSelectedFragment(BaseFragment backHandleFragment) {

    }
}
