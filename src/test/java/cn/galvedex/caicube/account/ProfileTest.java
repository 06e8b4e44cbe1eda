/*
 * Checks the profile screens against both the screen text and member/info for the saved user's
 * token. Tests log in a fresh number, start UserInfoChangeActivity directly and follow what it
 * opens: a picture picker whose result the test supplies, the nickname screen, and the old-phone
 * check leading to BindingNewPhoneActivity. me() re-reads member/info with whatever identity
 * UserManager holds at that moment, so it always reflects the latest saved login. bindNewPhone
 * serves both the change-phone and first-bind flows and clears the toast record before its own
 * checks. The last test shows each screen staying put when a local check or the backend refuses
 * the input.
 */
package cn.galvedex.caicube.account;

import static cn.galvedex.caicube.account.Backend.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.mvp.activity.BindingNewPhoneActivity;
import cn.galvedex.caicube.mvp.activity.ChangePhoneActivity;
import cn.galvedex.caicube.mvp.activity.NicknameSettingActivity;
import cn.galvedex.caicube.mvp.activity.UserInfoChangeActivity;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.UserManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The profile screen and what it opens (avatar picker, nickname, phone change and binding). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // Called before every test so each starts from the same app state.
        AppRun.reset();
    }

    /** The Mine header's edit button opens the profile with a plain intent. */
    private UserInfoChangeActivity openProfile() {
        return run.start(UserInfoChangeActivity.class, new Intent(app, UserInfoChangeActivity.class));
    }

    private JsonObject me() throws Exception {
        // The token is read from UserManager on each call, so after a rebind or a direct save it
        // uses the identity saved at that moment.
        return Backend.info(UserManager.getUserInfo().getIdentity()).getAsJsonObject("data");
    }

    @Test
    public void profileShowsTheUser() throws Exception {
        LoginObject user = AppRun.login(Backend.mobile());
        UserInfoChangeActivity profile = openProfile();
        assertEquals("编辑资料", Views.text(profile, R.id.txt_title));
        assertEquals(user.getNickname(), Views.text(profile, R.id.tv_nickname));
        // A user with a bound phone sees the change-phone label; bindPhoneWhenNoneIsBound shows
        // the bind label for a user without one.
        assertEquals("更换手机号", Views.text(profile, R.id.iv_show_codetag));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatar() throws Exception {
        // The class-level annotation on this test switches to native graphics, so the bitmap below
        // is drawn and compressed into real PNG bytes, which the byte comparison at the end relies
        // on.
        AppRun.login(Backend.mobile());
        UserInfoChangeActivity profile = openProfile();
        profile.findViewById(R.id.ll_avatar_change).performClick();
        // The avatar row starts the picker for a result; its intent is taken here so the test can
        // answer it.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());

        // the picker's answer: one picture, cropped to a file
        File cut = new File(app.getCacheDir(), "avatar_cut.png");
        // A 48x48 image of a single colour is enough, since only its bytes are compared later.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(cut)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(cut.getPath());
        // Marked as cut, with the cut path set, so the result is handled as a cropped picture.
        media.setCut(true);
        media.setCutPath(cut.getPath());
        // Delivers RESULT_OK and the one-item media list to the profile against the picker's own
        // intent, as a returning picker would.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The upload is asynchronous; the saved avatar URL turning non-empty marks its end.
        run.until(() -> !CommonUtils.isEmpty(UserManager.getUserInfo().getAvatarurl()), 15000);
        String url = UserManager.getUserInfo().getAvatarurl();
        assertEquals(url, me().get("avatarurl").getAsString());
        // Downloads the URL the backend stored and compares it byte for byte with the file that
        // was uploaded.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(cut.toPath()), image.body().bytes());
        }
    }

    @Test
    public void changeNickname() throws Exception {
        AppRun.login(Backend.mobile());
        UserInfoChangeActivity profile = openProfile();
        profile.findViewById(R.id.rl_nickname_change).performClick();
        NicknameSettingActivity nick = (NicknameSettingActivity) run.follow();
        // The nickname screen opens pre-filled with the name the profile shows.
        assertEquals(Views.text(profile, R.id.tv_nickname), Views.text(nick, R.id.et_nickname));
        // nanoTime modulo 100000 appends up to five digits, so a rerun saves a name different from
        // the last one.
        String name = "新昵称" + (System.nanoTime() % 100000);
        type(nick, R.id.et_nickname, name);
        nick.findViewById(R.id.btn_save).performClick();
        run.until(nick::isFinishing, 15000);
        // Hands the finished nickname screen's result back to the profile before the profile's
        // shown name is checked.
        AppRun.result(nick, profile);
        assertEquals(name, Views.text(profile, R.id.tv_nickname));
        assertEquals(name, UserManager.getUserInfo().getNickname());
        assertEquals(name, me().get("nickname").getAsString());
    }

    @Test
    public void changeBoundPhone() throws Exception {
        // Two fresh numbers: old is logged in, and fresh is bound in its place.
        String old = Backend.mobile(), fresh = Backend.mobile();
        AppRun.login(old);
        UserInfoChangeActivity profile = openProfile();
        profile.findViewById(R.id.rl_change_phone).performClick();
        ChangePhoneActivity check = (ChangePhoneActivity) run.follow();
        // The current number is shown masked, so the expected text uses CommonUtils.getSpecPhone
        // as the screen does.
        assertEquals("当前绑定手机号: " + CommonUtils.getSpecPhone(old), Views.text(check, R.id.tv_current_phone));
        check.findViewById(R.id.btn_getCode).performClick();
        run.untilToast("验证码获取成功");
        type(check, R.id.et_code, AppRun.smsCode(old));
        check.findViewById(R.id.btn_next).performClick();
        // A correct code for the old number moves on to the new-phone screen.
        run.until(() -> run.front() instanceof BindingNewPhoneActivity, 15000);

        bindNewPhone((BindingNewPhoneActivity) run.front(), fresh);
        assertEquals(fresh, me().get("mobile").getAsString());
        assertFalse(check.isFinishing());   // the check screen stays under it
    }

    private void bindNewPhone(BindingNewPhoneActivity bind, String mobile) throws Exception {
        type(bind, R.id.et_new_phone, mobile);
        // Clears the toast record so the untilToast below cannot be satisfied by the same text
        // left over from the earlier code request.
        ShadowToast.reset();
        bind.findViewById(R.id.btn_getCode).performClick();
        run.untilToast("验证码获取成功");
        type(bind, R.id.et_code, AppRun.smsCode(mobile));
        bind.findViewById(R.id.btn_submit).performClick();
        // A successful bind finishes the screen; the toast and the saved mobile are checked once
        // it has.
        run.until(bind::isFinishing, 15000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, UserManager.getUserInfo().getMobile());
    }

    @Test
    public void bindPhoneWhenNoneIsBound() throws Exception {
        // the seeded Weibo member has no phone: log it in as LoginActivity's Weibo button does
        BaseGenericResult<?> result = AppRun.api().sanFangLogin(AppRun.json("{\"accessid\":\"sina_openid\",\"authtype\":1}")).blockingFirst();
        Gson gson = new Gson();
        // The result data comes back untyped, so it is serialised and parsed again with Gson to
        // get a LoginObject, which is saved as the current user.
        UserManager.saveUserInfo(gson.fromJson(gson.toJson(result.getData()), LoginObject.class));
        UserInfoChangeActivity profile = openProfile();
        assertEquals("绑定手机号", Views.text(profile, R.id.iv_show_codetag));
        profile.findViewById(R.id.rl_change_phone).performClick();
        // With no phone bound, the row skips the old-number check and opens the binding screen
        // directly.
        assertTrue(run.follow() instanceof BindingNewPhoneActivity);

        String mobile = Backend.mobile();
        bindNewPhone((BindingNewPhoneActivity) run.front(), mobile);
        assertEquals(mobile, me().get("mobile").getAsString());
        // Binding finishes its screen, which leaves the profile in front again; the wait is
        // bounded at 1000 ms.
        run.until(() -> run.front() == profile, 1000);
        // Resume is driven by hand here, and the label is read only after it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);   // back in front
        assertEquals("更换手机号", Views.text(profile, R.id.iv_show_codetag));
    }

    @Test
    public void profileEditsRefuseWhatTheBackendRefuses() throws Exception {
        String mobile = Backend.mobile();
        LoginObject user = AppRun.login(mobile);
        NicknameSettingActivity nick = run.start(NicknameSettingActivity.class,
                new Intent(app, NicknameSettingActivity.class).putExtra("nickname", user.getNickname()));
        // Whitespace alone counts as an empty nickname and is refused with a toast at once.
        type(nick, R.id.et_nickname, "  ");
        nick.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        run.run(100);
        type(nick, R.id.et_nickname, "ab");   // under 4 bytes
        nick.findViewById(R.id.btn_save).performClick();
        // The local check lets the short name through, so this toast comes from the backend's
        // refusal and is waited for.
        run.untilToast("更换失败");
        assertFalse(nick.isFinishing());
        // The backend still holds the original nickname, so the refused save changed nothing.
        assertEquals(user.getNickname(), me().get("nickname").getAsString());

        // a wrong code keeps the phone check closed
        ChangePhoneActivity check = run.start(ChangePhoneActivity.class, new Intent(app, ChangePhoneActivity.class));
        // The screen is opened without requesting a code first, then fed a code that was never
        // issued.
        type(check, R.id.et_code, "000000");
        check.findViewById(R.id.btn_next).performClick();
        // The next button is enabled again once the refused reply is back, and the check screen is
        // still in front.
        run.until(() -> check.findViewById(R.id.btn_next).isEnabled(), 15000);
        assertTrue(run.front() == check);

        BindingNewPhoneActivity bind = run.start(BindingNewPhoneActivity.class, new Intent(app, BindingNewPhoneActivity.class));
        // Two digits fail the phone format check before any request is made.
        type(bind, R.id.et_new_phone, "12");
        bind.findViewById(R.id.btn_getCode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        run.run(100);
        type(bind, R.id.et_new_phone, Backend.mobile());
        type(bind, R.id.et_code, "000000");
        bind.findViewById(R.id.btn_submit).performClick();
        // A correct number with a code that was never issued reaches the backend and comes back as
        // a bind failure.
        run.untilToast("绑定失败");
        assertFalse(bind.isFinishing());
        // The bound number is unchanged after the refused bind.
        assertEquals(mobile, me().get("mobile").getAsString());
    }
}
