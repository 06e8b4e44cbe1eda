/*
 * Lets the user choose one of four text size levels, 0 to 3, on a CustomFontSizeView and stores
 * the choice as an int under "text_size" through SPUtils. On start, initViewsAndEvents reads the
 * stored level (1 when absent), sizes tv_simple, places the slider, highlights the matching label
 * and sizes tvSimpleTip. The slider's listener then repeats the highlighting and sizing for each
 * new level and saves it. Levels 2 and 3 also put a string under "font_size" in MyApplication's
 * cache. When the activity is destroyed it posts a SystemFontChangeEvent on the default EventBus
 * for any subscriber of that event.
 */
package cn.galvedex.caicube.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.event.SystemFontChangeEvent;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.CustomFontSizeView;
import cn.galvedex.caicube.widget.FontIconView;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class FontResizeActivity extends BaseActivity{

    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    /**
     * The four level labels run from tv_small for level 0 up to tvLargeLarge for level 3. The one
     * matching the current level gets the login_get_code color, and the other three get
     * color_FF333333.
     */
    @BindView(R.id.tv_small)
    TextView tv_small;
    @BindView(R.id.sizeView)
    CustomFontSizeView sizeView;
    @BindView(R.id.tv_normal)
    TextView tv_normal;
    @BindView(R.id.tv_large)
    TextView tv_large;
    /**
     * Sized only once, in initViewsAndEvents, from the stored level; the slider listener does not
     * resize it.
     */
    @BindView(R.id.tv_simple)
    TextView tv_simple;
    @BindView(R.id.tv_large_large)
    TextView tvLargeLarge;
    /**
     * Preview text whose size follows the level as 16 + 2 × level sp, so level 2 gives 20.
     */
    @BindView(R.id.tv_simple_tip)
    TextView tvSimpleTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_resize;
    }


    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        txtTitle.setText("字体调整");
        llBack.setVisibility(View.VISIBLE);
        // Reads the saved level, defaulting to 1 when nothing is stored. tv_simple gets 15 + 2 ×
        // level sp, for example 19 for level 2, and any value outside 0 to 3 falls back to 17, the
        // same as level 1.
        int mCurrentProgress = SPUtils.getInstance().getInt("text_size", 1);
        switch (mCurrentProgress) {
            case 0:
                tv_simple.setTextSize(15);
                break;
            case 1:
                tv_simple.setTextSize(17);
                break;
            case 2:
                tv_simple.setTextSize(19);
                break;
            case 3:
                tv_simple.setTextSize(21);
                break;
            default:
                tv_simple.setTextSize(17);
                break;
        }
        // Placed before the listener below is attached, so the starting highlight comes from the
        // switch that follows, not from onPointResult.
        sizeView.setCurrentProgress(mCurrentProgress);
        // Uses the same color and size mapping as the listener. A stored value outside 0 to 3
        // leaves the labels and tvSimpleTip as the layout set them.
        switch (mCurrentProgress) {
            case 0:
                tv_small.setTextColor(ContextCompat.getColor(this,R.color.login_get_code));
                tv_normal.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tv_large.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tvLargeLarge.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tvSimpleTip.setTextSize(16);

                break;
            case 1:
                tv_small.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tv_normal.setTextColor(ContextCompat.getColor(this,R.color.login_get_code));
                tv_large.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tvLargeLarge.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tvSimpleTip.setTextSize(18);

                break;
            case 2:
                tv_small.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tv_normal.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tv_large.setTextColor(ContextCompat.getColor(this,R.color.login_get_code));
                tvLargeLarge.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tvSimpleTip.setTextSize(20);

                break;
            case 3:
                tv_small.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tv_normal.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tv_large.setTextColor(ContextCompat.getColor(this,R.color.color_FF333333));
                tvLargeLarge.setTextColor(ContextCompat.getColor(this,R.color.login_get_code));
                tvSimpleTip.setTextSize(22);
                break;
            default:
        }
        tv_simple.invalidate();
        // Called with the level the slider lands on. Each level from 0 to 3 reapplies the mapping
        // used at start and writes the level back under "text_size", so the next visit opens on
        // it. Any other value only triggers the redraw.
        sizeView.setOnPointResultListener(new CustomFontSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int seekProgress) {
                final int progress = seekProgress;
                if (progress == 0) {
                    tv_small.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.login_get_code));
                    tv_normal.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tv_large.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tvLargeLarge.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tvSimpleTip.setTextSize(16);
                    SPUtils.getInstance().put("text_size", 0);
                } else if (progress == 1) {
                    tv_small.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tv_normal.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.login_get_code));
                    tv_large.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tvLargeLarge.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tvSimpleTip.setTextSize(18);
                    SPUtils.getInstance().put("text_size", 1);
                } else if (progress == 2) {
                    tv_small.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tv_normal.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tv_large.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.login_get_code));
                    tvLargeLarge.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tvSimpleTip.setTextSize(20);
                    // Only levels 2 and 3 write "font_size"; choosing 0 or 1 leaves whatever
                    // string was stored before.
                    MyApplication.getAcache().put("font_size",  "大");
                    SPUtils.getInstance().put("text_size", 2);
                } else if (progress == 3) {
                    tv_small.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tv_normal.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tv_large.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.color_FF333333));
                    tvLargeLarge.setTextColor(ContextCompat.getColor(FontResizeActivity.this,R.color.login_get_code));
                    tvSimpleTip.setTextSize(22);
                    MyApplication.getAcache().put("font_size", "特大");
                    SPUtils.getInstance().put("text_size", 3);
                }

                tv_simple.invalidate();
            }
        });



    }

    /**
     * Reached through the debounced listener set up by FontResizeActivity_ViewBinding. Only the
     * back icon is handled, and it closes the screen.
     */
    @OnClick({R.id.ll_back})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_back) {
            finish();
        }

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posted on every destroy, whether or not the level changed during this visit.
        EventBus.getDefault().post(new SystemFontChangeEvent());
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the back click, using the window's decor view as the root
        // for the lookups. Each view must exist in the layout or binding throws.
        ButterKnife.bind(this);
    }


}
