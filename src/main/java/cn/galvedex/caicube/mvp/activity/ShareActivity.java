/*
 * Builds a shareable card from three intent extras (a title, body text and a time) and scales its
 * top area and bottom image to the screen width. It then captures the whole scrollable content as
 * one bitmap. When the window first gains focus, the capture is posted on the default EventBus
 * inside a ShareEvent, and the activity finishes with a custom exit animation. The screen
 * therefore stays up only long enough to be drawn and captured.
 */
package cn.galvedex.caicube.mvp.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.Times7x24Adapter;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.utils.StatusBarUtils2;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.share_new_content)
    TextView shareNewContent;
    @BindView(R.id.share_new_time)
    TextView shareNewTime;
    @BindView(R.id.img_bottom)
    ImageView imgBottom;
    @BindView(R.id.scroll_share)
    ScrollView scrollShare;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Filled from the share_title, share_content and share_time extras in initViewsAndEvents.
     */
    String title = "";
    String content = "";
    String date = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        title = getIntent().getStringExtra("share_title");
        content = getIntent().getStringExtra("share_content");
        date = getIntent().getStringExtra("share_time");
        // Each \r or \n becomes a newline followed by two full-width spaces, which indents every
        // paragraph. Example: "a\nb" becomes a newline and two spaces between a and b, while a
        // \r\n pair produces two such breaks.
        if(content.contains("\n")){
            content = Pattern.compile("\\r|\\n").matcher(content).replaceAll("\n　　");
        }
        // The first line gets one full-width space, then the title in corner brackets, then the
        // body.
        content = "　【"+title+"】"+content;
        shareNewContent.setText(content);
        shareNewTime.setText(date);

        // Heights come from fixed width ratios so both areas keep their proportions. With integer
        // division, a 1080-pixel-wide screen gives 522 and a 720-pixel one gives 348.
        int rlHeight = ScreenUtils.getScreenWidth()* 522/1080;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,rlHeight);
        rlTop.setLayoutParams(layoutParams);

        // For the bottom image, a width of 1080 gives 394200/1079 = 365, and a width of 720 gives
        // 262800/1079 = 243 after truncation.
        int imageBottomHeight = ScreenUtils.getScreenWidth()* 365/1079;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,imageBottomHeight);
        imgBottom.setLayoutParams(layoutParams2);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
         // By the time the window gains focus, layout has run and the heights are non-zero. The
         // activity finishes then, so the focus loss that follows takes no second shot.
         if (hasFocus) {
             shotScrollView(scrollShare);
         }
    }

    /**
     * @param scrollView 要截图的scrollview
     */
    public void shotScrollView(ScrollView scrollView) {
        View view = getWindow().getDecorView();
        int h = 0;
        Bitmap bitmap;
        //循环所有的子View获取的totalHeight是scrollview里面的view的高度总和  即所有高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        //创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        // The bitmap is as tall as the summed child heights rather than the visible height.
        // RGB_565 uses two bytes per pixel and has no alpha, so the capture is opaque.
        Canvas canvas = new Canvas(bitmap);
        Times7x24Adapter.ShareEvent evebt = new Times7x24Adapter.ShareEvent();
            scrollView.draw(canvas);
        evebt.bitmap = bitmap;
        // The bitmap reaches whichever component subscribes to ShareEvent; this activity finishes
        // right after posting it.
        EventBus.getDefault().post(evebt);
        // Zero means no enter animation for the screen being revealed; anim_bottom_out is used as
        // this activity's exit.
        overridePendingTransition(0, R.anim.anim_bottom_out);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }
}
