/*
 * Covers tab three of MainActivity3 under Robolectric: the gate that leads a guest to login, a
 * non-member to a QR popup and a member to VipFragment, then the page's service tags, its 风控鸟 web
 * view and the two web service pages with their JS bridge. Each test starts through Vip.main,
 * which logs in and waits for the stored VIP state, and usually Vip.vipPage; popups are found
 * among the decor view's children and outgoing intents through AppRun. setUp resets AppRun and
 * reopens MEMBER's and PARTIAL's services so every test starts from the same backend state.
 */
package cn.galvedex.caicube.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.event.IsJSLoginSuccessEvent;
import cn.galvedex.caicube.mvp.activity.LoginActivity;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.fragment.CollectionFragment;
import cn.galvedex.caicube.mvp.fragment.FinancingFragment;
import cn.galvedex.caicube.mvp.fragment.VIPNewsFragment;
import cn.galvedex.caicube.mvp.fragment.VipFragment;
import cn.galvedex.caicube.mvp.fragment.WebViewFragment;
import cn.galvedex.caicube.mvp.fragment.WebViewSirFragment;
import cn.galvedex.caicube.pop.DownloadBottomPopup;
import cn.galvedex.caicube.pop.PermissionPopup;
import cn.galvedex.caicube.pop.VipBottomPopup;
import cn.galvedex.caicube.utils.AJSInterface;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.CustomPartShadowPopupView;
import cn.galvedex.caicube.widget.CustomPartShadowPopupView2;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Tab three of the main screen: the VIP gate, the VIP page's service tags and its web services. */
@RunWith(RobolectricTestRunner.class)
public class VipAreaTest {

