/*
 * Drives the home screen under Robolectric: each test opens MainActivity3 through Home.open with a
 * shared AppRun, then clicks or sends touches and checks the pager, channel titles, loaded URL or
 * saved order. run.until and run.run let asynchronous loading and animations finish before each
 * assertion. One test points the private Retrofit service at a host that cannot resolve so the
 * channel list fails, then restores it before retrying. The arrange test follows the launched
 * GirlActivity, edits its two grids, and hands its result back to the home activity.
 */
package cn.galvedex.caicube.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.handygridview.GirlActivity;
import cn.galvedex.caicube.retrofit.CustomeGsonFactory;
import cn.galvedex.caicube.retrofit.RetrofitInterface;
import cn.galvedex.caicube.retrofit.RetrofitManager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Channels and switching, arranging channels, a web channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from AppRun's reset state.
        AppRun.reset();
    }

    @Test
    public void browseChannelsAndSwitch() throws Exception {
        MainActivity3 main = Home.open(run);
        assertEquals(asList("推荐", "快讯", "专题", "郑州", "财经", "科技", "社区"), Home.titles(main));
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        Home.tapChannel(run, main, "财经");
        // 财经 is the fifth title in the list above, so the pager moves to index 4.
        assertEquals(4, pager.getCurrentItem());
        TextView title = Views.text(main.findViewById(R.id.magic_indicator), "财经");
        // The selected tab's title takes the share_gb colour.
        assertEquals(main.getColor(R.color.share_gb), title.getCurrentTextColor());
        // the channel's feed loads when its page first shows
        run.until(() -> Views.text(Home.page(main), "财经头条") != null, 10000);
        assertNotNull(Views.text(Home.page(main), "制造业PMI重回扩张区间"));
    }

    @Test
    public void webChannelLoadsItsPage() throws Exception {
        MainActivity3 main = Home.open(run);
        Home.tapChannel(run, main, "社区");
        WebView web = Views.all(Home.page(main), WebView.class).get(0);
        assertEquals("https://app.newsapp.example/nweb/community.html", shadowOf(web).getLastLoadedUrl());
        // the Home channel bar stands in for the page's own title bar
        assertFalse(Home.page(main).findViewById(R.id.title_rl).isShown());
    }

    @Test
    public void channelListFailsThenRetry() throws Exception {
        Field field = RetrofitManager.class.getDeclaredField("service");
        field.setAccessible(true);
        RetrofitManager manager = RetrofitManager.getInstance(RuntimeEnvironment.getApplication());
        // The real service is kept here so it can be put back after the failing open.
        Object service = field.get(manager);
        // the backend cannot be reached: a host name that does not resolve
        field.set(manager, new Retrofit.Builder().baseUrl("https://unreachable.invalid/napi/")
                .addConverterFactory(CustomeGsonFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(RetrofitInterface.class));
        MainActivity3 main;
        try {
            main = Home.open(run);
        } finally {
            // Restored in finally, so the reconnect below and any later test reach the real
            // service even if opening throws.
            field.set(manager, service);
        }
        assertTrue(main.findViewById(R.id.ll_netError).isShown());
        assertFalse(main.findViewById(R.id.view_pager).isShown());

        main.findViewById(R.id.reconnectNet).performClick();
        // Seven titles means the retried request, now using the restored service, loaded the
        // channel list.
        run.until(() -> Home.titles(main).size() == 7, 10000);
        assertFalse(main.findViewById(R.id.ll_netError).isShown());
        assertTrue(main.findViewById(R.id.view_pager).isShown());
    }

    @Test
    public void arrangeChannels() throws Exception {
        MainActivity3 main = Home.open(run);
        main.findViewById(R.id.btn_more_chanel).performClick();
        GirlActivity girl = (GirlActivity) run.follow();
        GridView top = girl.findViewById(R.id.grid_tips);
        GridView add = girl.findViewById(R.id.add_grid_tips);
        run.until(() -> top.getChildCount() == 7, 10000);
        TextView edit = girl.findViewById(R.id.btn_grid_edit);

        // remove: in edit mode a channel's delete badge moves it to the channels to add
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        // Gives edit mode time to settle before the badge is touched.
        run.run(100);
        View topic = Views.text(top, "专题");
        // In edit mode the delete badge sits at the cell's top-right corner, so a touch 2 px in
        // from that corner removes 专题: top drops from 7 cells to 6 and add gains its single entry.
        Home.touch(topic, MotionEvent.ACTION_DOWN, topic.getWidth() - 2, 2);
        Home.touch(topic, MotionEvent.ACTION_UP, topic.getWidth() - 2, 2);
        run.run(100);
        assertEquals(6, top.getChildCount());
        assertEquals(1, add.getChildCount());
        // Leaves edit mode, so the next tap on add is refused with a toast.
        edit.performClick();
        run.run(100);

        // adding needs edit mode
        add.performItemClick(add.getChildAt(0), 0, 0);
        assertEquals("请点击编辑按钮", ShadowToast.getTextOfLatestToast());
        assertEquals(1, add.getChildCount());
        edit.performClick();
        add.performItemClick(add.getChildAt(0), 0, 0);
        run.run(100);
        assertEquals(0, add.getChildCount());
        // The re-added channel is appended, landing at the last index, 6, of seven cells.
        assertEquals("专题", ((TextView) top.getChildAt(6)).getText().toString());

        // reorder: drag 科技 onto 郑州
        View tech = top.getChildAt(4), city = top.getChildAt(2);
        // Before the drag the order is 推荐, 快讯, 郑州, 财经, 科技, 社区, 专题, so index 4 is 科技 and index 2 is
        // 郑州. The first move is short, and the second ends on 郑州, where the drop puts 科技 ahead of
        // it.
        Home.touch(top, MotionEvent.ACTION_DOWN, tech.getLeft() + 5, tech.getTop() + tech.getHeight() / 2f);
        Home.touch(top, MotionEvent.ACTION_MOVE, tech.getLeft() + 40, tech.getTop() + tech.getHeight() / 2f);
        Home.touch(top, MotionEvent.ACTION_MOVE, city.getLeft() + 5, city.getTop() + city.getHeight() / 2f);
        Home.touch(top, MotionEvent.ACTION_UP, city.getLeft() + 5, city.getTop() + city.getHeight() / 2f);
        run.run(100);
        // Leaving edit mode stores the new order under "chanel_top_position".
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        String saved = SPUtils.getInstance().getString("chanel_top_position");
        // The stored string is checked only by the relative positions of the names, with the
        // string itself as the failure message.
        assertTrue(saved, saved.indexOf("科技") < saved.indexOf("本地") && saved.indexOf("本地") < saved.indexOf("专题"));

        // jump: tapping a channel goes back to Home on that channel, in the new order
        top.performItemClick(top.getChildAt(4), 4, 4);
        // Tapping a channel finishes GirlActivity instead of staying on the arrange screen.
        assertTrue(girl.isFinishing());
        // Delivers GirlActivity's result to the home activity, which then rebuilds its channels.
        AppRun.result(girl, main);
        run.run(300);
        // Index 4 in the new order is 财经, the channel that was tapped, so the pager lands there.
        assertEquals(asList("推荐", "快讯", "科技", "郑州", "财经", "社区", "专题"), Home.titles(main));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(run.front() == main);
    }
}
