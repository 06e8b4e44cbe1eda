/*
 * Exercises the 快讯 (7×24) channel and the quick-news detail screen after Home.open has loaded the
 * home channels. readLiveFeed checks rows, the red title span, expanding, the date label and
 * refresh. shareItemAsImageCard follows a row's share into ShareActivity, which draws the card and
 * finishes, then leaves a share sheet dialog. readOneItemFromMarqueeAndPush opens one item from
 * the marquee and one from a push Intent. The share tests read the result through the static
 * ShareAction.lastShare, and UMShareAPI.installed decides whether a platform's app counts as
 * present.
 */
package cn.galvedex.caicube.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.activity.QuickNewsActivity;
import cn.galvedex.caicube.mvp.activity.ShareActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 7×24 feed, sharing an item of it as an image card, one quick-news item.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickNewsTest {

    private final AppRun run = new AppRun();
    /**
     * Set again in setUp for each test, so every test starts from a freshly opened home tab.
     */
    private MainActivity3 main;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // Returns once the channel titles or the network error panel show.
        main = Home.open(run);
    }

    @Test
    public void readLiveFeed() throws Exception {
        Home.tapChannel(run, main, "快讯");
        View page = Home.page(main);
        RecyclerView rows = page.findViewById(R.id.t_7x24h_recyclerView);
        // The first row's text shows that the feed has loaded.
        run.until(() -> Views.text(rows, "【债市】国债期货全线上涨。") != null, 10000);
        assertNotNull(Views.text(rows, "11:00"));
        TextView date = page.findViewById(R.id.tv_date);
        // tv_date shows the date of the rows at the top, as month and day, for example "06月12日".
        assertEquals("06月12日", date.getText().toString());

        // an important item has its title in red
        TextView important = Home.scrollTo(run, rows, "【稳增长政策发布】");
        // The span range 0 to 5 covers the start of the bracketed title, so red[0] is the span
        // colouring the title.
        ForegroundColorSpan[] red = ((Spanned) important.getText()).getSpans(0, 5, ForegroundColorSpan.class);
        assertEquals(main.getColor(R.color.color_red_view), red[0].getForegroundColor());

        // expand and collapse an item
        View row = (View) important.getParent();
        TextView label = row.findViewById(R.id.expand_collapse);
        row.findViewById(R.id.ll_expand).performClick();
        // 400 ms of looper time lets the click's work finish before the label is read.
        run.run(400);
        assertEquals("收起", label.getText().toString());
        row.findViewById(R.id.ll_expand).performClick();
        run.run(400);
        assertEquals("展开", label.getText().toString());

        // the date label follows the rows scrolled to
        assertNotNull(Home.scrollTo(run, rows, "【国际油价】"));
        // Scrolling down to the 06-11 rows moves the label to the older date.
        assertEquals("06月11日", date.getText().toString());

        // pull to refresh loads the newest again
        SwipeRefreshLayout refresh = page.findViewById(R.id.comment_refresh);
        Views.pull(refresh);
        run.until(() -> !refresh.isRefreshing(), 10000);
        // After the reload the newest row is found again from wherever the list now stands.
        assertNotNull(Home.scrollTo(run, rows, "【债市】"));
    }

    @Test
    public void shareItemAsImageCard() throws Exception {
        Home.tapChannel(run, main, "快讯");
        RecyclerView rows = Home.page(main).findViewById(R.id.t_7x24h_recyclerView);
        run.until(() -> Views.text(rows, "【债市】") != null, 10000);
        ((View) Views.text(rows, "【债市】").getParent()).findViewById(R.id.ll_share).performClick();

        // the card is drawn off screen, then the share sheet offers the platforms
        ShareActivity card = (ShareActivity) run.follow();
        // follow returns the screen the share tap started; it finishes itself once the card is
        // drawn, so waiting on isFinishing waits for the drawing.
        run.until(card::isFinishing, 5000);
        // The content keeps its leading full-width space.
        assertEquals("　【债市】国债期货全线上涨。", Views.text(card, R.id.share_new_content));
        // The share sheet appears only after the card screen has finished.
        run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog sheet = ShadowDialog.getLatestDialog();

        // a platform whose app is missing is refused
        UMShareAPI.installed = false;
        // With installed false, the WeChat tap only shows a toast and the sheet stays open.
        sheet.findViewById(R.id.ll_weixin).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        // Set back to true so the next platform tap goes through to ShareAction.
        UMShareAPI.installed = true;
        sheet.findViewById(R.id.ll_weixin_circle).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShare.getPlatform());
        // A bitmap with a non-zero height shows that the shared image is the drawn card.
        assertTrue(ShareAction.lastShare.getImage().getBitmap().getHeight() > 0);
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void readOneItemFromMarqueeAndPush() throws Exception {
        View page = Home.page(main);
        // The marquee is on the default channel's page, so this test does not switch channel.
        run.until(() -> Views.text(page.findViewById(R.id.uPMarqueeView), "债市") != null, 10000);
        Views.text(page.findViewById(R.id.uPMarqueeView), "债市").performClick();
        // follow returns the screen the marquee tap started.
        Activity item = run.follow();
        assertTrue(item instanceof QuickNewsActivity);
        assertEquals("债市", Views.text(item, R.id.txt_title));
        assertEquals("国债期货全线上涨。", Views.text(item, R.id.txt_content));

        // share to QQ: the card is drawn and shared as an image at once
        run.run(100);
        item.findViewById(R.id.ll_qq).performClick();
        // The QQ share completes after the click, so the test waits until lastShare is set.
        run.until(() -> ShareAction.lastShare != null, 5000);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShare.getPlatform());
        assertNotNull(ShareAction.lastShare.getImage().getBitmap());

        // back goes back to Home
        item.findViewById(R.id.ll_back).performClick();
        assertTrue(item.isFinishing());
        // A null follow means nothing new was started, because the marquee's Home is still
        // beneath.
        assertTrue(run.follow() == null);

        // opened from a push (type 11), back opens Home
        Activity pushed = run.start(QuickNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuickNewsActivity.class)
                .putExtra("title", "外汇储备").putExtra("content", "五月末外汇储备规模环比上升。")
                .putExtra("recid", 5011).putExtra("put_time", "2025-06-12 08:00:00").putExtra("type", 11));
        // Back is sent through onKeyDown directly; for a push-opened item (type 11) the screen
        // starts MainActivity3 as it finishes.
        pushed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pushed.isFinishing());
        assertTrue(run.follow() instanceof MainActivity3);
    }
}
