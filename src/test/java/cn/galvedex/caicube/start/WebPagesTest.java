package cn.galvedex.caicube.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.CommonWebActivity;
import cn.galvedex.caicube.mvp.activity.IntegralDetailActivity;
import cn.galvedex.caicube.mvp.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web pages in the app: the fixed pages and a page opened from a link. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * The consent screen's links and the points' rules open their fixed pages (Settings' account-removal
     * notice: AccountEndTest).
     */
    @Test
    public void theFixedPagesOpenFromTheirLinks() throws Exception {
        run.start(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity privacy = run.follow();
        assertPage(R.id.yinsizhengce, privacy, "/nweb/res/app/privacy_policy.html");
        assertPage(R.id.fuwutiaokuan, privacy, "/nweb/res/app/account_policy.html");

        AppRun.login("13900001201");
        Activity points = run.start(IntegralDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), IntegralDetailActivity.class));
        assertPage(R.id.btn_roul, points, "/nweb/res/app/rank_page.html");
    }

    /** Taps the link on the screen: the fixed page loads in CommonWebActivity, whose back button returns there. */
    private void assertPage(int link, Activity from, String page) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        from.findViewById(link).performClick();
        Activity web = run.follow();
        assertTrue(web instanceof CommonWebActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://") && url.endsWith(page));
        assertEquals(View.GONE, web.findViewById(R.id.btn_apply_written_off).getVisibility());   // the removal notice's alone
        web.findViewById(R.id.ll_back).performClick();
        assertTrue(web.isFinishing());
        assertSame(from, run.front());
    }

    /** A channel image's link opens in the app; links inside stay in it, the title shows, Back walks back. */
    @Test
    public void aLinkedPageOpensInTheAppAndBackWalksItsHistory() throws Exception {
        String link = "https://app.newsapp.example/nweb/news.html?id=101";
        Activity web = run.start(CommonWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("from", "Channel_Img").putExtra("url", link).putExtra("title", "示例新闻"));
        WebView view = web.findViewById(R.id.content);
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        // the WebView loads the page (the host's part)
        shadowOf(view).pushEntryToHistory(link);
        shadowOf(view).getWebViewClient().onPageFinished(view, link);
        assertEquals("示例新闻", Views.text(web, R.id.txt_title));

        String next = "https://app.newsapp.example/nweb/news.html?id=102";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next));
        assertEquals(next, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory(next);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(web.isFinishing());
    }
}
