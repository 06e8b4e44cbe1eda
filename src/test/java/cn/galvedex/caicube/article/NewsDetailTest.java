/*
 * Drives NewsDetailActivity for seed article 104 opened as a list row opens it: reading, comments,
 * favourites, likes, sharing, font size, listening, images, PDF attachments, video and login from
 * inside the page. The page's side is played by the tests themselves: they call the WebViewClient
 * and WebChromeClient taken from the web view's shadow, and invoke methods on the clf_android
 * bridge object by reflection through js(). open() starts the screen with the row's extras, and
 * loaded() also finishes the first page load and waits for the article info to fill tv_good_count,
 * which most tests do first. Results are read from the screen, the web view's last loaded URL,
 * toasts, dialogs, ShareAction.lastShare, audio writes and the app's API for the logged-in user.
 */
package cn.galvedex.caicube.article;

import static cn.galvedex.caicube.AppRun.api;
import static cn.galvedex.caicube.AppRun.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.ArtMsg;
import cn.galvedex.caicube.bean.CommentInfo;
import cn.galvedex.caicube.bean.FavObject;
import cn.galvedex.caicube.bean.JiFenMingXi;
import cn.galvedex.caicube.mvp.activity.AttachUrlActivity;
import cn.galvedex.caicube.mvp.activity.CommonActivity;
import cn.galvedex.caicube.mvp.activity.ImageViewActivity;
import cn.galvedex.caicube.mvp.activity.LoginActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.view.DraggableFloatView;
import cn.galvedex.caicube.utils.CommonUtils;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * An article opened the way a list row opens it (ItemViewHolder, qtype 0).
 * The WebView loads nothing under Robolectric, so the tests do the page's part: finish the load through the
 * page's WebViewClient, follow links, and call the page's JS bridge object "clf_android".
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /** Seed article 104: qtype 0, three images in its page. */
    static final int ART = 104;
    /**
     * TITLE and SUMMARY are what open() passes as extras and what shareArticle expects the share
     * to carry.
     */
    static final String TITLE = "郑州航空港区跨境电商交易额创新高";
    static final String SUMMARY = "港区前五个月跨境电商进出口单量同比增长四成以上。";
    /**
     * The page URL; open() passes it through CommonUtils.getNewURL, while shares are expected to
     * carry it unchanged.
     */
    static final String NEWS_URL = "https://app.newsapp.example/nweb/news.html?artid=" + ART;
    /**
     * Prefix of the page's image URLs; the index and extension are appended, so IMG + "1.png" is
     * the second image.
     */
    static final String IMG = "https://app.newsapp.example/img/art-" + ART + "-";

    /**
     * Created in setUp after the reset, so each test gets its own.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        run = new AppRun();
    }

    // ---- read an article

    @Test
    public void readArticle() throws Exception {
        // The logged-in token is expected in the Access-Token header of the page load.
        String token = AppRun.login("13900031001").getIdentity();
        NewsDetailActivity a = open();
        WebView web = a.findViewById(R.id.content);
        // The web view loads the getNewURL form of the page, the same URL the row passes.
        assertEquals(CommonUtils.getNewURL(NEWS_URL), shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals(token, headers.get("Access-Token"));
        // The page load carries a Client-Info header beginning with andApp_, and the user agent
        // ends with ;dhclfApp.
        assertTrue(headers.get("Client-Info").startsWith("andApp_"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(";dhclfApp"));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The page finish is called by hand, since the web view loads nothing on its own.
        client(web).onPageFinished(web, CommonUtils.getNewURL(NEWS_URL));
        // the page gets the access token as soon as it has loaded
        assertEquals("javascript:window.eventDispatcher('loaded','{\"accesstoken\":\"" + token + "\"}')",
                shadowOf(web).getLastLoadedUrl());
        // tv_good_count is filled once the article info has come back, which marks the screen as
        // loaded.
        run.until(() -> !Views.text(a, R.id.tv_good_count).isEmpty(), 10000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_edit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.txt_close).getVisibility());
        // news/article/detail records the read in the user's history
        FavObject history = api().myBrowlist(json("{\"pno\":1,\"psize\":20}")).blockingFirst().getData();
        // Merely opening the article recorded it: the first entry of the user's browse history is
        // ART.
        assertEquals(ART, history.getItems().get(0).getArtid());

        // scrolling fades the title in
        assertEquals(0f, a.findViewById(R.id.txt_title).getAlpha(), 0.01f);
        // The title starts fully transparent and is fully opaque after a 1200 px scroll.
        web.scrollTo(0, 1200);
        assertEquals(1f, a.findViewById(R.id.txt_title).getAlpha(), 0.01f);
    }

    /** Links inside the page, a server error and a web link (qtype 1) article. */
    @Test
    public void linksErrorsAndLinkArticles() throws Exception {
        AppRun.login("13900031002");
        NewsDetailActivity a = loaded();
        WebView web = a.findViewById(R.id.content);
        // A link to another article on the app's own page host is loaded in the same view and
        // again carries the token header.
        String same = "https://app.newsapp.example/nweb/news.html?artid=102";
        client(web).shouldOverrideUrlLoading(web, tap(same));
        assertEquals(same, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders().get("Access-Token"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_edit).getVisibility());
        // A link to another host is loaded without the token header and hides the comment bar.
        client(web).shouldOverrideUrlLoading(web, tap("https://www.other.example/page.html"));
        assertFalse(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("Access-Token"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_edit).getVisibility());

        // HTTP 500: error panel; retry loads the page again
        client(web).onReceivedHttpError(web, tap(NEWS_URL),
                new WebResourceResponse("text/html", "utf-8", 500, "Server Error", null, null));
        // The HTTP 500 is reported before the page finishes, in the order a web view reports them,
        // and the error panel is checked after both.
        client(web).onPageFinished(web, NEWS_URL);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_netError).getVisibility());
        // Retry hides the panel and loads the getNewURL form of the page again.
        Views.tap(a.findViewById(R.id.reconnectNet));
        assertEquals(View.GONE, a.findViewById(R.id.ll_netError).getVisibility());
        assertEquals(CommonUtils.getNewURL(NEWS_URL), shadowOf(web).getLastLoadedUrl());

        // a qtype 1 row (web link) opens without the comment bar, with share and close in the title bar
        Intent link = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("title", "5G基站建设提速").putExtra("url", "https://app.newsportal.example/nweb/wap/companylist.html?company_id=9")
                .putExtra("recid", 117).putExtra("type", 1).putExtra("summary", "");
        // type 1 with an empty summary gets the link layout: no comment bar, no voice button, a
        // share button in the title bar.
        NewsDetailActivity b = run.start(NewsDetailActivity.class, link);
        assertEquals(View.GONE, b.findViewById(R.id.ll_edit).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.ll_voice).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_link_share).getVisibility());
        Views.tap(b.findViewById(R.id.txt_close));
        // The close button in the link layout finishes the screen.
        assertTrue(b.isFinishing());

        // with an empty url the bar does nothing
        NewsDetailActivity c = run.start(NewsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewsDetailActivity.class).putExtra("url", "").putExtra("recid", ART).putExtra("type", 0));
        // Started with an empty url, the font button shows no dialog at all.
        Views.tap(c.findViewById(R.id.ll_font));
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- comment, all comments

    @Test
    public void commentOnArticle() throws Exception {
        AppRun.login("13900031003");
        NewsDetailActivity a = loaded();
        // The comment count before sending, compared with before + 1 afterwards.
        int before = Integer.parseInt(Views.text(a, R.id.tv_comment_count));
        EditText comment = a.findViewById(R.id.tv_comment);
        // Tapping the field gives it focus and brings up the send button.
        Views.tap(comment);
        assertTrue(comment.hasFocus());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_send).getVisibility());
        comment.setText("跨境电商的数据很亮眼");
        Views.tap(a.findViewById(R.id.btn_send));
        run.untilToast("评论成功");
        // The count refresh can arrive after the success toast, so it is waited for on its own;
        // then the field has been cleared.
        run.until(() -> Views.text(a, R.id.tv_comment_count).equals(String.valueOf(before + 1)), 10000);
        assertEquals("", comment.getText().toString());

        // Page 1 of the article's comments lists the newest first, so item 0 is the comment just
        // sent.
        CommentInfo.ListBean list = api().getArticleComments(json("{\"artid\":" + ART + ",\"qtype\":0,\"pno\":1,\"psize\":20}"))
                .blockingFirst().getData();
        assertEquals("跨境电商的数据很亮眼", list.getItems().get(0).getContent());
        // the comment earns points (AddScoreUtil)
        run.until(() -> {
            // Points come from a separate request, so the points list is checked repeatedly until
            // it holds exactly one entry with the comment reason.
            JiFenMingXi points = api().getJifenMingxi(json("{\"pno\":1,\"psize\":20}")).blockingFirst().getData();
            return points.getItems().size() == 1 && "发表评论".equals(points.getItems().get(0).getReason());
        }, 10000);

        // empty text
        Views.tap(a.findViewById(R.id.btn_send));
        // Sending once more, with the field now empty, is refused with a toast.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewAllComments() throws Exception {
        AppRun.login("13900031004");
        // A comment added through the API beforehand gives the comments screen a known entry to
        // find.
        api().addComments(json("{\"artid\":" + ART + ",\"qtype\":0,\"pid\":0,\"dlevel\":0,\"content\":\"港区发展很快\"}")).blockingFirst();
        NewsDetailActivity a = loaded();
        // The comment row opens CommonActivity with the article id and qtype 0 in its extras.
        Views.tap(a.findViewById(R.id.ll_comment));
        Activity list = run.follow();
        assertTrue(list instanceof CommonActivity);
        assertEquals(ART, list.getIntent().getIntExtra("artid", 0));
        assertEquals(0, list.getIntent().getIntExtra("qtype", -1));
        // The list loads asynchronously; the known comment text showing anywhere on the screen
        // marks it loaded.
        run.until(() -> Views.text(list.getWindow().getDecorView(), "港区发展很快") != null, 10000);
    }

    /** Without login the bar sends the user to LoginActivity; sending a comment asks to log in. */
    @Test
    public void barNeedsLogin() throws Exception {
        // No user is logged in during this test.
        NewsDetailActivity a = loaded();
        // Each of the three bar controls opens LoginActivity when nobody is logged in; follow
        // returns the screen each tap started.
        for (int id : new int[] {R.id.tv_comment, R.id.ll_collection, R.id.ll_pride}) {
            Views.tap(a.findViewById(id));
            assertTrue(run.follow() instanceof LoginActivity);
        }
        ((EditText) a.findViewById(R.id.tv_comment)).setText("想说两句");
        Views.tap(a.findViewById(R.id.btn_send));
        // Sending asks through a dialog rather than opening the login screen; the text sits in the
        // dialog's message view.
        assertEquals("您还没有登录哦,请点击去登录", Views.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    // ---- favourite, like

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        AppRun.login("13900031005");
        NewsDetailActivity a = loaded();
        // The filled icon appearing marks the favourite request done; the user's favourites must
        // then start with this article.
        Views.tap(a.findViewById(R.id.ll_collection));
        run.until(() -> a.findViewById(R.id.icon_collection_fill).getVisibility() == View.VISIBLE, 10000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ART, api().myFavList(json("{\"pno\":1,\"psize\":20}")).blockingFirst().getData().getItems().get(0).getArtid());

        // A second tap undoes it; the user is fresh, so the favourites list must end up empty.
        Views.tap(a.findViewById(R.id.ll_collection));
        run.until(() -> a.findViewById(R.id.icon_collection).getVisibility() == View.VISIBLE, 10000);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(api().myFavList(json("{\"pno\":1,\"psize\":20}")).blockingFirst().getData().getItems().isEmpty());
    }

    @Test
    public void likeAndUnlike() throws Exception {
        AppRun.login("13900031006");
        NewsDetailActivity a = loaded();
        // The like count before the tap, compared with before + 1 after a like and before again
        // after the unlike.
        int before = Integer.parseInt(Views.text(a, R.id.tv_good_count));
        Views.tap(a.findViewById(R.id.ll_pride));
        run.until(() -> a.findViewById(R.id.icon_pride_fill).getVisibility() == View.VISIBLE, 10000);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), Views.text(a, R.id.tv_good_count));
        // The article detail for this user reports the like once it is set, and 0 once it is taken
        // back.
        assertTrue(detail().getPraise() != 0);

        Views.tap(a.findViewById(R.id.ll_pride));
        run.until(() -> a.findViewById(R.id.icon_pride).getVisibility() == View.VISIBLE, 10000);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before), Views.text(a, R.id.tv_good_count));
        assertEquals(0, detail().getPraise());
    }

    // ---- share, the four platforms

    @Test
    public void shareArticle() throws Exception {
        // Sharing needs no login.
        NewsDetailActivity a = loaded();
        Views.tap(a.findViewById(R.id.ll_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing a platform closes the sheet and leaves the share in ShareAction.lastShare, a
        // static field read right after.
        Views.tap(sheet.findViewById(R.id.ll_weixin));
        assertFalse(sheet.isShowing());
        ShareAction shared = ShareAction.lastShare;
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        // The shared link is NEWS_URL as it stands, not the getNewURL form loaded in the view.
        assertEquals(NEWS_URL, shared.getWeb().getUrl());
        assertEquals(TITLE, shared.getWeb().getTitle());
        assertEquals(SUMMARY, shared.getWeb().getDescription());

        // the page can share its own link through the JS bridge
        js(a, "WKJSBridge", "{\"action\":\"shareDetail\",\"jsShareDetailBean\":{\"platform\":4,\"shareTitle\":\"港区专题\","
                + "\"shareContent\":\"看看\",\"shareUrl\":\"https://app.newsapp.example/nweb/subject.html?id=1\",\"shareImageURL\":\"\"}}");
        // Platform 4 from the page is shared to QQ, with the page's own URL and title.
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShare.getPlatform());
        assertEquals("https://app.newsapp.example/nweb/subject.html?id=1", ShareAction.lastShare.getWeb().getUrl());
        assertEquals("港区专题", ShareAction.lastShare.getWeb().getTitle());
    }

    @Test
    public void shareToFourPlatforms() throws Exception {
        NewsDetailActivity a = loaded();
        // Buttons and platforms pair by index: WeChat, WeChat Moments, Weibo as SINA, then QQ.
        int[] buttons = {R.id.ll_weixin, R.id.ll_weixin_circle, R.id.ll_weibo, R.id.ll_qq};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
        for (int k = 0; k < buttons.length; k++) {
            // The sheet is opened anew for each platform through the title bar's button, since
            // choosing one closes it.
            Views.tap(a.findViewById(R.id.ll_img_right));
            Views.tap(ShadowDialog.getLatestDialog().findViewById(buttons[k]));
            assertEquals(platforms[k], ShareAction.lastShare.getPlatform());
        }
        // platform app missing: a message, nothing shared, the sheet stays
        ShareAction.lastShare = null;
        // lastShare is cleared first so any share made while the apps count as missing would show
        // up in the check below.
        UMShareAPI.installed = false;
        // Both WeChat buttons give the same missing-app message.
        String[] missing = {"您还没有安装微信", "您还没有安装微信", "您还没有安装微博", "您还没有安装QQ"};
        Views.tap(a.findViewById(R.id.ll_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int k = 0; k < buttons.length; k++) {
            Views.tap(sheet.findViewById(buttons[k]));
            assertEquals(missing[k], ShadowToast.getTextOfLatestToast());
        }
        // With each app missing the sheet stays open and nothing is shared.
        assertTrue(sheet.isShowing());
        assertNull(ShareAction.lastShare);
    }

    // ---- font size

    @Test
    public void changeFontSize() throws Exception {
        NewsDetailActivity a = loaded();
        WebView web = a.findViewById(R.id.content);
        // On load the page has already been sent font size 2.
        assertEquals("javascript:window.eventDispatcher('changefont', '{\"fontsize\":\"2\"}')", shadowOf(web).getLastLoadedUrl());
        Views.tap(a.findViewById(R.id.ll_font));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Views.tap(dialog.findViewById(R.id.tv_large));
        // Picking large stores 2 under text_size and sends fontsize 3 to the page, so the stored
        // value and the page value differ by one.
        assertEquals(2, SPUtils.getInstance().getInt("text_size"));
        assertEquals("javascript:window.eventDispatcher('changefont', '{\"fontsize\":\"3\"}')", shadowOf(web).getLastLoadedUrl());
        // The chosen size is marked with the login_get_code colour.
        assertEquals(a.getResources().getColor(R.color.login_get_code), ((TextView) dialog.findViewById(R.id.tv_large)).getCurrentTextColor());
        Views.tap(dialog.findViewById(R.id.btn_finish));
        assertFalse(dialog.isShowing());

        // the next page of the same screen keeps the size
        client(web).onPageFinished(web, "https://app.newsapp.example/nweb/news.html?artid=102");
        // The looper is idled before the check so anything the page finish posted has run; the new
        // page is sent the stored size, 3, again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.eventDispatcher('changefont', '{\"fontsize\":\"3\"}')", shadowOf(web).getLastLoadedUrl());
    }

    // ---- listen, floating player

    @Test
    public void listenToArticle() throws Exception {
        NewsDetailActivity a = loaded();
        // no overlay permission yet: the system settings screen is asked for
        Views.tap(a.findViewById(R.id.ll_voice));
        // Without overlay permission the voice button asks for the overlay settings screen, and no
        // floating player is shown.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertNull(floatView(a));

        // Counts bytes written to any AudioTrack; the listener is static on ShadowAudioTrack, so
        // finally removes it for later tests.
        AtomicInteger bytes = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener audio = (track, data, format) -> bytes.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(audio);
        try {
            ShadowSettings.setCanDrawOverlays(true);
            // Answering the request once the permission is granted brings up the floating player.
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
            assertNotNull(floatView(a));
            // each character of the text comes back from the speech service as 200 ms of 16 kHz 16-bit PCM
            int expected = detail().getContent().length() * 6400;
            run.until(() -> bytes.get() == expected, 20000);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(audio);
        }
    }

    @Test
    public void floatingPlayer() throws Exception {
        NewsDetailActivity a = loaded();
        ShadowSettings.setCanDrawOverlays(true);
        AtomicInteger writes = new AtomicInteger();
        // Released after pause is pressed, and again in finally, so the held write never waits for
        // ever.
        CountDownLatch paused = new CountDownLatch(1);
        // the first write waits until the user has pressed pause
        ShadowAudioTrack.OnAudioDataWrittenListener audio = (track, data, format) -> {
            // Only the first write is held; later writes are just counted.
            if (writes.incrementAndGet() == 1) {
                try {
                    paused.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag the wait cleared.
                    Thread.currentThread().interrupt();
                }
            }
        };
        ShadowAudioTrack.addAudioDataListener(audio);
        try {
            Views.tap(a.findViewById(R.id.ll_voice));
            DraggableFloatView panel = floatView(a);
            // Exactly one write has started and is held, so playback is mid-way when the panel is
            // checked.
            run.until(() -> writes.get() == 1, 20000);
            assertEquals(TITLE, Views.text(panel, R.id.txt_title));

            // Pause is pressed before the held write is let go, so no further write should follow
            // it.
            Views.tap(panel.findViewById(R.id.ll_voice_stop));
            paused.countDown();
            assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_voice_start).getVisibility());
            // 300 ms on the count is still 1: paused playback writes nothing more until the start
            // button is tapped.
            run.run(300);
            assertEquals(1, writes.get());
            Views.tap(panel.findViewById(R.id.ll_voice_start));
            run.until(() -> writes.get() > 1, 10000);

            // after 3 s it folds to the small button; a tap opens it again
            run.run(3100);
            // The preceding 3100 ms run goes a margin past the 3 s fold delay.
            assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_voice_little).getVisibility());
            Views.tap(panel.findViewById(R.id.ll_voice_little));
            assertEquals(View.GONE, panel.findViewById(R.id.ll_voice_little).getVisibility());

            Views.tap(panel.findViewById(R.id.ll_voice_close));
            // Closing removes the panel from the content view.
            assertNull(floatView(a));
        } finally {
            paused.countDown();
            ShadowAudioTrack.removeAudioDataListener(audio);
        }
    }

    // ---- images, PDF, video, login from the page

    @Test
    public void viewImagesFullScreen() throws Exception {
        NewsDetailActivity a = loaded();
        // the injected script hands the page's image list and the tapped image to clf_android.openImage
        js(a, "openImage", IMG + "0.png," + IMG + "1.png," + IMG + "2.png,", IMG + "1.png");
        // The image list ends with a comma; the viewer still counts 3 images, and the tapped
        // second one shows as 2/3.
        Activity viewer = run.follow();
        assertTrue(viewer instanceof ImageViewActivity);
        assertEquals("2/3", Views.text(viewer, R.id.tv_index));
    }

    @Test
    public void openPdfAttachment() throws Exception {
        NewsDetailActivity a = loaded();
        WebView web = a.findViewById(R.id.content);
        String pdf = "https://att.newsapp.example/files/report-2.pdf";
        // A PDF link is not loaded in the page; it opens AttachUrlActivity with the link as its
        // url extra.
        client(web).shouldOverrideUrlLoading(web, tap(pdf));
        run.until(() -> run.front() instanceof AttachUrlActivity, 10000);
        Activity viewer = run.front();
        assertEquals(pdf, viewer.getIntent().getStringExtra("url"));
        ViewGroup root = viewer.findViewById(R.id.remotePdfRoot);
        // The PDF view is added to remotePdfRoot once the download finishes, and the spinner is
        // hidden.
        run.until(() -> root.getChildCount() == 1, 10000);
        assertEquals(View.GONE, viewer.findViewById(R.id.loading).getVisibility());
        File cached = new File(viewer.getCacheDir(), "report-2.pdf");
        // The file is cached under its last path segment; ISO-8859-1 maps each byte to one char,
        // so the %PDF- check runs on the raw bytes.
        assertTrue(new String(Files.readAllBytes(cached.toPath()), "ISO-8859-1").startsWith("%PDF-"));

        // opened again, the cached copy of the same size is shown without a download
        long modified = cached.lastModified();
        // Started again with the same intent; the modified time staying the same shows the cached
        // copy was reused, not written again.
        Activity again = run.start(AttachUrlActivity.class, viewer.getIntent());
        ViewGroup root2 = again.findViewById(R.id.remotePdfRoot);
        run.until(() -> root2.getChildCount() == 1, 10000);
        assertEquals("PDFViewPager", root2.getChildAt(0).getClass().getSimpleName());
        assertEquals(modified, cached.lastModified());
    }

    /** A PDF link whose file is gone (404): the attachment screen stops its spinner and says 加载失败. */
    @Test
    public void pdfAttachmentFails() throws Exception {
        // only created, so the download's answer waits for the looper: the spinner is seen before it
        Activity viewer = Robolectric.buildActivity(AttachUrlActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AttachUrlActivity.class).putExtra("title", "").putExtra("url", "https://att.newsapp.example/files/report-99.pdf"))
                .create().get();
        // The spinner shows while the download is still pending.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.loading).getVisibility());
        // The 404 ends with a failure toast, the spinner hidden and nothing added to
        // remotePdfRoot.
        run.untilToast("加载失败");
        assertEquals(View.GONE, viewer.findViewById(R.id.loading).getVisibility());
        assertEquals(0, ((ViewGroup) viewer.findViewById(R.id.remotePdfRoot)).getChildCount());
    }

    @Test
    public void watchVideoFullScreen() throws Exception {
        NewsDetailActivity a = loaded();
        WebView web = a.findViewById(R.id.content);
        // Full-screen video is played out by handing a plain view to onShowCustomView with a
        // callback that does nothing.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View video = new View(a);
        chrome.onShowCustomView(video, () -> { });
        // Full screen turns landscape, shows the video container holding that view, and hides the
        // title bar and comment bar.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        ViewGroup box = a.findViewById(R.id.flVideoContainer);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(video, box.getChildAt(0));
        assertEquals(View.GONE, a.findViewById(R.id.ll_title).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_edit).getVisibility());

        // Leaving full screen turns back to portrait, empties the container and shows the title
        // bar again.
        chrome.onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(0, box.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_title).getVisibility());
    }

    @Test
    public void loginFromPage() throws Exception {
        NewsDetailActivity a = loaded();
        WebView web = a.findViewById(R.id.content);
        // The page asks for login through WKJSBridge with a callback name and id, which come back
        // in the JavaScript call after login.
        js(a, "WKJSBridge", "{\"action\":\"login\",\"callbackFunction\":\"onLogin\",\"callbackId\":\"7\"}");
        Activity login = run.follow();
        assertTrue(login instanceof LoginActivity);
        String mobile = "13900031012";
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        // The same SMS login a user does on LoginActivity, with the agreement box set directly.
        Views.tap(login.findViewById(R.id.btn_code));
        run.untilToast("验证码获取成功");
        ((EditText) login.findViewById(R.id.et_code)).setText(AppRun.smsCode(mobile));
        ((CheckBox) login.findViewById(R.id.check_agree)).setChecked(true);
        Views.tap(login.findViewById(R.id.btn_login));
        run.until(login::isFinishing, 10000);
        // After login the screen calls window.onLogin with id 7 and a success flag, and the
        // article is in front again.
        assertEquals("javascript:window.onLogin('7', '{\"isloginsuccess\":\"true\"}')", shadowOf(web).getLastLoadedUrl());
        assertEquals(a, run.front());
    }

    /** An outside page opened from the article gets neither the login token nor the app's JS bridge. */
    @Test
    public void outsidePageGetsNoTokenNorBridge() throws Exception {
        String token = AppRun.login("13900031013").getIdentity();
        NewsDetailActivity a = loaded();
        WebView web = a.findViewById(R.id.content);
        String other = "https://www.other.example/page.html";
        client(web).shouldOverrideUrlLoading(web, tap(other));
        // After an outside page finishes loading, nothing sent to the page may contain the token,
        // and a bridge login request leaves AppRun.asked() null.
        client(web).onPageFinished(web, other);
        assertFalse(shadowOf(web).getLastLoadedUrl().contains(token));
        js(a, "WKJSBridge", "{\"action\":\"login\",\"callbackFunction\":\"onLogin\",\"callbackId\":\"8\"}");
        assertNull(AppRun.asked());
    }

    // ---- helpers

    /** Opens the article as ItemViewHolder does for a qtype 0 row. */
    private NewsDetailActivity open() {
        // The extras a qtype 0 row passes: title, the getNewURL form of the page URL, recid ART,
        // type 0 and the summary.
        return run.start(NewsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("title", TITLE).putExtra("url", CommonUtils.getNewURL(NEWS_URL))
                .putExtra("recid", ART).putExtra("type", 0).putExtra("summary", SUMMARY));
    }

    /** Opens the article and finishes its page load; returns once the article info is shown. */
    private NewsDetailActivity loaded() throws Exception {
        NewsDetailActivity a = open();
        WebView web = a.findViewById(R.id.content);
        // Finishes the load with whatever URL open() made the view load.
        client(web).onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        run.until(() -> !Views.text(a, R.id.tv_good_count).isEmpty(), 10000);
        return a;
    }

    private static WebViewClient client(WebView web) {
        // The client the activity set on the web view, read back from its shadow.
        return shadowOf(web).getWebViewClient();
    }

    /** What the page's script calls on the app's bridge object. */
    private static void js(Activity a, String method, String... args) throws Exception {
        // Looks up a method on the bridge taking one String per argument, two for openImage, and
        // calls it; setAccessible lets it be called even if it is not public.
        Object bridge = shadowOf((WebView) a.findViewById(R.id.content)).getJavascriptInterface("clf_android");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** A tap on a link in the page. */
    private static WebResourceRequest tap(String url) {
        // Only the URL matters to the callers; the request claims a user gesture on the main
        // frame, GET, no redirect and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static DraggableFloatView floatView(Activity a) {
        // Searches under the content root; no panel there gives null.
        List<DraggableFloatView> shown = Views.all(a.findViewById(android.R.id.content), DraggableFloatView.class);
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** news/article/detail for the logged-in user, as the screen asks for it. */
    private ArtMsg detail() {
        // Asked as the logged-in user, so getPraise reflects that user's own like.
        return api().getArtMsg(json("{\"artid\":" + ART + ",\"qtype\":0}")).blockingFirst().getData();
    }
}
