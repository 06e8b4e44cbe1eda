package cn.galvedex.caicube.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.CommonWebActivity;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A channel's feed, opening its rows, banners, ads and the channel image, a video in the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private final AppRun run = new AppRun();
    private MainActivity3 main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        main = Home.open(run);
        list = Home.page(main).findViewById(R.id.wealth_news_recyclerView);
        run.until(() -> Views.text(list, "财经要闻") != null, 10000);
    }

    @Test
    public void readFeedRefreshAndLoadMore() throws Exception {
        // banner, quick-news marquee, 早报/晚报 group, then the news rows
        assertNotNull(Views.text(list, "郑州发布新一轮稳增长政策"));
        assertNotNull(Views.text(list.findViewById(R.id.uPMarqueeView), "债市"));
        assertNotNull(Views.text(list, "晨间要闻速览"));
        assertNotNull(Views.text(list, "07:30"));
        assertNotNull(Home.scrollTo(run, list, "视频：消费电子旺季来临"));
        assertNotNull(Home.scrollTo(run, list, "图说财经"));
        assertNull(Views.text(list, "央行开展逆回购操作"));

        // scrolled to the end, the next page (older news) is added
        list.smoothScrollBy(0, 100000);
        run.until(() -> Views.text(list, "央行开展逆回购操作") != null, 10000);
        // and once nothing older is left, the loading row goes
        list.smoothScrollBy(0, 100000);
        run.until(() -> !list.canScrollVertically(1) && Views.text(list, "正在加载") == null, 10000);

        // pull to refresh: the first page again
        SwipeRefreshLayout refresh = Home.page(main).findViewById(R.id.comment_refresh);
        Views.pull(refresh);
        run.until(() -> !refresh.isRefreshing(), 10000);
        run.run(100);
        assertNull(Home.scrollTo(run, list, "央行开展逆回购操作"));

        // without a network nothing is asked and the user is told
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Views.pull(refresh);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void openRowsByType() throws Exception {
        // qtype 0: the article page with the app's mark; the title turns grey once read
        TextView row = Home.scrollTo(run, list, "人工智能大模型应用落地");
        Views.tap(Views.text(list, "人工智能大模型应用落地"));
        Intent next = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(113, next.getIntExtra("recid", -1));
        assertEquals(0, next.getIntExtra("type", -1));
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("news.html?") && next.getStringExtra("url").contains("artid=113"));
        run.run(100);
        row = Views.text(list, "人工智能大模型应用落地");
        assertEquals(main.getColor(R.color.color_login_read), row.getCurrentTextColor());

        // qtype 1: the outside page as it is
        Home.scrollTo(run, list, "5G基站建设提速");
        Views.tap(Views.text(list, "5G基站建设提速"));
        next = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.newsportal.example/nweb/wap/companylist.html?company_id=10", next.getStringExtra("url"));
        assertEquals(1, next.getIntExtra("type", -1));

        // a row of a horizontal group, and the article screen comes to the front
        Home.scrollTo(run, list, "晨间要闻速览");
        Views.tap(Views.text(list, "晨间要闻速览"));
        run.until(() -> run.front() instanceof NewsDetailActivity, 10000);
        assertEquals(145, run.front().getIntent().getIntExtra("recid", -1));
        run.front().finish();

        // the group's "more" goes to its channel (财经) when it is a Home channel
        Views.tap(Views.text(list, "更多"));
        run.run(300);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void openBannersAdsAndChannelImage() throws Exception {
        // the top banner: an article, or a topic (qtype 2)
        ViewPager banner = Views.all(list.findViewById(R.id.banner), ViewPager.class).get(0);
        banner.setCurrentItem(1, false);
        Views.page(banner).performClick();
        Intent next = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("郑州发布新一轮稳增长政策", next.getStringExtra("title"));
        assertEquals(101, next.getIntExtra("recid", -1));
        banner.setCurrentItem(2, false);
        Views.page(banner).performClick();
        next = AppRun.asked();
        assertEquals(CommonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201, next.getIntExtra("recid", -1));
        assertEquals(1, next.getIntExtra("page_extra", -1));

        // an in-feed ad: its own page, no title
        Home.scrollTo(run, list, "中原金融服务周开幕");
        Views.tap(Views.text(list, "中原金融服务周开幕"));
        next = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.newsapp.example/nweb/ad.html?id=1", next.getStringExtra("url"));
        assertEquals("", next.getStringExtra("title"));
        assertEquals(4, next.getIntExtra("type", -1));

        // the big banner of 财经 opens nothing
        Home.tapChannel(run, main, "财经");
        RecyclerView finance = Home.page(main).findViewById(R.id.wealth_news_recyclerView);
        run.until(() -> Views.text(finance, "财经头条") != null, 10000);
        Views.page(Views.all(finance.findViewById(R.id.banner), ViewPager.class).get(0)).performClick();
        assertNull(AppRun.asked());

        // the channel image of 科技 opens its link in the web screen
        Home.tapChannel(run, main, "科技");
        RecyclerView tech = Home.page(main).findViewById(R.id.wealth_news_recyclerView);
        run.until(() -> tech.findViewById(R.id.banner) != null, 10000);
        Views.page(Views.all(tech.getChildAt(0), ViewPager.class).get(0)).performClick();
        next = AppRun.asked();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Channel_Img", next.getStringExtra("from"));
        assertEquals("https://app.newsapp.example/nweb/subject.html?id=202", next.getStringExtra("url"));
    }

    @Test
    public void videoInFeed() throws Exception {
        // covertype 5 with qtype 3: the player in the row, its poster and play mark until it plays
        Home.scrollTo(run, list, "视频：消费电子旺季来临");
        VideoPlayerView video = Views.all(list, VideoPlayerView.class).get(0);
        assertTrue(video.getPreviewImage().isShown());
        TextView mark = Views.text(video, "▶");
        // a tap plays: the player asks the backend for the row's video; the stand-in serves no
        // video files (404), so the player reports the error and shows the poster again
        video.performClick();
        assertFalse(mark.isShown());
        run.until(() -> AppRun.standinLog().contains("GET app.newsapp.example/media/video-124.mp4 -> 404"), 10000);
        // the player tries again a few times, seconds apart, before it gives up
        for (int i = 0; i < 30 && !mark.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertTrue(mark.isShown());
        assertTrue(video.getPreviewImage().isShown());
    }
}
