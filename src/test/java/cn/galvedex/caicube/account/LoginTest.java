/*
 * Exercises LoginActivity's SMS and third-party logins and the phone binding that follows a first
 * third-party login, checking toasts, the user UserManager saves and member/info for the returned
 * token. SMS flows use a fresh number from Backend.mobile and the code read back through
 * AppRun.smsCode. A WeChat or QQ account the backend has not met goes on to
 * BindingSanfangPhoneActivity with no user saved, while the seeded Weibo member logs straight in.
 * Input checks read the latest toast right after a click, with a short run between consecutive
 * toasts.
 */
package cn.galvedex.caicube.account;

import static cn.galvedex.caicube.account.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.mvp.activity.BindingSanfangPhoneActivity;
import cn.galvedex.caicube.mvp.activity.LoginActivity;
import cn.galvedex.caicube.utils.UserManager;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in on LoginActivity by SMS code or a third-party account, and binding a phone after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // Called before every test so each starts from the same app state, with no user saved by
        // an earlier test.
        AppRun.reset();
    }

    private LoginActivity openLogin() {
        return run.start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        String mobile = Backend.mobile();
        LoginActivity login = openLogin();
        type(login, R.id.et_username, mobile);
        // btn_code requests the SMS code; the countdown checks below hold only after that request
        // has succeeded.
        login.findViewById(R.id.btn_code).performClick();
        run.untilToast("验证码获取成功");
        // the get-code button counts down and stays disabled meanwhile
        TextView getCode = login.findViewById(R.id.btn_getCode);
        assertFalse(getCode.isEnabled());
        // The countdown shows digits followed by 秒, for example 59秒, matching the regex \d+秒.
        assertTrue(getCode.getText().toString().matches("\\d+秒"));

        type(login, R.id.et_code, AppRun.smsCode(mobile));
        // The agreement box must be checked first; loginRefusesBadInputAndWrongCode shows the
        // toast when it is not.
        login.findViewById(R.id.check_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen, so isFinishing is the condition waited on.
        run.until(login::isFinishing, 15000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        LoginObject user = UserManager.getUserInfo();
        assertEquals(mobile, user.getMobile());
        JsonObject me = Backend.info(user.getIdentity());
        assertEquals(0, me.get("code").getAsInt());
        // The recid saved locally must match the one member/info returns for the same token, tying
        // the saved user to the backend session.
        assertEquals(user.getRecid(), me.getAsJsonObject("data").get("recid").getAsInt());
    }

    @Test
    public void logInWithWeChatThenWeibo() throws Exception {
        // an account the backend has not met yet goes on to bind a phone
        LoginActivity login = openLogin();
        login.findViewById(R.id.iv_weixin).performClick();
        run.until(() -> run.front() instanceof BindingSanfangPhoneActivity, 15000);
        Intent bind = run.front().getIntent();
        // The bind screen gets the third-party id and authtype 0 for WeChat as intent extras.
        assertEquals("weixin_openid", bind.getStringExtra("accessid"));
        assertEquals(0, bind.getIntExtra("authtype", -1));
        assertTrue(login.isFinishing());
        // Nothing is saved as the current user until a phone has been bound.
        assertNull(UserManager.getUserInfo());

        // a known one (the seeded Weibo member) is logged in at once
        LoginActivity again = openLogin();
        again.findViewById(R.id.iv_weibo).performClick();
        run.until(again::isFinishing, 15000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        LoginObject user = UserManager.getUserInfo();
        // The seeded member's nickname shows which account the Weibo login resolved to.
        assertEquals("微博老用户", user.getNickname());
        assertEquals(user.getRecid(), Backend.info(user.getIdentity()).getAsJsonObject("data").get("recid").getAsInt());
    }

    @Test
    public void bindPhoneAfterFirstQqLogin() throws Exception {
        String mobile = Backend.mobile();
        // A first QQ login also ends on the bind screen, where this test carries on.
        openLogin().findViewById(R.id.iv_qq).performClick();
        run.until(() -> run.front() instanceof BindingSanfangPhoneActivity, 15000);
        BindingSanfangPhoneActivity bind = (BindingSanfangPhoneActivity) run.front();
        type(bind, R.id.et_new_phone, mobile);
        bind.findViewById(R.id.btn_getCode).performClick();
        run.untilToast("验证码获取成功");
        type(bind, R.id.et_code, AppRun.smsCode(mobile));
        bind.findViewById(R.id.btn_submit).performClick();
        run.until(bind::isFinishing, 15000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        LoginObject user = UserManager.getUserInfo();
        JsonObject me = Backend.info(user.getIdentity()).getAsJsonObject("data");
        assertEquals(mobile, me.get("mobile").getAsString());
        assertEquals("qq_user", me.get("nickname").getAsString());   // a new account takes the QQ profile
    }

    @Test
    public void loginRefusesBadInputAndWrongCode() throws Exception {
        LoginActivity login = openLogin();
        // With both fields empty, login is refused with a toast before any request.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        run.run(100);
        // A four-digit number fails the phone format check on the get-code button.
        type(login, R.id.et_username, "1234");
        login.findViewById(R.id.btn_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        run.run(100);

        String mobile = Backend.mobile();
        type(login, R.id.et_username, mobile);
        login.findViewById(R.id.btn_code).performClick();
        run.untilToast("验证码获取成功");
        String code = AppRun.smsCode(mobile);
        // Types a code sure to differ from the one issued: 111111 if the issued code happens to be
        // 000000, and 000000 otherwise.
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        // The agreement is checked before the code, so this first attempt is refused locally for
        // the unchecked box.
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        run.run(100);
        login.findViewById(R.id.check_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // With the box checked the request goes out, and the backend's wrong-code reply comes back
        // as a failure toast.
        run.untilToast("登录失败:验证码错误");
        assertFalse(login.isFinishing());
        assertNull(UserManager.getUserInfo());

        // A static flag on UMShareAPI; set to false, the WeChat button reports the app as not
        // installed instead of logging in.
        UMShareAPI.installed = false;
        login.findViewById(R.id.iv_weixin).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingAfterThirdPartyLoginChecksItsInput() throws Exception {
        // Opened directly with the extras a first WeChat login passes, accessid and authtype 0.
        BindingSanfangPhoneActivity bind = run.start(BindingSanfangPhoneActivity.class,
                new Intent(app, BindingSanfangPhoneActivity.class).putExtra("accessid", "weixin_openid").putExtra("authtype", 0));
        type(bind, R.id.et_new_phone, "999");
        bind.findViewById(R.id.btn_getCode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        run.run(100);
        // Submitting with no code is refused with a toast, and the screen stays open.
        bind.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写手机号或者验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }
}
