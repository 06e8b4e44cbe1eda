/*
 * Drives the settings screen reached from Mine, checking the cache size and its clearing, the
 * font-size slider and its stored step, the About and privacy screens, and the update dialog.
 * Every test reaches settings through openSettings, which clicks Mine's settings row and asserts
 * AppSettingActivity came up; tap and checkForUpdate both expect that settings activity to be open
 * already. Screens opened from settings are left with run.back(), and the later asserts rely on it
 * returning the same settings instance.
 */
package cn.galvedex.caicube.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.About_Activity;
import cn.galvedex.caicube.mvp.activity.AppSettingActivity;
import cn.galvedex.caicube.mvp.activity.FontResizeActivity;
import cn.galvedex.caicube.mvp.activity.PrivacySettingActivity;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine → settings: cache, font size, about, privacy settings, update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * The class check fails early if the row started some other screen, rather than letting later
     * findViewById calls on the wrong activity return null.
     */
    private static Activity openSettings(AppRun run) throws Exception {
        Mine.open(run).findViewById(R.id.rl_setting).performClick();
        Activity settings = run.follow();
        assertEquals(AppSettingActivity.class, settings.getClass());
        return settings;
    }

    /** A tap on a settings row; the screen it starts comes up. */
    private static Activity tap(AppRun run, Activity screen, int id) throws Exception {
        Views.tap(screen.findViewById(id));
        // Returns whatever run.follow() yields for the tap; callers that only need the tap's side
        // effect, such as clearing the cache or asking for an update, ignore it.
        return run.follow();
    }

    /** 检查更新: the update dialog that the backend's answer brings up. */
    private static AlertDialog checkForUpdate(AppRun run, Activity settings) throws Exception {
        // The wait below needs a dialog other than this one, so the second update check in
        // aboutPrivacyAndUpdate cannot return the first, already dismissed dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(run, settings, R.id.rl_update);
        // The answer comes from the backend, so it polls for up to 5000 ms until a new androidx
        // AlertDialog is actually showing.
        run.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The cache size is shown and clearing empties the app's cache folders. */
    @Test
    public void clearCache() throws Exception {
        // A 4096-byte file in a subfolder of the cache dir makes the shown size non-zero and gives
        // the clear a nested file to remove.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/cover.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        AppRun run = new AppRun();
        Activity settings = openSettings(run);
        // The shown text is passed as the failure message, so a failing run reports the size that
        // was actually displayed.
        assertFalse(Views.text(settings, R.id.tv_cache_size), Views.text(settings, R.id.tv_cache_size).equals("0.0B"));
        tap(run, settings, R.id.rl_clear_cache);
        assertEquals("清理缓存", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0B", Views.text(settings, R.id.tv_cache_size));
        assertFalse(cached.exists());
        // Clearing removes the folder's contents but keeps the cache directory itself.
        assertTrue(RuntimeEnvironment.getApplication().getCacheDir().exists());
    }

    /** The slider's step is kept for the article screen, and settings show it when they come back. */
    @Test
    public void fontSize() throws Exception {
        AppRun run = new AppRun();
        Activity settings = openSettings(run);
        assertEquals("标准", Views.text(settings, R.id.tv_font_size));
        Activity font = tap(run, settings, R.id.rl_font_size);
        assertEquals(FontResizeActivity.class, font.getClass());
        View slider = font.findViewById(R.id.sizeView);
        // A touch at width − 1 and half the height lands on the slider's last step, which the test
        // expects to store as 3 and label "特大".
        float x = slider.getWidth() - 1, y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The default of 1 means a missing key would fail against 3 instead of passing by
        // accident.
        assertEquals(3, SPUtils.getInstance().getInt("text_size", 1));
        assertEquals(settings, run.back());
        assertEquals("特大", Views.text(settings, R.id.tv_font_size));
    }

    /** About shows the version; privacy settings show each permission and lead to the system page; a newer version is announced and 立即更新 hands its download address on. */
    @Test
    public void aboutPrivacyAndUpdate() throws Exception {
        AppRun run = new AppRun();
        Activity settings = openSettings(run);
        assertEquals("v 3.1.2", Views.text(settings, R.id.tv_versionName));
        Activity about = tap(run, settings, R.id.rl_about);
        assertEquals(About_Activity.class, about.getClass());
        assertEquals("当前版本 3.1.2", Views.text(about, R.id.app_version));
        run.back();

        // Only location is granted, so the privacy screen should show location on and storage off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity privacy = tap(run, settings, R.id.rl_privacy_setting);
        assertEquals(PrivacySettingActivity.class, privacy.getClass());
        assertEquals("已开启", Views.text(privacy, R.id.tv_location));
        assertEquals("未开启", Views.text(privacy, R.id.tv_storage));
        privacy.findViewById(R.id.rl_storage).performClick();
        Intent system = AppRun.asked();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // The storage row opens the system's application-details page for this app's package.
        assertEquals("package:cn.galvedex.caicube", system.getDataString());
        // Lets work posted by the click run before leaving the privacy screen.
        shadowOf(Looper.getMainLooper()).idle();
        run.back();

        AlertDialog update = checkForUpdate(run, settings);
        assertNotNull(Views.text(update.getWindow().getDecorView(), "发现新版本3.2.0"));
        assertNotNull(Views.text(update.getWindow().getDecorView(), "新增VIP专报收藏"));
        // The negative button only dismisses; the check below needs a fresh dialog before the
        // positive button can hand the download address on as an ACTION_VIEW intent.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isShowing());

        checkForUpdate(run, settings).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = AppRun.asked();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://app.newsapp.example/download/app-3.2.0.apk", download.getDataString());
    }
}
