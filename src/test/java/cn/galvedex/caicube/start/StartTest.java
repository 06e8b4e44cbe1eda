/*
 * Runs the app's start flow: launch sends a launcher intent to SplashActivity, and run.follow()
 * then returns the screen the app moved on to. The consent tests go from splash to PrivacyActivity
 * and hand its outcome back to the splash with AppRun.result, then check the stored
 * "IsReadPrivacy_20210118" flag. The ad tests first call startCachingAds, which marks consent as
 * given and the app as already installed, launches once to reach main and waits until
 * "save_ad_data" is stored. Later launches and returns to the foreground then show AdActivity.
 */
package cn.galvedex.caicube.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.AdActivity;
import cn.galvedex.caicube.mvp.activity.AdFullActivity;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.activity.NewGuideActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.PrivacyActivity;
import cn.galvedex.caicube.mvp.activity.ResumeADActivity;
import cn.galvedex.caicube.mvp.activity.SplashActivity;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The start: consent, guide, splash ad, the ad on return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so each test gets its own AppRun.
     */
    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /** The user agrees on the first start; the push id reaches the backend and the guide opens. */
    @Test
    public void agreeingToTheTermsRegistersForPushAndOpensTheGuide() throws Exception {
        SplashActivity splash = launch();
        Activity privacy = run.follow();
        assertTrue(privacy instanceof PrivacyActivity);
        privacy.findViewById(R.id.btn_agree).performClick();
        // Delivers the consent screen's outcome to the waiting splash; the asserts below show the
        // splash finishing only after this.
        AppRun.result(privacy, splash);

        assertTrue(SPUtils.getInstance().getBoolean("IsReadPrivacy_20210118"));
        assertTrue(splash.isFinishing());
        assertTrue(run.follow() instanceof NewGuideActivity);
        String id = PushServiceFactory.getCloudPushService().getDeviceId();
        // Waits up to 10 s for AppRun.standinLog() to show a tools/devinfo request carrying this
        // device id as devicetoken and answered with code 0. (?s) lets .* span lines, while [^\n]*
        // keeps the token and the code on the request's own line.
        run.until(() -> AppRun.standinLog().matches("(?s).*tools/devinfo \\{[^\\n]*\"devicetoken\":\"" + id + "\"[^\\n]*-> code 0.*"), 10000);
    }

    /** Rules: refusing ends the app; Back on the consent screen first warns, then only backgrounds the task. */
    @Test
    public void refusingTheTermsEndsTheApp() throws Exception {
        SplashActivity splash = launch();
        Activity privacy = run.follow();
        privacy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only warns with a toast and keeps the screen.
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(privacy.isFinishing());
        privacy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second Back still does not finish the consent screen.
        assertFalse(privacy.isFinishing());

        privacy.findViewById(R.id.btn_not_agree).performClick();
        AppRun.result(privacy, splash);
        // The default of true means only an explicitly stored false passes.
        assertFalse(SPUtils.getInstance().getBoolean("IsReadPrivacy_20210118", true));
        assertTrue(splash.isFinishing());
        // Refusing kills the app's own process, which Robolectric's ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The enter button shows on the last of the four pages and opens the main screen. */
    @Test
    public void swipingThroughTheGuideLeadsToMain() throws Exception {
        NewGuideActivity guide = run.start(NewGuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewGuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.guide_view_pager);
        View enter = guide.findViewById(R.id.btn_enter);
        assertEquals(4, pager.getAdapter().getCount());
        // Checks the button is hidden on pages 0, 1 and 2 before moving on to pages 1, 2 and 3;
        // once the loop ends the pager sits on page 3, the last page.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, enter.getVisibility());
            pager.setCurrentItem(page);
        }
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(guide.isFinishing());
        assertTrue(run.follow() instanceof MainActivity3);

        // Back on any page also goes to main
        NewGuideActivity again = run.start(NewGuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewGuideActivity.class));
        // A fresh guide instance shows that Back from its first page also leads to main.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertTrue(run.follow() instanceof MainActivity3);
    }

    /** Rule: when the system recreates the guide, as after a rotation, its pages come back with their pictures. */
    @Test
    public void theGuideComesBackWhenRecreated() {
        // setup() moves the activity through create, start and resume; recreate() then destroys it
        // and builds a new instance, as the system does.
        ActivityController<NewGuideActivity> guide = Robolectric.buildActivity(NewGuideActivity.class).setup();
        guide.recreate();
        ViewPager pager = guide.get().findViewById(R.id.guide_view_pager);
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    /** A later start shows the ad the service cached from tools/startpage; a tap opens its page, Back goes to main. */
    @Test
    public void aLaterStartShowsTheCachedAdWhoseTapOpensItsPage() throws Exception {
        startCachingAds();
        launch();
        AdActivity ad = (AdActivity) run.follow();
        assertEquals("跳过", Views.text(ad, R.id.btn_covertext));
        // The countdown starts at 3 s next to the fixed "跳过" cover text.
        assertEquals("跳过3s", Views.text(ad, R.id.btn_txt));
        assertTrue(((ImageView) ad.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

        ad.findViewById(R.id.image).performClick();
        Activity page = run.follow();
        assertTrue(page instanceof NewsDetailActivity);
        String url = shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.newsapp.example/nweb/ad.html?") && url.contains("id=3"));
        page.findViewById(R.id.ll_back).performClick();
        assertTrue(run.follow() instanceof MainActivity3);
    }

    /** Rules: skip and the 3-s timeout lead to main, so does a missing image at once; the full-screen ad likewise. */
    @Test
    public void theAdLeavesForMainOnSkipTimeoutOrMissingImage() throws Exception {
        startCachingAds();
        launch();
        run.follow().findViewById(R.id.btn_txt).performClick();
        assertTrue(run.follow() instanceof MainActivity3);

        launch();
        Activity ad = run.follow();
        // After 2900 ms the label reads 1 s and nothing has started yet; another 200 ms, 3100 ms
        // in all, passes the 3 s timeout, so the ad finishes and main follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals("跳过1s", Views.text(ad, R.id.btn_txt));
        assertNull(run.follow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ad.isFinishing());
        assertTrue(run.follow() instanceof MainActivity3);

        // The full-screen ad gets its image, page address, cover text and "0" for isfull as
        // extras.
        Intent full = new Intent(RuntimeEnvironment.getApplication(), AdFullActivity.class).putExtra("start_ad_imgpath", "start-1.png")
                .putExtra("url", "https://app.newsapp.example/nweb/ad.html?id=3").putExtra("covertext", "跳过").putExtra("isfull", "0");
        run.start(AdFullActivity.class, full).findViewById(R.id.btn_txt).performClick();
        assertTrue(run.follow() instanceof MainActivity3);

        // Copies those extras into an AdActivity intent but points the image at a file that does
        // not exist; the ad then finishes during start and goes on to main.
        Activity missing = run.start(AdActivity.class, new Intent(full).setClass(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra("start_ad_imgpath", "gone.png"));
        assertTrue(missing.isFinishing());
        assertTrue(run.follow() instanceof MainActivity3);
    }

    /** Back in the foreground after 30 s or more, the cached ad shows again; skipping it returns to the screen left. */
    @Test
    public void returningAfterAWhileShowsTheAdAgain() throws Exception {
        startCachingAds();
        Activity main = run.front();
        // A 10 s absence is shorter than the interval, so no ad starts.
        run.leaveAndReturn(10 * 1000);
        assertNull(run.follow());

        run.leaveAndReturn(MyApplication.RESUME_AD_INTERVAL);
        // peekNextStartedActivity reads the request without consuming it, so follow() still sees
        // it and comes up with AdActivity, which is marked "background".
        assertEquals(ResumeADActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        Activity ad = run.follow();
        assertTrue(ad instanceof AdActivity);
        assertEquals("background", ad.getIntent().getStringExtra("ad_sort"));
        ad.findViewById(R.id.btn_txt).performClick();
        // Skipping a resume ad starts nothing new and leaves the original main instance in front.
        assertNull(run.follow());
        assertSame(main, run.front());
    }

    /** A start after consent (not the first install): the splash goes to main and LoadADService caches the ads. */
    private void startCachingAds() throws Exception {
        SPUtils.getInstance().put("IsReadPrivacy_20210118", true);
        // With the first-install flag for 3.1.2 set to false the splash goes to main rather than
        // to the guide, and the wait allows 10 s for the ads to be cached.
        SPUtils.getInstance().put("is_first_install_3.1.2", false);
        launch();
        assertTrue(run.follow() instanceof MainActivity3);
        run.until(() -> !SPUtils.getInstance().getString("save_ad_data").isEmpty(), 10000);
    }

    private SplashActivity launch() {
        // ACTION_MAIN with the LAUNCHER category matches how the home screen starts the app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return run.start(SplashActivity.class, launcher);
    }
}
