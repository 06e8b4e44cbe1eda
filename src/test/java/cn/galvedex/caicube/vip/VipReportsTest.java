package cn.galvedex.caicube.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.NewsDetailsActivity;
import cn.galvedex.caicube.mvp.fragment.CollectionFragment;
import cn.galvedex.caicube.mvp.fragment.FinancingFragment;
import cn.galvedex.caicube.mvp.fragment.VIPNewsFragment;
import cn.galvedex.caicube.mvp.fragment.VipFragment;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A member's VIP page: the report feeds (VIP专报, 投融汇) and the favourites (收藏). */
@RunWith(RobolectricTestRunner.class)
public class VipReportsTest {

    private final AppRun run = new AppRun();
    private VipFragment vip;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        Vip.members();
        vip = Vip.vipPage(run, Vip.main(run, Vip.MEMBER));
    }

    /** The list of a feed page once it holds this many reports. */
    private RecyclerView feed(Fragment page, int reports) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.wealth_news_recyclerView);
        Vip.await(run, () -> list.getAdapter() != null && Views.items(list).size() >= reports, 10000);
        return list;
    }

    /** The collect icon the row at a position shows. */
    private static int collectIcon(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? 0 : shadowOf(((ImageView) row.itemView.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a row's collect button and waits for its icon to turn; returns the backend's word after it. */
    private boolean toggleCollect(RecyclerView list, int position, int reportId) throws Exception {
        View row = Views.row(list, position);
        int turned = collectIcon(list, position) == R.mipmap.ic_collection ? R.mipmap.ic_collection_s : R.mipmap.ic_collection;
        row.findViewById(R.id.ll_collection).performClick();
        Vip.await(run, () -> collectIcon(list, position) == turned, 10000);
        return Vip.collected(reportId);
    }

    /** VIP专报 and 投融汇 list their reports as cards; a tap on a card opens that report. */
    @Test
    public void feedsShowTheReportsAndOpenOne() throws Exception {
        RecyclerView reports = feed(Vip.page(vip, VIPNewsFragment.class), 8);
        View first = Views.row(reports, 0);
        assertEquals("宏观研究组", Views.text(first, R.id.tv_name));
        assertEquals("【晨报】政策持续发力，关注消费与制造业投资机会。", Views.text(first, R.id.tv_summary));
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.item_recyclerview)).getAdapter().getItemCount());
        assertEquals("五月宏观经济数据点评.pdf", Views.text(Views.row(reports, 1), R.id.tv_word_name));
        assertEquals(8, Views.items(reports).size());

        Vip.tag(run, vip, 1);
        RecyclerView financing = feed(Vip.page(vip, FinancingFragment.class), 4);
        View project = Views.row(financing, 0);
        assertEquals("【项目】智能装备企业寻求A轮融资五千万元。", Views.text(project, R.id.tv_summary));
        project.performClick();
        NewsDetailsActivity detail = (NewsDetailsActivity) run.follow();
        assertEquals("11", detail.getIntent().getStringExtra("report_id"));
        assertTrue(detail.getIntent().getBooleanExtra("IsFinancing", false));
    }

    /** A card's collect button collects the report and, tapped again, takes it back, on screen and in the backend. */
    @Test
    public void collectAndUncollectFromTheFeed() throws Exception {
        RecyclerView reports = feed(Vip.page(vip, VIPNewsFragment.class), 8);
        boolean before = Vip.collected(4);
        assertEquals(!before, toggleCollect(reports, 3, 4));
        assertEquals(before, toggleCollect(reports, 3, 4));
    }

    /** A card's share button opens the share sheet; a platform shares the report's link, or says its app is missing. */
    @Test
    public void shareReportFromTheFeed() throws Exception {
        RecyclerView reports = feed(Vip.page(vip, VIPNewsFragment.class), 8);
        Views.row(reports, 0).findViewById(R.id.ll_shre).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        UMShareAPI.installed = false;
        sheet.findViewById(R.id.ll_qq).performClick();
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        UMShareAPI.installed = true;
        sheet.findViewById(R.id.ll_weixin_circle).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShare.getPlatform());
        assertEquals("https://app.newsapp.example/nweb/report.html?id=1", ShareAction.lastShare.getWeb().getUrl());
        assertEquals("宏观研究组", ShareAction.lastShare.getWeb().getTitle());
        assertEquals("【晨报】政策持续发力，关注消费与制造业投资机会。", ShareAction.lastShare.getWeb().getDescription());
    }

    /** In the feed: a document card asks once; denied, the code's own word; allowed, downloaded and handed to a viewer. */
    @Test
    public void documentFromTheFeedIsDownloadedOnceAllowed() throws Exception {
        RecyclerView reports = feed(Vip.page(vip, VIPNewsFragment.class), 8);
        Intent view = Vip.openDocument(run, vip.getActivity(), Views.row(reports, 1).findViewById(R.id.ll_word));
        assertEquals("application/pdf", view.getType());
        assertEquals("五月宏观经济数据点评.pdf", view.getData().getLastPathSegment());
        assertTrue(Vip.readable(view) > 0);
    }

    /** Reports collected in both feeds show under 收藏 after a pull; a tap opens the report, and uncollecting there takes it out. */
    @Test
    public void favouritesShowCollectedReports() throws Exception {
        RecyclerView reports = feed(Vip.page(vip, VIPNewsFragment.class), 8);
        if (!Vip.collected(7)) assertTrue(toggleCollect(reports, 6, 7));
        Vip.tag(run, vip, 1);
        RecyclerView financing = feed(Vip.page(vip, FinancingFragment.class), 4);
        if (!Vip.collected(14)) assertTrue(toggleCollect(financing, 3, 14));

        Vip.tag(run, vip, 4);
        CollectionFragment page = Vip.page(vip, CollectionFragment.class);
        Views.pull((SwipeRefreshLayout) page.getView().findViewById(R.id.comment_refresh));
        RecyclerView favourites = feed(page, 2);
        int weekly = -1, fund = -1;
        for (int i = 0; i < Views.items(favourites).size(); i++) {
            String summary = Views.text(Views.row(favourites, i), R.id.tv_summary);
            if (summary.equals("【周报】流动性合理充裕，债市维持震荡。")) weekly = i;
            if (summary.equals("【资金】产业基金寻找先进制造项目。")) fund = i;
        }
        assertTrue(weekly >= 0 && fund >= 0);

        Views.row(favourites, fund).performClick();
        NewsDetailsActivity detail = (NewsDetailsActivity) run.follow();
        assertEquals("14", detail.getIntent().getStringExtra("report_id"));
        assertTrue(detail.getIntent().getBooleanExtra("IsFinancing", false));
        detail.finish();

        assertFalse(toggleCollect(favourites, weekly, 7));
        assertFalse(toggleCollect(favourites, fund, 14));
    }
}
