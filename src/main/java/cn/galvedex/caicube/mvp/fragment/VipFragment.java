/*
 * Hosts the VIP screen: a top toggle switches between a five-tab pager and a full-screen web view.
 * getServices fetches the user's services with a stored access token, files each entry into
 * dataBean0–dataBean4 by its service_type, then builds the child pages and, if the screen is
 * unlocked, the pager. Tags 1–3 and the ll_feng toggle open content only when their bean's is_open
 * flag is set; otherwise they show a popup built from the bean's QR code and phone. A login event
 * refetches everything. Web-view downloads and page shares go through popups before reaching the
 * system download manager or the share library.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.ShowingsFragmentPagerAdapter;
import cn.galvedex.caicube.adapter.VipTagAdapter;
import cn.galvedex.caicube.bean.GetServicesBean;
import cn.galvedex.caicube.bean.ShareBean;
import cn.galvedex.caicube.bean.VipTagBean;
import cn.galvedex.caicube.event.IsJSLoginSuccessEvent;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.pop.DownloadBottomPopup;
import cn.galvedex.caicube.utils.AJSInterface;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NotchUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.utils.WebViewClickInterfaces;
import cn.galvedex.caicube.widget.CustomPartShadowPopupView;
import cn.galvedex.caicube.widget.CustomPartShadowPopupView2;
import cn.galvedex.caicube.widget.NoScrollViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Handles taps on the two top toggles itself. It also passes itself to AJSInterface as the
 * WebViewClickInterfaces callback, whose method is empty here.
 */
