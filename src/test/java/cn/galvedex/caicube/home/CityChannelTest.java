/*
 * Drives the home tab's 郑州 city channel: it waits for the city's news, opens an article from a
 * row, then changes city twice through the 选择地区 picker. Each step looks up the current pager page
 * again through Home.page, because a city change replaces the channel title and its page. pick
 * waits for the latest dialog, taps a city row and checks that the dialog closed. regionCalls
 * counts /region/ lines in the backend log, which shows that the second change makes no region
 * request.
 */
package cn.galvedex.caicube.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The city channel: its news, and changing the city.
 */
@RunWith(RobolectricTestRunner.class)
public class CityChannelTest {

    /**
     * The single runner used by the test method and by pick for all waiting and looper time.
     */
    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // Clears app state before each test, so the first city change starts with nothing kept.
        AppRun.reset();
    }

    @Test
    public void readCityAndChangeCity() throws Exception {
        MainActivity3 main = Home.open(run);
        Home.tapChannel(run, main, "郑州");
        RecyclerView rows = Home.page(main).findViewById(R.id.common_news_recyclerView);
        // A known 郑州 headline shows that the list has loaded; the null check then shows that no 洛阳
        // row is in it.
        run.until(() -> Views.text(rows, "郑州经开区汽车产业链项目集中开工") != null, 10000);
        assertNull(Views.text(rows, "洛阳"));

        // a row opens the article
        Views.tap(Views.text(rows, "郑州东站商务区招商引资"));
        // asked returns the Intent the tap requested; recid 119 is the article of that row.
        Intent next = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(119, next.getIntExtra("recid", -1));

        // 选择地区: the located region, then the cities, in the picker
        Views.tap(Views.text(rows, "选择地区"));
        // pick returns only after the dialog has closed.
        pick("洛阳");
        run.until(() -> Home.titles(main).contains("洛阳"), 10000);
        assertTrue(!Home.titles(main).contains("郑州"));
        // After the swap, the pager is expected to show index 3, the city channel's position.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // Looked up afresh rather than reusing rows, since after the change the pager may hold a
        // different page view.
        RecyclerView luoyang = Home.page(main).findViewById(R.id.common_news_recyclerView);
        run.until(() -> Views.text(luoyang, "洛阳推进老工业基地转型升级") != null, 10000);
        assertNull(Views.text(luoyang, "郑州经开区"));

        // the second time the region and the cities come from what was kept: no requests;
        // a city without news shows the empty panel
        long regionCalls = regionCalls();
        Views.tap(Views.text(luoyang, "选择地区"));
        pick("新乡");
        run.until(() -> Home.titles(main).contains("新乡"), 10000);
        View page = Home.page(main);
        // 新乡 has no news rows, so the test waits for the ll_no_data panel rather than for a row.
        run.until(() -> page.findViewById(R.id.ll_no_data).isShown(), 10000);
        assertNull(Views.text(page.findViewById(R.id.common_news_recyclerView), "洛阳推进"));
        assertEquals(regionCalls, regionCalls());
    }

    /** The region requests the backend has taken. */
    private static long regionCalls() {
        // Each log line is one request the backend took, so lines containing "/region/" count the
        // region calls.
        return AppRun.standinLog().lines().filter(l -> l.contains("/region/")).count();
    }

    /** Waits for the city picker and taps the city's row. */
    private void pick(String city) throws Exception {
        // The picker is a Dialog, so the latest dialog is polled until it is both present and
        // showing.
        run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first ListView under the dialog's decor view is taken as the city list.
        ListView list = Views.all(picker.getWindow().getDecorView(), ListView.class).get(0);
        run.until(() -> Views.text(list, city) != null, 5000);
        // Views.text finds a TextView inside the row; the loop climbs to the list's direct child,
        // because getPositionForView and performItemClick need the row itself.
        View row = Views.text(list, city);
        while (row.getParent() != list) row = (View) row.getParent();
        // Fires the list's item click with position from the row and id 0, as a user tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // 100 ms of looper time lets the click's dismissal take effect before the check.
        run.run(100);
        assertTrue(!picker.isShowing());
    }
}
