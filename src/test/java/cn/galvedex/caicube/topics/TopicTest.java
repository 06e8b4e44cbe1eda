/*
 * Walks the topic screens: the 专题 channel on Home, a topic page (CommonDetailActivity with
 * page_extra 1 and the topic's recid) and one module's full article list (page_extra 5). Tests
 * wait for lists by item bean class, tap rows and tabs, then check the intents AppRun.asked
 * returns, the read colour of article titles, and the share captured in ShareAction.lastShare. One
 * test sets UMShareAPI.installed to false and clears lastShare to show that no share is built.
 * Topic 999 loads no modules and covers the empty list and sharing with no topic.
 */
package cn.galvedex.caicube.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.TopicDetailNews;
import cn.galvedex.caicube.bean.TopicModuleDetailNews;
import cn.galvedex.caicube.bean.TopicNews;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Topics (专题): the Home topic channel, a topic's page with its modules, one module's articles.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * page_extra 1 selects the topic page and recid the topic, e.g. topic(201) for the topic whose
     * share title is 聚焦稳增长.
     */
    private static Intent topic(int recid) {
        return new Intent(RuntimeEnvironment.getApplication(), CommonDetailActivity.class)
                .putExtra("recid", recid).putExtra("page_extra", 1);
    }

    /** Home → the 专题 channel lists the topics; a topic opens its page. */
    @Test
    public void browseTopicList() throws Exception {
        Activity main = run.main();
        // Home's channels load first; the 专题 label appears once they have.
        run.until(() -> Views.textIs(Ui.root(main), "专题") != null, 10000);
        Views.tap(Views.textIs(Ui.root(main), "专题"));
        run.until(() -> Ui.list(Ui.root(main), TopicNews.TopicBean.class) != null, 10000);
        RecyclerView rv = Ui.list(Ui.root(main), TopicNews.TopicBean.class);
        // Three topics; the first row's tv_topic text is compared exactly as the data gives it.
        assertEquals(3, Views.items(rv).size());
        View first = Views.row(rv, 0);
        assertEquals("2025-06-12", Views.text(first, R.id.tv_topic));

        Views.tap(first);
        run.until(() -> run.front() instanceof CommonDetailActivity, 5000);
        Activity detail = run.front();
        // The topic page is in front once the poll ends, and its guide text appearing shows that
        // the topic loaded.
        run.until(() -> Views.textIs(Ui.root(detail), "政策发力、市场回暖，读懂稳增长的每一步。") != null, 10000);
    }

    /** A topic's guide, module tabs and cards; a tab jumps to its card; rows open articles; share. */
    @Test
    public void readTopicAndShare() throws Exception {
        Activity detail = run.start(CommonDetailActivity.class, topic(201));
        View root = Ui.root(detail);
        run.until(() -> Ui.list(root, TopicDetailNews.TopicDetailBean.class) != null, 10000);
        RecyclerView rv = Ui.list(root, TopicDetailNews.TopicDetailBean.class);
        // guide, tab strip, then the modules by seqno
        assertEquals(4, Views.items(rv).size());
        assertNotNull(Views.textIs(root, "政策发力、市场回暖，读懂稳增长的每一步。"));
        View card = Views.row(rv, 2);
        assertEquals("政策解读", Views.text(card, R.id.tv_card_title));
        // The first card's first article view is held and tapped later, after the list has
        // scrolled.
        View article = ((android.view.ViewGroup) card.findViewById(R.id.ll_container)).getChildAt(0);
        assertEquals("郑州发布新一轮稳增长政策 涉及消费与制造业",
                Views.text(article, R.id.tv_news_title));

        // the tab of the second module brings its card to the top
        Views.tap(Views.textIs(Views.row(rv, 1), "市场观察"));
        // Tapping 市场观察 in the tab strip (row 1) scrolls until its card, row 3, is the first
        // visible row.
        run.until(() -> ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() == 3, 3000);

        // an article row opens the article and is marked read
        Views.row(rv, 2);
        // Row 2 is requested again just before, then the article view captured earlier is tapped.
        Views.tap(article);
        Intent asked = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), asked.getComponent().getClassName());
        // 101 is the article's recid, not the topic's 201.
        assertEquals(101, asked.getIntExtra("recid", 0));
        // The read state is the title turning to color_login_read.
        assertEquals(detail.getColor(R.color.color_login_read),
                ((TextView) article.findViewById(R.id.tv_news_title)).getCurrentTextColor());

        // share to WeChat: the topic's page, title and description
        Views.tap(root.findViewById(R.id.rl_share));
        // The share sheet is the latest dialog, and ll_weixin in it picks SHARE_MEDIA.WEIXIN.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin);
        Views.tap(sheet);
        ShareAction share = ShareAction.lastShare;
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The link is the subject page for recid 201; the title and description come from the
        // loaded topic.
        assertEquals("https://app.newsapp.example/nweb/subject.html?id=201", share.getWeb().getUrl());
        assertEquals("聚焦稳增长", share.getWeb().getTitle());
        assertEquals("政策发力、市场回暖，读懂稳增长的每一步。", share.getWeb().getDescription());

        // no QQ on the phone: a toast, nothing shared
        UMShareAPI.installed = false;
        ShareAction.lastShare = null;
        Views.tap(root.findViewById(R.id.rl_share));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq));
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        // With QQ not installed, the choice toasts and builds no share.
        assertEquals(null, ShareAction.lastShare);
    }

    /** A module with five or more articles offers 查看更多, which lists all of them. */
    @Test
    public void seeAllArticlesOfModule() throws Exception {
        Activity detail = run.start(CommonDetailActivity.class, topic(201));
        run.until(() -> Ui.list(Ui.root(detail), TopicDetailNews.TopicDetailBean.class) != null, 10000);
        RecyclerView rv = Ui.list(Ui.root(detail), TopicDetailNews.TopicDetailBean.class);
        // Row 2's module has fewer articles and hides ll_see_more; row 3's module has five and
        // shows it.
        assertEquals(View.GONE, Views.row(rv, 2).findViewById(R.id.ll_see_more).getVisibility());
        View more = Views.row(rv, 3).findViewById(R.id.ll_see_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        Views.tap(more);
        // Waits until any screen other than the topic page is in front.
        run.until(() -> run.front() != detail, 5000);
        Activity module = run.front();
        // The new screen was started with page_extra 5, the module's list.
        assertEquals(5, module.getIntent().getIntExtra("page_extra", 0));
        run.until(() -> Ui.list(Ui.root(module), TopicModuleDetailNews.TopicModuleDetailNewsBean.class) != null, 10000);
        assertNotNull(Views.textIs(Ui.root(module), "市场观察"));
        RecyclerView list = Ui.list(Ui.root(module), TopicModuleDetailNews.TopicModuleDetailNewsBean.class);
        // All five articles of 市场观察 are listed.
        assertEquals(5, Views.items(list).size());
        View row = Views.row(list, 0);
        String title = Views.text(row, R.id.tv_news_title);
        Views.tap(row);
        Intent asked = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), asked.getComponent().getClassName());
        // The request carries the tapped row's title.
        assertEquals(title, asked.getStringExtra("title"));
    }

    /** An unknown topic shows no modules: the list stays empty and the spinner stops. */
    @Test
    public void unknownTopicShowsNothing() throws Exception {
        Activity detail = run.start(CommonDetailActivity.class, topic(999));
        RecyclerView rv = detail.findViewById(R.id.common_news_recyclerView);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = detail.findViewById(R.id.comment_refresh);
        // No module list ever appears for topic 999, so the wait is on the spinner stopping.
        run.until(() -> !refresh.isRefreshing(), 10000);
        assertEquals(0, Views.items(rv).size());
        // Refresh stays enabled after the empty load.
        assertTrue(refresh.isEnabled());
    }

    /** Share on a topic page whose topic never loaded (unknown topic): no crash, nothing shared. */
    @Test
    public void shareBeforeTopicLoads() throws Exception {
        Activity detail = run.start(CommonDetailActivity.class, topic(999));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = detail.findViewById(R.id.comment_refresh);
        run.until(() -> !refresh.isRefreshing(), 10000);
        Views.tap(Ui.root(detail).findViewById(R.id.rl_share));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin));
        // With no topic loaded, choosing WeChat builds no share and the topic page stays in front.
        assertEquals(null, ShareAction.lastShare);
        assertEquals(detail, run.front());
    }
}