    /**
     * A new AppRun per test, since JUnit builds a fresh instance for each test.
     */
    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // MEMBER gets all five services, PARTIAL only index 0, OTHER none.
        Vip.members();
    }

    /** A member's tab three opens the VIP page; its tags switch between the five services. */
    @Test
    public void memberOpensVipPageAndSwitchesServices() throws Exception {
        MainActivity3 main = Vip.main(run, Vip.MEMBER);
        VipFragment vip = Vip.vipPage(run, main);
        // The main pager sits on index 2 when tab three shows the VIP page.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpage)).getCurrentItem());
        String[] names = {"VIP专报", "投融汇", "舆情通", "先生店", "收藏"};
        Class<?>[] shown = {VIPNewsFragment.class, FinancingFragment.class, WebViewFragment.class,
                WebViewSirFragment.class, CollectionFragment.class};
        // Tags are tapped from last to first, so each tap moves away from the page shown,
        // including index 0, where the page starts.
        for (int i = names.length - 1; i >= 0; i--) {
            Vip.tag(run, vip, i);
            View tag = Views.row(vip.getView().findViewById(R.id.rv_tag), i);
            assertEquals(names[i], Views.text(tag, R.id.tv_title));
            // The selected tag shows its marker.
            assertEquals(View.VISIBLE, tag.findViewById(R.id.iv_tag).getVisibility());
            ViewPager pages = Vip.pages(vip);
            assertEquals(i, pages.getCurrentItem());
            // Asks the adapter which fragment type belongs to position i; tag order and page order
            // must match.
            assertTrue(shown[i].isInstance(((FragmentPagerAdapter) pages.getAdapter()).getItem(i)));
        }
    }

    /** A guest is sent to login; a non-member stays put and gets the QR code and the phone to call. */
    @Test
    public void gateSendsGuestToLoginAndNonMemberToQrPopup() throws Exception {
        // A null mobile skips login and the wait for VIP state.
        MainActivity3 guest = Vip.main(run, null);
        guest.findViewById(R.id.ll_tab_three).performClick();
        // follow returns the activity the tap started.
        assertTrue(run.follow() instanceof LoginActivity);
        guest.finish();

        MainActivity3 main = Vip.main(run, Vip.OTHER);
        // Lets posted start-up work run before the tap.
        run.run(100);
        main.findViewById(R.id.ll_tab_three).performClick();
        VipBottomPopup popup = Vip.popup(main, VipBottomPopup.class);
        assertNotNull(popup);
        // The non-member stays on the first page; only the popup appears.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpage)).getCurrentItem());
        assertEquals("400-600-8000", Views.text(popup, R.id.tv_title_phone));
        // Without CALL_PHONE the first tap shows the permission explanation instead of dialling.
        popup.findViewById(R.id.tv_title_phone).performClick();   // no phone permission yet: the explanation first
        assertNotNull(Vip.popup(main, PermissionPopup.class));
        // Grants the permission directly, skipping the system dialog, so the next tap dials.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        popup.findViewById(R.id.tv_title_phone).performClick();
        // The dial intent carries the phone as a tel: address; it is awaited for up to 5000 ms.
        assertEquals("tel:400-600-8000", Vip.sent(Intent.ACTION_DIAL, 5000).getDataString());
    }

    /** A service the user has not opened answers its tag (or 风控鸟) with the QR code and phone. */
    @Test
    public void closedServicesShowTheirQrPopups() throws Exception {
        MainActivity3 main = Vip.main(run, Vip.PARTIAL);
        VipFragment vip = Vip.vipPage(run, main);
        // PARTIAL has only index 0, so tag 1 is closed.
        Vip.tag(run, vip, 1);
        CustomPartShadowPopupView2 closed = Vip.popup(main, CustomPartShadowPopupView2.class);
        assertEquals("您尚未开通投融汇服务，请联系", Views.text(closed, R.id.tv_title));
        // The pager does not move when a closed tag is tapped.
        assertEquals(0, Vip.pages(vip).getCurrentItem());
        closed.findViewById(R.id.iv_close).performClick();
        // Closing removes the popup from the decor view.
        assertNull(Vip.popup(main, CustomPartShadowPopupView2.class));

        // 风控鸟 is not among PARTIAL's services and answers with a different popup class.
        vip.getView().findViewById(R.id.ll_feng).performClick();
        CustomPartShadowPopupView feng = Vip.popup(main, CustomPartShadowPopupView.class);
        assertEquals("您尚未开通风控鸟服务，请联系", Views.text(feng, R.id.tv_title));
        assertEquals("400-600-8000", Views.text(feng, R.id.tv_title_phone));
        // Its web view stays hidden while the service is closed.
        assertEquals(View.GONE, fengPage(vip).getVisibility());
    }

    /** The VIP page's own web view (风控鸟), beside its service pages, which have web views of their own. */
    private static WebView fengPage(VipFragment vip) {
        // Relies on the layout: the 风控鸟 web view is the second child of the pager's parent.
        return (WebView) ((ViewGroup) Vip.pages(vip).getParent()).getChildAt(1);
    }

    /** For a member 风控鸟 opens its web page in place of the report pages; a download asks first. */
    @Test
    public void fengOpensItsWebPageAndDownloads() throws Exception {
        MainActivity3 main = Vip.main(run, Vip.MEMBER);
        VipFragment vip = Vip.vipPage(run, main);
        vip.getView().findViewById(R.id.ll_feng).performClick();
        WebView web = fengPage(vip);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The tag row hides while 风控鸟's page is in place.
        assertEquals(View.GONE, vip.getView().findViewById(R.id.rl_tag).getVisibility());
        assertEquals("https://share.example/nweb/service/consult.html", shadowOf(web).getLastLoadedUrl());

        // Fires the download listener by hand with an empty user agent and content disposition;
        // the asked file name is the url's last segment.
        shadowOf(web).getDownloadListener().onDownloadStart("https://share.example/files/consult-guide.pdf",
                "", "", "application/pdf", 100);
        DownloadBottomPopup ask = Vip.popup(main, DownloadBottomPopup.class);
        assertEquals("consult-guide.pdf", Views.text(ask, R.id.tv_file_name));
        // Confirming enqueues exactly one DownloadManager request.
        ask.findViewById(R.id.tv_download).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // The VIP button brings back the tags and hides the web view.
        vip.getView().findViewById(R.id.ll_vip).performClick();
        assertEquals(View.VISIBLE, vip.getView().findViewById(R.id.rl_tag).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    /** 舆情通 and 先生店 load their pages with the user's token; their JS bridge shares, asks for login, and reloads after it. */
    @Test
    public void webServicesLoadTheirPagesAndShare() throws Exception {
        MainActivity3 main = Vip.main(run, Vip.MEMBER);
        VipFragment vip = Vip.vipPage(run, main);
        Vip.tag(run, vip, 2);
        WebView sentiment = Vip.page(vip, WebViewFragment.class).getView().findViewById(R.id.webView);
        assertEquals("https://app.vendor.example/nweb/service/sentiment.html", shadowOf(sentiment).getLastLoadedUrl());
        // Access-Token carries the stored identity and Access-Value the user id, as extra headers
        // of the load.
        assertEquals(SPUtils.getInstance().getString("identity"), shadowOf(sentiment).getLastAdditionalHttpHeaders().get("Access-Token"));
        assertEquals(String.valueOf(UserManager.getUserId()), shadowOf(sentiment).getLastAdditionalHttpHeaders().get("Access-Value"));
        ((AJSInterface) shadowOf(sentiment).getJavascriptInterface("clf_android")).share("{\"title\":\"舆情日报\","
                + "\"description\":\"今日舆情\",\"icon\":\"\",\"url\":\"app.vendor.example/nweb/service/daily.html\"}");
        // Lets the share dialog show before its WeChat row is tapped.
        run.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShare.getPlatform());
        assertEquals("https://app.vendor.example/nweb/service/daily.html", ShareAction.lastShare.getWeb().getUrl());
        assertEquals("舆情日报", ShareAction.lastShare.getWeb().getTitle());

        Vip.tag(run, vip, 3);
        WebView shop = Vip.page(vip, WebViewSirFragment.class).getView().findViewById(R.id.webView);
        String shopUrl = "https://app.sharehost.example/nweb/shop/index.html";
        assertEquals(shopUrl, shadowOf(shop).getLastLoadedUrl());
        // Robolectric's web view loads nothing, so the finished page and its title are reported by
        // hand; the share below takes both from them.
        shadowOf(shop).getWebViewClient().onPageFinished(shop, shopUrl);   // the page has loaded, titled
        shadowOf(shop).getWebChromeClient().onReceivedTitle(shop, "先生店");
        AJSInterface bridge = (AJSInterface) shadowOf(shop).getJavascriptInterface("clf_android");
        // Platform 2 must come out as a WeChat Moments share.
        bridge.WKJSBridge("{\"action\":\"share\",\"params\":{\"platform\":2}}");
        run.run(100);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShare.getPlatform());
        assertEquals(shopUrl, ShareAction.lastShare.getWeb().getUrl());
        assertEquals("先生店", ShareAction.lastShare.getWeb().getTitle());

        bridge.WKJSBridge("{\"action\":\"login\"}");
        // The login action starts LoginActivity.
        assertTrue(run.follow() instanceof LoginActivity);
        // A link within the shop loads in the same view.
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, "https://app.sharehost.example/nweb/shop/item.html");
        assertEquals("https://app.sharehost.example/nweb/shop/item.html", shadowOf(shop).getLastLoadedUrl());
        IsJSLoginSuccessEvent loggedIn = new IsJSLoginSuccessEvent();
        loggedIn.setIsloginsuccess(true);
        EventBus.getDefault().post(loggedIn);
        // The login success event reloads the shop's start page, again with the token header.
        assertEquals(shopUrl, shadowOf(shop).getLastLoadedUrl());
        assertEquals(SPUtils.getInstance().getString("identity"), shadowOf(shop).getLastAdditionalHttpHeaders().get("Access-Token"));

        // a link to an outside site opens in the same view, whose page the bridge does not answer
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, "https://partner.example/offer.html");
        // Cleared so that any share the bridge made would show.
        ShareAction.lastShare = null;
        bridge.WKJSBridge("{\"action\":\"share\",\"params\":{\"platform\":2}}");
        run.run(100);
        // The bridge made no share for the outside page.
        assertNull(ShareAction.lastShare);
        run.run(1000);   // the event reloads the VIP page's feeds too: their answers land in this test, not the next
    }
}
