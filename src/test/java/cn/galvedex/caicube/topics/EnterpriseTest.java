/*
 * Drives the enterprise library screens under Robolectric. CommonDetailActivity is started with a
 * page_extra number that the tests tie to a page: 2 for the library, 3 for one type's companies, 6
 * for the search. CompanyNewsListActivity is started with a companyID and a title. Each test
 * starts a screen through AppRun, waits with run.until for a RecyclerView whose items are of the
 * expected bean class, then taps views and checks the intent that AppRun.asked returns and its
 * extras.
 */
package cn.galvedex.caicube.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.CompanyNewsListActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The enterprise library (企业库): companies by type, all of one type, company search, one company's news.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {

    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // Called on the class rather than on run, so whatever AppRun keeps statically is reset
        // before each test.
        AppRun.reset();
    }

    /**
     * Builds the CommonDetailActivity intent for one page, e.g. page(6) for the search; callers
     * add the recid and page_title_extra extras that page reads.
     */
    private static Intent page(int page) {
        return new Intent(RuntimeEnvironment.getApplication(), CommonDetailActivity.class).putExtra("page_extra", page);
    }

    /** The library lists each company type with its logos; tabs jump, logos and links lead on. */
    @Test
    public void browseLibraryByType() throws Exception {
        Activity library = run.start(CommonDetailActivity.class, page(2).putExtra("page_title_extra", "企业库"));
        View root = Ui.root(library);
        // The list is found by the class of its items, so the wait ends only once a RecyclerView
        // holding CompanyBean items exists; until then the loop runs up to the limit.
        run.until(() -> Ui.list(root, CompanyBean.class) != null, 10000);
        RecyclerView rv = Ui.list(root, CompanyBean.class);
        View header = library.findViewById(R.id.fl_container_top);
        assertNotNull(Views.textIs(header, "企业库"));
        // Three type cards, one row each; row 0 is the 上市公司 card, whose grid adapter holds 8
        // logos.
        assertEquals(3, Views.items(rv).size());
        View listed = Views.row(rv, 0);
        assertEquals("上市公司", Views.text(listed, R.id.tv_card_title));
        GridView logos = Views.all(listed, GridView.class).get(0);
        assertEquals(8, logos.getAdapter().getCount());

        // the 金融机构 tab brings its card into view
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // Before the tab tap the third card (index 2) is not yet the last visible row, so the
        // later check shows the tap made the list scroll.
        assertTrue(lm.findLastVisibleItemPosition() < 2);
        Views.tap(Views.textIs(header, "金融机构"));
        run.run(100);
        // After the 金融机构 tab tap and a short run, card 2 is fully visible: the list scrolled to
        // that type's card.
        assertEquals(2, lm.findLastCompletelyVisibleItemPosition());

        // a logo opens the company's news; 查看更多 all companies of the type; the search icon the search
        listed = Views.row(rv, 0);
        // Row 0 and its grid are looked up again after the scroll, since the list may have rebound
        // its views.
        logos = Views.all(listed, GridView.class).get(0);
        // Position 2 is the third logo; in this data it leads to companyID 3, so the ID is not the
        // position.
        logos.performItemClick(logos.getChildAt(2), 2, 2);
        Intent asked = AppRun.asked();
        assertEquals(CompanyNewsListActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(3, asked.getIntExtra("companyID", 0));
        Views.tap(listed.findViewById(R.id.tv_see_more));
        asked = AppRun.asked();
        // 查看更多 asks for page 3 with recid 1 and the card's title, the same extras
        // seeAllCompaniesOfType starts with.
        assertEquals(3, asked.getIntExtra("page_extra", 0));
        assertEquals(1, asked.getIntExtra("recid", 0));
        assertEquals("上市公司", asked.getStringExtra("page_title_extra"));
        // In the header, rl_share leads to the search here: the request asks for page 6, which
        // searchCompanies starts directly.
        Views.tap(header.findViewById(R.id.rl_share));
        assertEquals(6, AppRun.asked().getIntExtra("page_extra", 0));
    }

    /** All companies of one type, three logos a row. */
    @Test
    public void seeAllCompaniesOfType() throws Exception {
        Activity more = run.start(CommonDetailActivity.class, page(3).putExtra("recid", 1).putExtra("page_title_extra", "上市公司"));
        // This page's items are CompanyItemsBean, so the wait targets that class and not
        // CompanyBean.
        run.until(() -> Ui.list(Ui.root(more), CompanyBean.CompanyItemsBean.class) != null, 10000);
        RecyclerView rv = Ui.list(Ui.root(more), CompanyBean.CompanyItemsBean.class);
        run.run(300);
        assertNotNull(Views.textIs(more.findViewById(R.id.fl_container_top), "上市公司"));
        assertEquals(3, Views.items(rv).size());
        // The 8 companies at three logos a row give rows of 3, 3 and 2, so the last row (index 2)
        // has a second logo but no third; INVISIBLE rather than GONE keeps the empty slot's space
        // in the row.
        View last = Views.row(rv, 2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.img_view2).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.img_view3).getVisibility());
        // The second logo of the last row is the eighth company, id 8.
        Views.tap(last.findViewById(R.id.img_view2));
        Intent asked = AppRun.asked();
        assertEquals(8, asked.getIntExtra("companyID", 0));
        assertEquals("嘉禾食品", asked.getStringExtra("title"));
    }

    /** Search companies by name; before any query a refresh only shows the error; cancel closes. */
    @Test
    public void searchCompanies() throws Exception {
        Activity search = run.start(CommonDetailActivity.class, page(6).putExtra("page_title_extra", "企业库"));
        EditText box = search.findViewById(R.id.et_nickname);
        // The hint joins 搜索 with the title extra; SearchTest shows the same pattern with a channel
        // name.
        assertEquals("搜索企业库", box.getHint().toString());
        View error = search.findViewById(R.id.ll_netError);
        // The panel starts hidden, so the next check shows that the refresh alone turns it on.
        assertEquals(View.GONE, error.getVisibility());

        // a pull before any query
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) search).getSupportFragmentManager()
                .findFragmentById(R.id.container)).onRefresh();
        // The fragment in R.id.container is called directly as the refresh listener; with no
        // keyword yet, the refresh shows the error panel instead of a list.
        assertEquals(View.VISIBLE, error.getVisibility());

        box.setText("芯片");
        // Sends the keyboard's search action as if it were pressed in the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.until(() -> Ui.list(Ui.root(search), CompanyBean.CompanyItemsBean.class) != null, 10000);
        RecyclerView rv = Ui.list(Ui.root(search), CompanyBean.CompanyItemsBean.class);
        run.run(300);
        // 芯片 matches one company, so there is one row, and its first logo is 瑞拓芯片.
        assertEquals(1, Views.items(rv).size());
        Views.tap(Views.row(rv, 0).findViewById(R.id.img_view1));
        assertEquals("瑞拓芯片", AppRun.asked().getStringExtra("title"));

        // txt_cancel finishes the search screen.
        Views.tap(search.findViewById(R.id.txt_cancel));
        assertTrue(search.isFinishing());
    }

    /** One company's news; a row opens its article and reads as read; share the company page. */
    @Test
    public void readCompanyNewsAndShare() throws Exception {
        Activity company = run.start(CompanyNewsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CompanyNewsListActivity.class).putExtra("companyID", 2).putExtra("title", "恒川新能源"));
        run.until(() -> Ui.list(Ui.root(company), NewsBean.class) != null, 10000);
        RecyclerView rv = Ui.list(Ui.root(company), NewsBean.class);
        // The title extra shows in the bar and is reused later in the share text.
        assertEquals("恒川新能源", Views.text(company, R.id.txt_title));
        assertEquals(2, Views.items(rv).size());
        // The first item is read from the adapter data, so the row text and the recid are checked
        // against the bean rather than fixed values.
        NewsBean first = (NewsBean) Views.items(rv).get(0);
        View row = Views.row(rv, 0);
        TextView title = row.findViewById(R.id.tv_news_title);
        assertEquals(first.getTitle(), title.getText().toString());
        // The title colour before the tap; after it the looked-up row's colour must differ, which
        // is how the read state shows.
        int unread = title.getCurrentTextColor();

        row.performClick();
        Intent asked = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(first.getRecid(), asked.getIntExtra("recid", 0));
        // Row 0 is fetched again because the tap may have rebound it.
        title = Views.row(rv, 0).findViewById(R.id.tv_news_title);
        assertTrue(unread != title.getCurrentTextColor());

        Views.tap(company.findViewById(R.id.ll_share));
        // The share tap opens a dialog, and ll_weixin_circle in it picks
        // SHARE_MEDIA.WEIXIN_CIRCLE.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin_circle));
        // ShareAction.lastShare is a static field holding the action the app built, so its
        // platform, link and text can be checked.
        ShareAction share = ShareAction.lastShare;
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        // The link ends with the company list page for id 2, followed by a label parameter.
        assertTrue(share.getWeb().getUrl().endsWith("/nweb/wap/companylist.html?id=2&label=%E6%81%92%E5%B7%9D%E6%96%B0%E8%83%BD%E6%BA%90"));
        assertEquals("恒川新能源的主页", share.getWeb().getDescription());
    }

    /** A company without news shows the empty view. */
    @Test
    public void companyWithoutNewsShowsEmpty() throws Exception {
        Activity company = run.start(CompanyNewsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CompanyNewsListActivity.class).putExtra("companyID", 4).putExtra("title", "安远数据"));
        RecyclerView rv = company.findViewById(R.id.wealth_news_recyclerView);
        // The wait is on the empty text 暂无数据, because a list with NewsBean items never appears for
        // company 4.
        run.until(() -> Views.textIs(rv, "暂无数据") != null, 10000);
        assertEquals(0, Views.items(rv).size());
        // Even on an empty answer, the loading view must end up hidden.
        assertEquals(View.GONE, company.findViewById(R.id.loading).getVisibility());
    }
}
