/*
 * Drives the settings screen through logout and account removal, checking each step against the
 * screens, the saved user and what member/info answers for the old token. Every test logs in a
 * fresh number through AppRun.login after setUp has reset shared app state, so no session is
 * shared between tests. logOut and removeAccount end by asking member/info with the old token and
 * expecting code 401, while removalNeedsTheRightCode expects code 0, showing the session outlives
 * a refused code.
 */
package cn.galvedex.caicube.account;

import static cn.galvedex.caicube.account.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.mvp.activity.AppSettingActivity;
import cn.galvedex.caicube.mvp.activity.CommonWebActivity;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.activity.WrittenOffActivity;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging out and removing the account, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountEndTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One AppRun per test instance; every screen this test starts, follows or waits on goes
     * through it.
     */
    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // Called before each test so each starts from the same app state; the logged-out checks at
        // the end of logOut depend on no user being left over from another test.
        AppRun.reset();
    }

    /** The Mine screen's settings row opens it with a plain intent. */
    private AppSettingActivity openSettings() {
        return run.start(AppSettingActivity.class, new Intent(app, AppSettingActivity.class));
    }

    @Test
    public void logOut() throws Exception {
        LoginObject user = AppRun.login(Backend.mobile());
        AppSettingActivity settings = openSettings();
        View logout = settings.findViewById(R.id.btn_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // A direct performClick with no looper idle, so the finishing screen and the cleared user
        // are checked as the click leaves them.
        logout.performClick();
        assertTrue(settings.isFinishing());
        assertNull(UserManager.getUserInfo());
        // The logout toast can come after the click returns, so it is waited for rather than read
        // at once.
        run.untilToast("退出登录成功");
        // 401 for the old token shows the logout also ended the session on the backend, not only
        // in UserManager.
        assertEquals(401, Backend.info(user.getIdentity()).get("code").getAsInt());

        // logged out, settings offer neither logout nor account removal
        AppSettingActivity again = openSettings();
        // With no saved user both rows are hidden, so a second start of the same screen is the
        // check.
        assertEquals(View.GONE, again.findViewById(R.id.btn_login_out).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_written_off_account).getVisibility());
    }

    @Test
    public void removeAccount() throws Exception {
        String mobile = Backend.mobile();
        LoginObject user = AppRun.login(mobile);
        // Goes the user's way: the main screen, the fifth tab, then the settings row inside it.
        MainActivity3 start = run.main();
        start.findViewById(R.id.ll_tab_five).performClick();
        // run.run(300) gives the tab switch time before a row inside the newly shown tab is
        // clicked.
        run.run(300);
        start.findViewById(R.id.rl_setting).performClick();
        // The cast fails with a ClassCastException if the click opened any screen other than
        // settings.
        AppSettingActivity settings = (AppSettingActivity) run.follow();
        settings.findViewById(R.id.rl_written_off_account).performClick();
        CommonWebActivity notice = (CommonWebActivity) run.follow();
        // The notice screen is a web view, so its last loaded URL is what identifies the removal
        // notice.
        assertEquals("https://www.dahecube.com/res/app/logout.html",
                shadowOf((WebView) notice.findViewById(R.id.content)).getLastLoadedUrl());
        notice.findViewById(R.id.btn_apply_written_off).performClick();
        WrittenOffActivity removal = (WrittenOffActivity) run.follow();
        // The phone is shown masked, so the expected text is built with the same
        // CommonUtils.getSpecPhone call rather than written out.
        assertEquals("将给手机 " + CommonUtils.getSpecPhone(mobile) + " 发送验证码",
                Views.text(removal, R.id.tv_current_phone));
        removal.findViewById(R.id.btn_getCode).performClick();
        run.untilToast("验证码获取成功");
        // AppRun.smsCode gives the code issued for this number, so the correct code is typed.
        type(removal, R.id.et_code, AppRun.smsCode(mobile));
        removal.findViewById(R.id.btn_next).performClick();
        // A successful removal lands back on MainActivity3; the wait is bounded at 15000 ms.
        run.until(() -> run.front() instanceof MainActivity3, 15000);
        assertTrue(removal.isFinishing());
        // there the Mine tab finds the session void and shows the user logged out
        MainActivity3 main = (MainActivity3) run.front();
        // The Mine tab is where the void session gets noticed, so it is opened again on the new
        // main screen.
        main.findViewById(R.id.ll_tab_five).performClick();
        // The saved user is cleared only once a backend reply arrives, hence the wait instead of a
        // direct check.
        run.until(() -> UserManager.getUserInfo() == null, 15000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_unlogin).getVisibility());

        // the account is gone: its session is void and the number signs up afresh
        assertEquals(401, Backend.info(user.getIdentity()).get("code").getAsInt());
        // A new login on the same number yields a different recid, so the old account record was
        // removed rather than reused.
        assertNotEquals(user.getRecid(), AppRun.login(mobile).getRecid());
    }

    @Test
    public void removalNeedsTheRightCode() throws Exception {
        String mobile = Backend.mobile();
        LoginObject user = AppRun.login(mobile);
        WrittenOffActivity removal = run.start(WrittenOffActivity.class, new Intent(app, WrittenOffActivity.class));
        removal.findViewById(R.id.btn_next).performClick();
        // An empty code is refused with a toast right away, before the next step.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        // run.run(100) lets the app settle between the first toast and the next input.
        run.run(100);
        type(removal, R.id.et_code, "000000");
        removal.findViewById(R.id.btn_next).performClick();
        // btn_next becomes enabled again once the refused request has come back, which is when the
        // outcome can be checked.
        run.until(() -> removal.findViewById(R.id.btn_next).isEnabled(), 15000);
        assertTrue(run.front() == removal);
        // code 0 for the old token means the session still works, so the wrong code removed
        // nothing.
        assertEquals(0, Backend.info(user.getIdentity()).get("code").getAsInt());
    }
}
