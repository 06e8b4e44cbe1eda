package cn.galvedex.caicube.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.alipush.PopupPushActivity;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailsActivity;
import cn.galvedex.caicube.mvp.activity.QuickNewsActivity;
import cn.galvedex.caicube.mvp.activity.TbsWebViewActivity;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: opening a notification and an in-app message. Registration is in StartTest. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final AppRun run = new AppRun();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /** Tapping an article notification opens the article; Back from it opens main. */
    @Test
    public void anArticleNotificationOpensTheArticle() throws Exception {
        Activity popup = openNotice("{\"pushtype\":\"1\",\"recid\":\"101\",\"title\":\"郑州发布新一轮稳增长政策\","
                + "\"url\":\"https://app.newsapp.example/nweb/news.html?id=101\",\"pubtime\":\"2025-06-12 09:30:00\"}");
        assertTrue(popup.isFinishing());
        Activity article = run.follow();
        assertTrue(article instanceof NewsDetailActivity);
        String url = shadowOf((WebView) article.findViewById(R.id.content)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.newsapp.example/nweb/news.html?") && url.contains("id=101"));
        article.findViewById(R.id.ll_back).performClick();
        assertTrue(run.follow() instanceof MainActivity3);
    }

    /** Rules: each push type opens its screen (reports and web pages over main); a bad payload opens nothing. */
    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        openNotice("{\"pushtype\":\"2\",\"recid\":\"201\"}");
        Activity topic = run.follow();
        assertTrue(topic instanceof CommonDetailActivity);
        assertEquals(201, topic.getIntent().getIntExtra("recid", -1));

        // a report or a web page comes with main under it (startActivities: the host starts the top one)
        openNotice("{\"pushtype\":\"21\",\"recid\":\"1\"}");
        Activity report = startedNext();
        assertTrue(report instanceof NewsDetailsActivity);
        assertEquals("1", report.getIntent().getStringExtra("report_id"));
        assertEquals(MainActivity3.class.getName(), AppRun.asked().getComponent().getClassName());

        openNotice("{\"pushtype\":\"23\",\"url\":\"app.newsapp.example/nweb/ad.html?id=3&amp;from=push\"}");
        Activity web = startedNext();
        assertTrue(web instanceof TbsWebViewActivity);
        assertEquals("https://app.newsapp.example/nweb/ad.html?id=3&from=push",
                shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl());
        assertEquals(MainActivity3.class.getName(), AppRun.asked().getComponent().getClassName());
        assertNull(AppRun.asked()); // the page opens once

        for (String bad : new String[] {"{\"pushtype\":\"1\",\"recid\":\"abc\"}", "{\"recid\":\"101\"}"}) {
            Activity popup = openNotice(bad);
            assertFalse(popup.isFinishing());
            assertNull(AppRun.asked());
        }
    }

    /** An in-app message (the push SDK's broadcast) opens the quick-news item it carries; Back opens main. */
    @Test
    public void anInAppMessageOpensItsItem() throws Exception {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName()).putExtra("title", "快讯")
                .putExtra("content", "{\"pushtype\":\"4\",\"recid\":\"5001\",\"title\":\"统计局发布五月CPI数据\","
                        + "\"summary\":\"五月全国居民消费价格同比上涨，核心CPI保持稳定。\",\"pubtime\":\"2025-06-10 08:00:00\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Activity quick = run.follow();
        assertTrue(quick instanceof QuickNewsActivity);
        assertEquals("统计局发布五月CPI数据", Views.text(quick, R.id.txt_title));
        assertEquals("五月全国居民消费价格同比上涨，核心CPI保持稳定。", Views.text(quick, R.id.txt_content));
        quick.findViewById(R.id.ll_back).performClick();
        assertTrue(run.follow() instanceof MainActivity3);
    }

    /** The push SDK opens PopupPushActivity for a tapped notification with the push's extras. */
    private Activity openNotice(String extras) {
        return run.start(PopupPushActivity.class, new Intent(app, PopupPushActivity.class)
                .putExtra("title", "推送").putExtra("summary", "").putExtra("extraMap", extras));
    }

    /** Starts only the next activity the app asked for. */
    private Activity startedNext() throws Exception {
        Intent next = AppRun.asked();
        return run.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }
}
