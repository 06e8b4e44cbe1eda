package cn.galvedex.caicube.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.mvp.activity.CompanyNewsListActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The two community tabs of the main screen: the partner enterprise map (tab 2) and the hub (tab 4).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private final AppRun run = new AppRun();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        main = run.main();
    }

    /** Tab 2 loads the partner map page; its title shows; links open in place; tab again reloads. */
    @Test
    public void browseEnterpriseMap() throws Exception {
        main.findViewById(R.id.ll_tab_two).performClick();
        run.run(200);
        View tab = Views.page(main.findViewById(R.id.viewpage));
        WebView web = Views.all(tab, WebView.class).get(0);
        ShadowWebView page = shadowOf(web);
        assertEquals("http://m.map.partner.example/clf", page.getLastLoadedUrl());

        page.getWebChromeClient().onReceivedTitle(web, "合作企业地图");
        run.run(50);
        assertNotNull(Views.textIs(tab, "合作企业地图"));
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.map.partner.example/clf/company?id=3");
        assertEquals("http://m.map.partner.example/clf/company?id=3", page.getLastLoadedUrl());

        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        main.findViewById(R.id.ll_tab_two).performClick();
        run.run(100);
        assertEquals(1, page.getReloadInvocations());
    }

    /** Tab 4 shows the banner, six company logos, the 投融库 and 人才库 cards; each leads on. */
    @Test
    public void browseCommunityHub() throws Exception {
        main.findViewById(R.id.ll_tab_four).performClick();
        View tab = Views.page(main.findViewById(R.id.viewpage));
        run.until(() -> Ui.list(tab, CommunityNews.CommunityBannerBean.class) != null, 10000);
        RecyclerView rv = Ui.list(tab, CommunityNews.CommunityBannerBean.class);
        assertNotNull(Views.textIs(tab.findViewById(R.id.fl_container_top), "投融库"));
        assertEquals(4, Views.items(rv).size());

        // banner: the first slide is an article
        View banner = Views.row(rv, 0);
        assertNotNull(Views.textIs(banner, "产业投资基金完成首期募集"));
        ViewPager slides = Views.all(banner, ViewPager.class).get(0);
        for (int i = 0; i < slides.getChildCount(); i++) {
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) Views.tap(slides.getChildAt(i));
        }
        Intent asked = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(138, asked.getIntExtra("recid", 0));

        // 企业库: six logos, each opens its company; 查看更多 opens the enterprise library
        View companies = Views.row(rv, 1);
        assertEquals("企业库", Views.text(companies, R.id.tv_card_title));
        assertEquals(View.VISIBLE, companies.findViewById(R.id.img_view6).getVisibility());
        Views.tap(companies.findViewById(R.id.img_view2));
        asked = AppRun.asked();
        assertEquals(CompanyNewsListActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(2, asked.getIntExtra("companyID", 0));
        assertEquals("恒川新能源", asked.getStringExtra("title"));
        Views.tap(companies.findViewById(R.id.tv_see_more));
        assertEquals(2, AppRun.asked().getIntExtra("page_extra", 0));

        // 投融库 and 人才库: three articles each; a row opens its article, 更多 the channel's list
        View invest = Views.row(rv, 2);
        assertEquals("投融库", Views.text(invest, R.id.tv_card_title));
        ViewGroup rows = invest.findViewById(R.id.ll_container);
        assertEquals(3, rows.getChildCount());
        String title = Views.text(rows.getChildAt(0), R.id.tv_news_title);
        Views.tap(rows.getChildAt(0));
        assertEquals(title, AppRun.asked().getStringExtra("title"));
        Views.tap(invest.findViewById(R.id.ll_more));
        asked = AppRun.asked();
        assertEquals(NewsListActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(29, asked.getIntExtra("channelid", 0));
        View talent = Views.row(rv, 3);
        assertEquals("人才库", Views.text(talent, R.id.tv_card_title));
        assertEquals(3, ((ViewGroup) talent.findViewById(R.id.ll_container)).getChildCount());
        Views.tap(talent.findViewById(R.id.ll_more));
        assertEquals(28, AppRun.asked().getIntExtra("channelid", 0));
    }

    /** No network: the hub shows the error panel; retry once back online loads it. */
    @Test
    public void hubOfflineThenRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        View tab = openHubOffline(cm);
        View panel = tab.findViewById(R.id.ll_netError);
        assertEquals(View.VISIBLE, panel.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        Views.tap(panel.findViewById(R.id.reconnectNet));
        run.until(() -> Ui.list(tab, CommunityNews.CommunityBannerBean.class) != null, 10000);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** Retry after an offline start, then a pull before the retried load is back: the hub still shows its sections. */
    @Test
    public void pullWhileRetryLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        View tab = openHubOffline(cm);
        shadowOf(cm).setActiveNetworkInfo(online);
        Views.tap(tab.findViewById(R.id.reconnectNet));
        // a moment later (the looper not idled, so none of the retry's answers is shown yet) the user pulls
        Thread.sleep(200);
        SwipeRefreshLayout refresh = tab.findViewById(R.id.comment_refresh);
        assertFalse(refresh.isRefreshing());
        Views.pull(refresh);
        run.until(() -> Ui.list(tab, CommunityNews.CommunityBannerBean.class) != null, 10000);
        run.until(() -> !refresh.isRefreshing(), 5000);
        run.run(500);
        assertEquals(4, Views.items(Ui.list(tab, CommunityNews.CommunityBannerBean.class)).size());
    }

    /** Opens the hub tab with no network and returns its page. */
    private View openHubOffline(ConnectivityManager cm) throws Exception {
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.ll_tab_four).performClick();
        run.run(100);
        return Views.page(main.findViewById(R.id.viewpage));
    }
}
