package cn.galvedex.caicube.mine;

import static cn.galvedex.caicube.AppRun.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.mvp.activity.AppSettingActivity;
import cn.galvedex.caicube.mvp.activity.LoginActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab (MainActivity3, fifth tab): its header, the daily sign-in, sharing the app, the login gate of its rows. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /** The header shows the user; 签到 signs in on the backend, and the tab shows 已签到 from then on. */
    @Test
    public void signInDaily() throws Exception {
        LoginObject user = AppRun.login("13910000001");
        AppRun run = new AppRun();
        View mine = Mine.open(run);
        assertTrue(mine.findViewById(R.id.rl_login).isShown());
        assertFalse(mine.findViewById(R.id.ll_unlogin).isShown());
        assertEquals(user.getNickname(), Views.text(mine, R.id.tv_username));
        assertEquals("LV.1", Views.text(mine, R.id.tv_user_grade));
        assertEquals("签到", Views.text(mine, R.id.tv_sign));

        mine.findViewById(R.id.ll_sign).performClick();
        run.until(() -> "已签到".equals(Views.text(mine, R.id.tv_sign)), 5000);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertFalse(mine.findViewById(R.id.ll_sign).isEnabled());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, api().getUserInfo().blockingFirst().getData().getCheckin());

        // the next start of the app reads the backend's sign-in date
        View again = Mine.open(new AppRun());
        run.run(1000);
        assertEquals("已签到", Views.text(again, R.id.tv_sign));
        assertFalse(again.findViewById(R.id.ll_sign).isEnabled());
    }

    /** The share sheet shares the app's download page; a missing client app is named and the sheet stays. */
    @Test
    public void shareApp() throws Exception {
        View mine = Mine.open(new AppRun());
        mine.findViewById(R.id.rl_shareFriends).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ShareAction.lastShare = null;
        UMShareAPI.installed = false;
        sheet.findViewById(R.id.ll_qq).performClick();
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        assertEquals(null, ShareAction.lastShare);

        UMShareAPI.installed = true;
        sheet.findViewById(R.id.ll_weixin_circle).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShare.getPlatform());
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=cn.galvedex.caicube", ShareAction.lastShare.getWeb().getUrl());
        assertEquals("云端资讯", ShareAction.lastShare.getWeb().getTitle());
    }

    /** Logged out: the header offers login, and every row about the user opens login first; settings open without. */
    @Test
    public void loggedOutRowsAskForLogin() throws Exception {
        View mine = Mine.open(new AppRun());
        assertTrue(mine.findViewById(R.id.ll_unlogin).isShown());
        assertFalse(mine.findViewById(R.id.rl_login).isShown());
        int[] rows = {R.id.rl_fav, R.id.rl_history, R.id.rl_publish, R.id.rl_msg, R.id.rl_my_invest, R.id.rl_feedback,
                R.id.rl_user_grade};
        for (int row : rows) {
            Views.tap(mine.findViewById(row));
            assertEquals(LoginActivity.class.getName(),
                    AppRun.asked().getComponent().getClassName());
        }
        mine.findViewById(R.id.rl_setting).performClick();
        assertEquals(AppSettingActivity.class.getName(),
                AppRun.asked().getComponent().getClassName());
    }
}
