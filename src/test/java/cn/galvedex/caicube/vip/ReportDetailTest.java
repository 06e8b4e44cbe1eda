/*
 * Drives NewsDetailsActivity under Robolectric against the backend reached through AppRun. Each
 * test logs a user in, opens a report by id with open(), which waits until the loading view is
 * gone, then reads views, the latest toast, popups or the backend's own reply. setUp resets AppRun
 * and opens the test users' VIP services before any login, so MEMBER and OTHER see different
 * answers. shown and annotations turn views into a boolean and a block of text.
 */
package cn.galvedex.caicube.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.NewsDetailsActivity;
import cn.galvedex.caicube.mvp.activity.TbsWebViewActivity;
import cn.galvedex.caicube.pop.CustomEditTextBottomPopup;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One VIP report in full (NewsDetailsActivity), opened with the extras its callers send. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailTest {

    /**
     * JUnit makes a new instance for each test, so each test drives its own AppRun.
     */
    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        // Reset comes first so the services opened next are the only ones the test users have.
        AppRun.reset();
        Vip.members();
    }

    /** Opens a report as a feed card or a favourite does, and waits for the backend's answer. */
    private NewsDetailsActivity open(String reportId, boolean financing) throws Exception {
        // The extras are the ones callers send: the report id as text and whether it is a
        // financing project.
        NewsDetailsActivity detail = run.start(NewsDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewsDetailsActivity.class).putExtra("report_id", reportId).putExtra("IsFinancing", financing));
        // The error test opens refused and missing reports with this helper too, so this wait ends
        // on any answer, not only a successful one.
        run.until(() -> detail.findViewById(R.id.loading).getVisibility() == View.GONE, 10000);
        return detail;
    }

    private static boolean shown(NewsDetailsActivity detail, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return detail.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The annotations listed under the report. */
    private static String annotations(NewsDetailsActivity detail) {
        StringBuilder out = new StringBuilder();
        ViewGroup list = detail.findViewById(R.id.rv_annotation);
        // One line per attached row, so a contains check finds a note anywhere in the listed
        // annotations.
        for (int i = 0; i < list.getChildCount(); i++) out.append(Views.text(list.getChildAt(i), R.id.tv_content)).append('\n');
        return out.toString();
    }

    /** The sender, summary and annotations, and the media each kind of report has: images, document, link, video. */
    @Test
    public void detailShowsEachKindOfReport() throws Exception {
        // MEMBER has all five services, so every report kind below is allowed.
        AppRun.login(Vip.MEMBER);
        NewsDetailsActivity images = open("1", false);
        assertEquals("宏观研究组", Views.text(images, R.id.tv_name));
        assertEquals("研究员", Views.text(images, R.id.tv_position));
        assertEquals("【晨报】政策持续发力，关注消费与制造业投资机会。", Views.text(images, R.id.tv_summary));
        // An image report uses the image list and hides the document row.
        assertTrue(shown(images, R.id.item_recyclerview) && !shown(images, R.id.ll_word));
        assertEquals(3, ((RecyclerView) images.findViewById(R.id.item_recyclerview)).getAdapter().getItemCount());
        assertTrue(annotations(images).contains("关注政策落地节奏。"));

        NewsDetailsActivity document = open("2", false);
        assertTrue(shown(document, R.id.ll_word) && !shown(document, R.id.item_recyclerview));
        assertEquals("五月宏观经济数据点评.pdf", Views.text(document, R.id.tv_word_name));
        NewsDetailsActivity link = open("3", false);
        // A link report reuses the document row; only a non-empty name is required.
        assertTrue(shown(link, R.id.ll_word) && !Views.text(link, R.id.tv_word_name).isEmpty());
        NewsDetailsActivity video = open("5", false);
        assertTrue(shown(video, R.id.rl_video) && !shown(video, R.id.ll_word));
        // Report 11 is opened as a financing project, which shows a single image instead of a
        // video.
        NewsDetailsActivity project = open("11", true);
        assertTrue(shown(project, R.id.rl_imag_one) && !shown(project, R.id.rl_video));
        assertEquals("【项目】智能装备企业寻求A轮融资五千万元。", Views.text(project, R.id.tv_summary));
    }

    /** Errors: a report of a service the user has not opened, or one that is gone, shows the backend's word. */
    @Test
    public void refusedOrMissingReportShowsTheBackendsWord() throws Exception {
        AppRun.login(Vip.OTHER);
        // OTHER has no services: the backend's refusal is toasted and the sender name is left
        // empty.
        NewsDetailsActivity refused = open("1", false);
        assertEquals("未开通该服务", ShadowToast.getTextOfLatestToast());
        assertEquals("", Views.text(refused, R.id.tv_name));
        AppRun.login(Vip.MEMBER);
        // Id 999 does not exist on the backend.
        open("999", false);
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }

    /** An annotation written in the box is saved and listed under the report once it reloads; an empty one is refused. */
    @Test
    public void annotateReport() throws Exception {
        AppRun.login(Vip.MEMBER);
        NewsDetailsActivity detail = open("6", false);
        // Opens the bottom annotation box.
        detail.findViewById(R.id.ll_pinglun).performClick();
        CustomEditTextBottomPopup box = Vip.popup(detail, CustomEditTextBottomPopup.class);
        // Sending with an empty box is refused by a toast and the box stays open.
        box.findViewById(R.id.tv_send).performClick();
        assertEquals("批注内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShow());

        // The nanoTime suffix makes the note unique, so a note left on the backend by an earlier
        // run cannot match.
        String note = "出口订单的持续性值得跟踪 " + System.nanoTime();
        ((EditText) box.findViewById(R.id.et_comment)).setText(note);
        box.findViewById(R.id.tv_send).performClick();
        // A non-empty note closes the box at once; the listing comes only after the report
        // reloads.
        assertFalse(box.isShow());
        run.until(() -> annotations(detail).contains(note), 10000);
        boolean saved = false;
        // Checks the backend's stored annotations as well as the screen; |= keeps saved true once
        // any entry matches.
        for (JsonElement a : Vip.backend("report/0/detail?report_id=6").getAsJsonArray("annotations")) {
            saved |= a.getAsJsonObject().get("content").getAsString().equals(note);
        }
        assertTrue(saved);
    }

    /** A document is downloaded once storage may be used and handed to a viewer; a link opens its page. */
    @Test
    public void openDocumentAndLink() throws Exception {
        AppRun.login(Vip.MEMBER);
        NewsDetailsActivity detail = open("8", false);
        // Walks the consent popup, one denial and then a grant before the file reaches a viewer.
        Intent view = Vip.openDocument(run, detail, detail.findViewById(R.id.ll_word));
        assertEquals("text/plain", view.getType());
        assertEquals("区域经济观察.txt", view.getData().getLastPathSegment());
        // The handed-on file must be a readable content address with a size above zero.
        assertTrue(Vip.readable(view) > 0);

        NewsDetailsActivity link = open("3", false);
        link.findViewById(R.id.ll_word).performClick();
        // The link opens TbsWebViewActivity with the link's url and the shown name as its title.
        TbsWebViewActivity page = (TbsWebViewActivity) run.follow();
        assertEquals("https://app.newsapp.example/nweb/news.html?artid=113", page.getIntent().getStringExtra("url"));
        assertEquals(Views.text(link, R.id.tv_word_name), page.getIntent().getStringExtra("title"));
    }
}
