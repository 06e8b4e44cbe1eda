/*
 * Tests the Mine tab's invite and feedback screens with users logged in on the backend. Each test
 * logs users in with AppRun.login before it creates its AppRun, then opens a Mine row with
 * openRow. It checks the screen's text, toasts, clipboard and share result. Backend effects are
 * read back through api().getUserInfo() for the current user or, for feedback, by matching the
 * backend log. inviteFriends binds a friend's code, and wrongInvitationCodes runs the same invite
 * flow with codes that are refused.
 */
package cn.galvedex.caicube.mine;

import static cn.galvedex.caicube.AppRun.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.mvp.activity.FeedbackActivity;
import cn.galvedex.caicube.mvp.activity.MyInvestActivity;

import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine → invite friends (my code, a friend's code) and Mine → feedback. */
@RunWith(RobolectricTestRunner.class)
public class InviteFeedbackTest {

    @Before
    public void setUp() throws Exception {
        // Clears state so each test's logins and bindings start from nothing.
        AppRun.reset();
    }

    /**
     * Opens the Mine tab, clicks the given row and returns the screen that the click started.
     */
    private static Activity openRow(AppRun run, int row) throws Exception {
        Mine.open(run).findViewById(row).performClick();
        return run.follow();
    }

    private static void tap(Activity screen, int id) {
        Views.tap(screen.findViewById(id));
    }

    /** My code with its QR, copy and share; entering a friend's code binds me to the friend on the backend. */
    @Test
    public void inviteFriends() throws Exception {
        LoginObject friend = AppRun.login("13910000021");
        // The last login is the current user, so the invite screen shows me rather than friend.
        LoginObject me = AppRun.login("13910000022");
        AppRun run = new AppRun();
        Activity invite = openRow(run, R.id.rl_my_invest);
        assertEquals(MyInvestActivity.class, invite.getClass());
        // 500 ms of looper time lets the screen fill in the user's details and the QR image.
        run.run(500);
        assertEquals(me.getNickname(), Views.text(invite, R.id.tv_username));
        // The phone number is masked in the middle: 13910000022 becomes 139****0022.
        assertEquals("139****0022", Views.text(invite, R.id.tv_phone));
        assertEquals(me.getInvcode(), Views.text(invite, R.id.tv_code));
        assertNotNull(((ImageView) invite.findViewById(R.id.img_code)).getDrawable());

        tap(invite, R.id.rl_copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.getInvcode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Submit opens the share sheet; the weibo share carries a link ending in my own invcode.
        tap(invite, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weibo).performClick();
        assertEquals("https://share.example/nweb/res/app/invite.html?invcode=" + me.getInvcode(),
                ShareAction.lastShare.getWeb().getUrl());

        // The first tap on btn_input_code opens the rl_input_code panel for a friend's code.
        tap(invite, R.id.btn_input_code);
        assertTrue(invite.findViewById(R.id.rl_input_code).isShown());
        ((EditText) invite.findViewById(R.id.ed_input_code)).setText(friend.getInvcode());
        tap(invite, R.id.btn_submit_code);
        // The button's label changes to 已绑定邀请关系 once the backend has accepted the code.
        run.until(() -> "已绑定邀请关系".equals(Views.text(invite, R.id.btn_input_code)), 5000);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // blockingFirst waits for the user-info call; invmemid must equal the friend's recid as a
        // string.
        assertEquals(String.valueOf(friend.getRecid()), api().getUserInfo().blockingFirst().getData().getInvmemid());
        tap(invite, R.id.btn_input_code);   // bound: the button opens nothing any more
        assertFalse(invite.findViewById(R.id.rl_input_code).isShown());
    }

    /** An empty code, my own code and a code nobody has are refused, and nothing is bound. */
    @Test
    public void wrongInvitationCodes() throws Exception {
        LoginObject me = AppRun.login("13910000023");
        AppRun run = new AppRun();
        Activity invite = openRow(run, R.id.rl_my_invest);
        tap(invite, R.id.btn_input_code);
        // With nothing entered, submit is refused with a toast.
        tap(invite, R.id.btn_submit_code);
        assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.ed_input_code)).setText(me.getInvcode());
        tap(invite, R.id.btn_submit_code);
        // Entering my own code gets its own toast and binds nothing.
        assertEquals("请勿填写自己的邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.ed_input_code)).setText("NOSUCH");
        tap(invite, R.id.btn_submit_code);
        // NOSUCH is refused only after a reply arrives, so the test waits for the toast instead of
        // reading it at once.
        run.untilToast("邀请失败");
        // invmemid stays "0", since no friend was bound by any of the three attempts.
        assertEquals("0", api().getUserInfo().blockingFirst().getData().getInvmemid());
        assertEquals("填写好友邀请码", Views.text(invite, R.id.btn_input_code));
    }

    /** Feedback reaches the backend and the screen thanks and closes; empty text is refused. */
    @Test
    public void sendFeedback() throws Exception {
        // Logging in before the AppRun is created means the run starts as this user.
        AppRun.login("13910000024");
        AppRun run = new AppRun();
        Activity feedback = openRow(run, R.id.rl_feedback);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        // Submitting empty text is refused with a toast, and the screen stays open.
        tap(feedback, R.id.btn_submit);
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feed_back)).setText("希望增加夜间模式");
        tap(feedback, R.id.btn_submit);
        // The screen closes only after the backend has replied, so the thank-you toast is checked
        // after it finishes.
        run.until(feedback::isFinishing, 5000);
        assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        // the backend keeps feedback without a way to read it back: its log shows the request it took
        assertTrue(AppRun.standinLog().matches("(?s).*tools/feedback \\{[^\\n]*希望增加夜间模式[^\\n]*\\} -> code 0 .*"));
    }
}