public class VipFragment extends BaseFragment implements View.OnClickListener, WebViewClickInterfaces {
    /**
     * Kept so that a second tap on ll_feng while this popup is still showing returns early instead
     * of stacking another popup; popupView2 plays the same role for tag taps.
     */
    private CustomPartShadowPopupView popupView;
    private CustomPartShadowPopupView2 popupView2;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewpage;
    @BindView(R.id.iv_feng)
    ImageView ivFeng;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.ll_feng)
    LinearLayout llFeng;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rl_tag)
    RelativeLayout rlTag;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.loading)
    GifImageView loading;
    /**
     * Rebuilt on every successful getServices. Its order fixes which page each tag index opens: 0
     * dataBean0, 1 dataBean4, 2 dataBean1, 3 dataBean2, 4 collection.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Created in initViewsAndEvents. When run, it refreshes the beans through getServices1 and
     * reposts itself. onDestroy removes it from the handler so it stops firing after the fragment
     * is gone.
     */
    Runnable runnable = null;
    Handler handler = null;
    /**
     * Set in onPause and cleared in onResume; nothing else here reads it.
     */
    private boolean up;
    /**
     * Each dataBeanN holds the last service entry whose service_type equals N. It stays null until
     * a response contains that type, and both fetch methods overwrite it in place.
     */
    private GetServicesBean.DataBean dataBean4;
    private GetServicesBean.DataBean dataBean1;
    private GetServicesBean.DataBean dataBean2;
    private GetServicesBean.DataBean dataBean3;
    /**
     * Last tapped tag position. It is written before the open check, so tapping a closed tag still
     * changes it. initViewPager later reopens the pager at this index; for example, tapping tag 2
     * while dataBean1 is closed, then logging in, rebuilds the pager showing page 2.
     */
    private int page;
    private GetServicesBean.DataBean dataBean0;
    /**
     * title, icon, shareUrl and description are filled by JSObject.goShare just before
     * showShareDialog. share() reads them, and it calls replace on shareUrl, so shareUrl must be
     * set before any share button is tapped.
     */
    private String title;
    private String icon;
    private String shareUrl;
    private String description;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_vip;
    }

    @Override
    public void initInjector() {

    }

    @Override
    protected void initViewsAndEvents() {
        // The guard prevents registering twice when the view is rebuilt, because EventBus throws
        // on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        llVip.setOnClickListener(this);
        llFeng.setOnClickListener(this);
        StatusBarUtils2.with(getActivity()).init(StatusBarUtils2.DARK_FONT);
//刘海高度
        int notchHeight = NotchUtils.getNotchHeight(MyApplication.getInstance(), getActivity());
//判断是否为刘海屏。大于0 刘海屏
        if (notchHeight <= 0) {
            // A notch height of zero or less means there is no cutout, so the status bar height is
            // used as the top inset instead.
            notchHeight = StatusBarUtils2.getStatusBarHeight(getActivity());
        }
        // Pads only the top, so the tag row and pager start below the cutout or status bar.
        rlBg.setPadding(0, notchHeight, 0, 0);
        // The fetch is asynchronous. Until its response arrives, dataBean4, dataBean1 and
        // dataBean2 are null, so taps on tags 1–3 do nothing.
        getServices();
        // Tag order must match the fragments order built in getServices. Only the first tag starts
        // chosen, matching the pager's initial page 0.
        ArrayList<VipTagBean> list = new ArrayList<>();
        list.add(new VipTagBean("VIP专报", R.mipmap.ic_vip_tag_1, R.mipmap.iv_vip_tag_y1, true));
        list.add(new VipTagBean("投融汇", R.mipmap.ic_vip_tag_2, R.mipmap.iv_vip_tag_y2, false));
        list.add(new VipTagBean("舆情通", R.mipmap.ic_vip_tag_3, R.mipmap.iv_vip_tag_y3, false));
        list.add(new VipTagBean("先生店", R.mipmap.ic_vip_tag_4, R.mipmap.iv_vip_tag_y4, false));
        list.add(new VipTagBean("收藏", R.mipmap.ic_vip_tag_5, R.mipmap.iv_vip_tag_y5, false));
        rvTag.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        VipTagAdapter vipTagAdapter = new VipTagAdapter(R.layout.item_vip_tag, list);
        rvTag.setAdapter(vipTagAdapter);
        vipTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Left edge of the tapped item inside the RecyclerView. showPartShadow2 receives
                // it so the popup can be placed relative to that tag.
                int itemX = view.getLeft();
                // Tags 1–3 are gated by their service's is_open flag. Tags 0 and 4 always switch.
                page = position;
                //将列表中所有的对象状态都置为未选中
                if (position == 1) {
                    // Tag 1 is gated by dataBean4 (service_type 4), the same bean the page at
                    // index 1 was built from. A null bean means the services have not loaded yet,
                    // and the tap is ignored.
                    if (dataBean4 != null) {
                        if (dataBean4.isIs_open()) {
                            List<VipTagBean> data = vipTagAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setChoice(false);
                            }
                            //根据下标获取对应的对象，并将状态置为选中
                            data.get(position).setChoice(true);
                            vipTagAdapter.notifyDataSetChanged();
                            //根据Tab的位置设置ViewPager当前需要展示的View
                            viewpage.setCurrentItem(position, false);
                        } else {
                            // Closed service: the tag highlight and current page stay unchanged,
                            // and a popup anchored to the tag shows the bean's QR code, phone and
                            // type.
                            showPartShadow2(view, dataBean4.getQr_code(), dataBean4.getPhone(), dataBean4.getService_type(), itemX);
                        }
                    }
                } else if (position == 2) {
                    // Tag 2 is gated by dataBean1 (service_type 1), matching the WebViewFragment
                    // at index 2.
                    if (dataBean1 != null) {
                        if (dataBean1.isIs_open()) {
                            List<VipTagBean> data = vipTagAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setChoice(false);
                            }
                            //根据下标获取对应的对象，并将状态置为选中
                            data.get(position).setChoice(true);
                            vipTagAdapter.notifyDataSetChanged();
                            //根据Tab的位置设置ViewPager当前需要展示的View
                            viewpage.setCurrentItem(position, false);
                        } else {
                            showPartShadow2(view, dataBean1.getQr_code(), dataBean1.getPhone(), dataBean1.getService_type(), itemX);
                        }
                    }
                } else if (position == 3) {
                    // Tag 3 is gated by dataBean2 (service_type 2), matching the
                    // WebViewSirFragment at index 3.
                    if (dataBean2 != null) {
                        if (dataBean2.isIs_open()) {
                            List<VipTagBean> data = vipTagAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setChoice(false);
                            }
                            //根据下标获取对应的对象，并将状态置为选中
                            data.get(position).setChoice(true);
                            vipTagAdapter.notifyDataSetChanged();
                            //根据Tab的位置设置ViewPager当前需要展示的View
                            viewpage.setCurrentItem(position, false);
                        } else {
                            showPartShadow2(view, dataBean2.getQr_code(), dataBean2.getPhone(), dataBean2.getService_type(), itemX);
                        }
                    }
                } else {
                    // Tags 0 and 4 have no service check. They clear every choice flag, mark the
                    // tapped tag and jump the pager without animation.
                    List<VipTagBean> data = vipTagAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setChoice(false);
                    }
                    //根据下标获取对应的对象，并将状态置为选中
                    data.get(position).setChoice(true);
                    vipTagAdapter.notifyDataSetChanged();
                    //根据Tab的位置设置ViewPager当前需要展示的View
                    viewpage.setCurrentItem(position, false);
                }
            }
        });
        // Handler() binds to the looper of the thread running initViewsAndEvents, so run()
        // executes on that thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                getServices1();
                // 300000 ms is 5 minutes. Reposting from inside run() keeps the refresh repeating
                // until removeCallbacks is called.
                handler.postDelayed(this, 300000);//每5分钟执行一次runnable.
            }
        };
    }

    /**
     * 获取url列表并解析
     */
    private void getServices() {
        HttpHeaders headers = new HttpHeaders();
        // The token comes from the "identity" entry in SPUtils and is sent as the Access-Token
        // header on every fetch.
        headers.put("Access-Token", SPUtils.getInstance().getString("identity"));
        headers.put("content-type", "application/json");
        headers.toJSONString();
        OkGo.<String>get("https://app.vendor.example/napi/vip/v1/user/service/getservices")
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // For an empty body Gson returns null, which the next check turns into a
                        // silent no-op.
                        GetServicesBean getServicesBean = new Gson().fromJson(body, GetServicesBean.class);
                        if (getServicesBean != null) {
                            List<GetServicesBean.DataBean> data = getServicesBean.getData();
                            if (data != null) {
                                // Types outside 0–4 are skipped. When a type repeats, the later
                                // entry wins. A type missing from this response keeps whatever an
                                // earlier fetch stored.
                                for (int p = 0; p < data.size(); p++) {
                                    GetServicesBean.DataBean dataBean = data.get(p);
                                    int service_type = dataBean.getService_type();
                                    if (service_type == 0) {
                                        dataBean0 = dataBean;
                                    } else if (service_type == 1) {
                                        dataBean1 = dataBean;
                                    } else if (service_type == 2) {
                                        dataBean2 = dataBean;
                                    } else if (service_type == 3) {
                                        dataBean3 = dataBean;
                                    } else if (service_type == 4) {
                                        dataBean4 = dataBean;
                                    }
                                }
                                // Beans that the response lacked are still null here and are
                                // passed to newInstance as null.
                                fragments = new ArrayList<>();
                                fragments.add(VIPNewsFragment.newInstance(dataBean0));
                                fragments.add(FinancingFragment.newInstance(dataBean4));
                                fragments.add(WebViewFragment.newInstance(dataBean1));
                                fragments.add(WebViewSirFragment.newInstance(dataBean2));
                                fragments.add(CollectionFragment.newInstance());
                                // The pager is attached only when the activity is alive and the
                                // keyguard is not showing. When the screen is locked, the
                                // fragments list is built but stays unattached until a later
                                // getServices, for example after a login event.
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                                    if (null != km) {
                                        boolean flag = km.inKeyguardRestrictedInputMode();
                                        if (!flag) {
                                            //说明系统被激活，无锁屏
                                            initViewPager();
                                        }
                                    }
                                }
                                // Turning off swiping means only tag taps move the pager, which
                                // keeps the highlighted tag and the visible page in step. A
                                // failure here is only logged.
                                try {
                                    viewpage.setNoScroll(true);//禁止滑动
                                } catch (Exception e) {
                                    LogUtils.e(e.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On error the beans keep their previous values and no pager is built.
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取url列表并解析
     */
    private void getServices1() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Access-Token", SPUtils.getInstance().getString("identity"));
        headers.put("content-type", "application/json");
        headers.toJSONString();
        OkGo.<String>get("https://app.vendor.example/napi/vip/v1/user/service/getservices")
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        GetServicesBean getServicesBean = new Gson().fromJson(body, GetServicesBean.class);
                        if (getServicesBean != null) {
                            List<GetServicesBean.DataBean> data = getServicesBean.getData();
                            if (data != null) {
                                for (int p = 0; p < data.size(); p++) {
                                    GetServicesBean.DataBean dataBean = data.get(p);
                                    int service_type = dataBean.getService_type();
                                    if (service_type == 0) {
                                        dataBean0 = dataBean;
                                    } else if (service_type == 1) {
                                        dataBean1 = dataBean;
                                    } else if (service_type == 2) {
                                        dataBean2 = dataBean;
                                    } else if (service_type == 3) {
                                        dataBean3 = dataBean;
                                    } else if (service_type == 4) {
                                        dataBean4 = dataBean;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void initViewPager() {
        try {
            // Uses the child fragment manager so the pages are nested under this fragment's
            // lifecycle.
            ShowingsFragmentPagerAdapter adapter = new ShowingsFragmentPagerAdapter(getChildFragmentManager());
            adapter.setFragments(fragments);
            viewpage.setAdapter(adapter);
            // With the limit equal to the page count (5), every page stays alive, and switching
            // tags never recreates one.
            viewpage.setOffscreenPageLimit(fragments.size());
            // All three listener callbacks are empty, so page changes trigger nothing here.
            viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Reopens the last tapped tag's page without animation, so a rebuild after login keeps
            // the user's place.
            viewpage.setCurrentItem(page, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        // ll_vip always returns to the tag row and pager and hides the web view. ll_feng
        // additionally needs dataBean3 (service_type 3), and a null dataBean3 makes the tap do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_vip:
                rlTag.setVisibility(View.VISIBLE);
                viewpage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                ivVip.setImageResource(R.mipmap.ic_cailifangselected);
                ivFeng.setImageResource(R.mipmap.ic_fengkongniaounselected);
                break;
            case R.id.ll_feng:
                if (dataBean3 != null) {
                    boolean is_open = dataBean3.isIs_open();
                    GetServicesBean.DataBean.ExtensionBean extension = dataBean3.getExtension();

                    // Open service: the tags and pager are hidden, the web view is shown, and
                    // initViewWebView reconfigures it and reloads the extension URL on every such
                    // tap.
                    if (is_open) {
                        rlTag.setVisibility(View.GONE);
                        viewpage.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        ivVip.setImageResource(R.mipmap.ic_cailifangunselected);
                        ivFeng.setImageResource(R.mipmap.ic_fengkongniaoselected);
                        initViewWebView(extension.getUrl());
                    } else {
                        // Closed service: a popup anchored under llFeng shows dataBean3's QR code
                        // and phone.
                        showPartShadow(llFeng, dataBean3.getQr_code(), dataBean3.getPhone());
                    }

                }


                break;
        }
    }

    private void showPartShadow(final View v, String qr_code, String phone) {
        // Returns early while a popup is still showing. Otherwise a fresh popup is built with the
        // current QR code and phone.
        if (popupView != null && popupView.isShow()) {
            return;
        }
        popupView = (CustomPartShadowPopupView) new XPopup.Builder(getContext())
                .atView(v)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .isClickThrough(true) // 是否允许点击穿透，告诉弹窗定位的时候，看成是一个实际意义的矩形即可
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new CustomPartShadowPopupView(getContext(), getActivity(), qr_code, phone));
        popupView.show();
    }

    /**
     * Unlike showPartShadow, this version also passes the service type and the tag's x offset, and
     * it dims the background behind the popup.
     */
    private void showPartShadow2(final View v, String qr_code, String phone, int type, int payioffx) {
        if (popupView2 != null && popupView2.isShow()) {
            return;
        }
        popupView2 = (CustomPartShadowPopupView2) new XPopup.Builder(getContext())
                .atView(v)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .isClickThrough(true) // 是否允许点击穿透，告诉弹窗定位的时候，看成是一个实际意义的矩形即可
                .hasShadowBg(true)
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new CustomPartShadowPopupView2(getContext(), getActivity(), qr_code, phone, type, payioffx));
        popupView2.show();
    }

    private void initViewWebView(String url) {
        String newsUrl = url;
        // Returning false lets the WebView load every navigated link itself rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

        });
        // The video and callback fields exist only inside this client. onHideCustomView uses them
        // to leave full screen.
        webView.setWebChromeClient(new WebChromeClient() {

            View myVideoView;
            View myNormalView;

            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            // Notifies the stored callback once and clears it, then swaps myVideoView back for
            // myNormalView in the same parent if a video view is held.
            @Override
            public void onHideCustomView() {
                //退出全屏
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

        });
        // A download does not start directly. A bottom popup shows the URL first, and only its
        // confirm callback reaches downloadBySystem.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .asCustom(new DownloadBottomPopup(getContext(), url, new DownloadBottomPopup.OnclickInterface() {
                            @Override
                            public void onClick(String content) {
                                //使用系统的下载管理器
                                downloadBySystem(url, contentDisposition,
                                        mimeType);
                            }
                        }))
                        .show();
            }
        });
        // JavaScript must be enabled for the interface added by addJSInterface to be callable from
        // the page. DOM storage and the app cache let pages keep state between loads.
        final WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Registers the bridge before loadUrl, so the page can call it from its first script.
        addJSInterface(webView);
        // Long.MAX_VALUE removes any size cap on the application cache.
        settings.setAppCacheMaxSize(Long.MAX_VALUE); // 设置 Application Caches
        // 缓存目录
        String appCacheDir = getActivity()
                .getDir("appcache", Context.MODE_PRIVATE).getPath();
        // The cache, database and geolocation stores live in separate private directories of the
        // activity, created by getDir if they are missing.
        settings.setAppCachePath(appCacheDir);
        settings.setDatabasePath(getActivity()
                .getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getActivity()
                .getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long start_time = System.currentTimeMillis();


        //加载url
        webView.loadUrl(newsUrl);


        //同步cookie
        CookieSyncManager.createInstance(getContext());
        // Cookies are synced right after the load is started, so any cookies set so far are
        // persisted.
        CookieSyncManager.getInstance().sync();


    }

    /**
     * 使用系统下载
     */
    private void downloadBySystem(final String url, String contentDisposition, String mimeType) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 允许在计费流量下下载
        request.setAllowedOverMetered(true);
        // 允许该记录在下载管理界面可见
        request.setVisibleInDownloadsUi(true);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 设置下载文件保存的路径和文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // The file goes to the public Downloads folder under a guessed name. For example, a URL
        // ending in "/report.pdf" with mime type application/pdf gives "report.pdf".
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                fileName);
        // enqueue hands the request to the system service. The returned download id is not kept,
        // so this fragment cannot track or cancel the download later.
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // 添加一个下载任务
        downloadManager.enqueue(request);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records that the fragment was paused; onResume clears it again.
        up = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (up) {
            up = false;
        }
    }

    /**
     * Builds an AJSInterface with this fragment as its click callback and registers it under the
     * name the interface itself reports. Registration uses the webView field rather than the
     * mWebView parameter; the only call here passes that same field.
     */
    @JavascriptInterface
    public void addJSInterface(WebView mWebView) {
        AJSInterface ajsi = new AJSInterface(getActivity(), mWebView, this);
        webView.addJavascriptInterface(ajsi, ajsi.getInterface());
    }

    /**
     * Shows a full-width bottom sheet. Each platform button first checks that the target app is
     * installed: if it is missing, the button shows a message and keeps the sheet open; otherwise
     * it shares and dismisses the sheet.
     */
    private void showShareDialog() {
        // 1、准备弹出的对话框dialog
        final Dialog shareDiglag = new Dialog(getContext(), R.style.news_detail_shoucang_dialog);
        LinearLayout shareLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.news_detail_share_dialog_layout, null);
        shareLayout.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到微信
                boolean isInstall = UMShareAPI.get(mContext).isInstall(
                        getActivity(), SHARE_MEDIA.WEIXIN);
                if (!isInstall) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                shareDiglag.dismiss();

            }
        });
        shareLayout.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The circle button checks the same SHARE_MEDIA.WEIXIN install state as the first
                // button, because WEIXIN_CIRCLE posts through that same app.
                boolean isInstall = UMShareAPI.get(mContext).isInstall(
                        getActivity(), SHARE_MEDIA.WEIXIN);

                if (!isInstall) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareDiglag.dismiss();
            }
        });
        shareLayout.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isInstall = UMShareAPI.get(mContext).isInstall(
                        getActivity(), SHARE_MEDIA.SINA);

                if (!isInstall) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                shareDiglag.dismiss();
            }
        });
        shareLayout.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isInstall = UMShareAPI.get(mContext).isInstall(
                        getActivity(), SHARE_MEDIA.QQ);

                if (!isInstall) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                shareDiglag.dismiss();
            }
        });

        shareLayout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDiglag.dismiss();
            }
        });
        shareDiglag.setContentView(shareLayout);
        shareDiglag.setCancelable(true);
        shareDiglag.setCanceledOnTouchOutside(true);
        shareDiglag.show();
        Window window = shareDiglag.getWindow();
        // getWindow can return null, so gravity, animation and size are applied only when a window
        // exists. They are set after show().
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, and 210 dp converted to pixels for the current display density.
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ConvertUtils.dp2px(210);
            window.setAttributes(lp);
        }
    }

    /**
     * The thumbnail falls back to a fixed default image when icon is empty, and it is compressed
     * as PNG.
     */
    private void share(SHARE_MEDIA share_media) {
        UMImage image = new UMImage(getContext(),
                TextUtils.isEmpty(icon) ? "https://app.vendor.example/nweb/res/app/img/wxshare.png" : icon
        );
        image.compressFormat = Bitmap.CompressFormat.PNG;

        // Removes "client_type=1&" from the shared link. For example, "a?client_type=1&id=5"
        // becomes "a?id=5", while "a?id=5&client_type=1" stays unchanged because the pattern needs
        // the trailing "&".
        UMWeb web = new UMWeb(shareUrl.replace("client_type=1&", ""));
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(image);

        new ShareAction(getActivity()).setPlatform(share_media) // 传入平台
                .setCallback(umShareListener)// 回调监听器
                .withMedia(web)
                .share();
    }

    /**
     * Every share outcome (start, result, error, cancel) is ignored, so the user gets no feedback
     * after a share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Required by WebViewClickInterfaces; the bridge's click events are dropped here.
     */
    @Override
    public void webViewClickInterfaces(int i, String s) {

    }
    //---------------------------js登录需要---------------------------
    @Override
    public void onDestroy() {
        // Unregisters from EventBus and removes the refresh runnable, so neither a login event nor
        // the 5-minute timer reaches this fragment after it is destroyed.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != handler || null != runnable) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Delivered on the main thread, so the pager rebuild inside getServices runs on the UI thread.
     * A successful JS login refetches the services, creates new page fragments and a new adapter,
     * and keeps the page index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJSLoginSuccess(IsJSLoginSuccessEvent isJSLoginSuccessEvent) {
        //js调用native登录成功事件回调
        boolean isloginsuccess = isJSLoginSuccessEvent.getIsloginsuccess();
        if (isloginsuccess) {
            getServices();
        }
    }

    /**
     * 给外部H5提供交互接口
     */
    private class JSObject {
        /**
         * Stored on construction, but no JSObject method reads it; they use the fragment's webView
         * and context instead.
         */
        private Context context;

        public JSObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void goBack() {
            // Steps back only when the web view has history, so a call on the first page does
            // nothing.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        }


        /**
         * 分享
         *
         * @param shareBeanString 分享内容的json
         */
        @JavascriptInterface
        public void goShare(String shareBeanString) {
            // Parses the page's JSON into ShareBean and copies its fields into the fragment fields
            // that share() reads. The URL passes through SystemUtil.getURl before it is stored,
            // and then the share sheet opens.
            ShareBean shareBean = new Gson().fromJson(shareBeanString, ShareBean.class);
            description = shareBean.getDescription();
            icon = shareBean.getIcon();
            title = shareBean.getTitle();
            shareUrl = SystemUtil.getURl(shareBean.getUrl());
            showShareDialog();
        }


        /**
         * 吐司
         *
         * @param Str 提示内容
         */
        @JavascriptInterface
        public void WKJSBridge(String Str) {
            // Shows the page-supplied text as a long toast.
            ToastUtils.showLong(getContext(), Str);
        }
    }
    //---------------------------js登录需要结束---------------------------
}
