/*
 * Shows a paged list of report items fetched from a server, with pull-to-refresh, load-more, and
 * per-item actions: image preview, opening a linked page or document, collecting, annotating and
 * sharing. `newInstance` stores a services bean in the arguments. `initViewsAndEvents` reads that
 * bean and, only when it is non-null, builds the adapter, wires the listeners and loads page 1.
 * `getReportPage` is the one loader, and its callback switches between the list, a "no data" panel
 * and a network-error panel. Click handlers store the tapped item, its position and its share
 * fields in instance fields; the network callbacks and `share` read those fields later.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.VipNewsAdapter;
import cn.galvedex.caicube.bean.AnnotationBean;
import cn.galvedex.caicube.bean.CollectBean;
import cn.galvedex.caicube.bean.GetServicesBean;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.bean.ReportPageBean;
import cn.galvedex.caicube.event.IsJSLoginSuccessEvent;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailsActivity;
import cn.galvedex.caicube.mvp.activity.TbsWebViewActivity;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.pop.CustomEditTextBottomPopup;
import cn.galvedex.caicube.pop.PermissionPopup;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.NewLoadMoreView;
import cn.galvedex.caicube.widget.ProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Data flows one way: click listeners fill the fields below, then the network callbacks and the
 * share step read them back to update the adapter or build the share payload.
 */
public class FinancingFragment extends BaseFragment {
    /**
     * Title used in the share payload. It keeps this default until a share click copies the item's
     * own share title over it.
     */
    private String title = "示例资讯";
    private String description;
    private String icon;
    private String shareUrl;
    private String summary;
    /**
     * Number of items requested per page. It is sent as `page_size` and also used as the divisor
     * for the page count.
     */
    private int page_size = 20;
    /**
     * One-based page number. Refresh, reconnect and login events reset it to 1; each load-more
     * request increments it before fetching.
     */
    private int page_index = 1;
    /**
     * Adapter position of the item a collect or annotation request refers to, used to refresh just
     * that row when the response arrives.
     */
    private int positionAdapter;


    @BindView(R.id.wealth_news_recyclerView)
    RecyclerView wealthNewsRecyclerView;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    private VipNewsAdapter vipNewsAdapter;
    /**
     * Item most recently tapped through a child view. The annotation callback reads it when the
     * response arrives, so a later tap changes which item receives the new annotation.
     */
    private ReportPageBean.DataBeanX.DataBean dataBean;
    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    @BindView(R.id.reconnectNet)
    FontIconView reconnectNet;
    @BindView(R.id.ic_code)
    ImageView icCode;
    @BindView(R.id.tv_title_pop)
    TextView tvTitlePop;
    @BindView(R.id.rl_open)
    RelativeLayout rlOpen;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_data_no)
    TextView tvDataNo;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private View inflate;
    /**
     * Bean passed in through `newInstance`. When it is null, the list, adapter and first load are
     * never set up.
     */
    private GetServicesBean.DataBean dataBean4;
    private RxPermissions rxPermissions;
    /**
     * Set in `onPause` and cleared in `onResume`; nothing else in this class reads it.
     */
    private boolean up;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_vip_tou;
    }

    /**
     * Puts the bean into the fragment arguments under "DataBean", the same key
     * `initViewsAndEvents` reads back. This lets the bean survive fragment re-creation.
     */
    public static FinancingFragment newInstance(GetServicesBean.DataBean dataBean) {
        FinancingFragment fragment = new FinancingFragment();
        Bundle args = new Bundle();
        args.putSerializable("DataBean", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initInjector() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViewsAndEvents() {
        // Guards against a second registration, which EventBus rejects with an exception if the
        // view setup runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rxPermissions = new RxPermissions(getActivity());
        inflate = View.inflate(getContext(), R.layout.view_food, null);
        // Reads the bean stored by `newInstance`. `getArguments()` returns null if the fragment
        // was created without that factory, and the cast would then fail.
        dataBean4 = ((GetServicesBean.DataBean) getArguments().getSerializable("DataBean"));
        if (dataBean4 != null) {
            boolean is_open = dataBean4.isIs_open();
            // Only an open service switches straight to the list. Otherwise the visibility the
            // layout defines stays until the first load callback decides what to show.
            if (is_open) {
                commentRefresh.setVisibility(View.VISIBLE);
                rlOpen.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
            }
            // The refresh gesture reloads page 1 only after a one-second delay on the main thread.
            commentRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checks the spinner state after the delay, so the reload is
                            // skipped if something already stopped the refresh in the meantime.
                            // The spinner is hidden right after the request is sent, not when the
                            // response arrives.
                            if (commentRefresh.isRefreshing()) {
                                page_index = 1;
                                getReportPage(page_size, page_index);
                                commentRefresh.setRefreshing(false);
                            }
                        }
                    }, 1000);
                }
            });

            wealthNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter starts with no data; `getReportPage` fills it with `setNewData` for page
            // 1 and `addData` for later pages. The click callback opens a gallery viewer over the
            // list images.
            vipNewsAdapter = new VipNewsAdapter(R.layout.item_vipnews, null, getContext(), getActivity(), true, new VipNewsAdapter.ItemOnClickListener() {
                @Override
                public void onClick(ImageView imageView, RecyclerView mRvPic, List<Object> urls, int position) {
                    // The source-view update keeps the viewer's open and close animation tied to
                    // the thumbnail at the current gallery position. It looks that thumbnail up as
                    // a child of the inner image list, and images are loaded by the other
                    // fragment's loader class.
                    new XPopup.Builder(getContext())
                            .asImageViewer(imageView, position, urls, new OnSrcViewUpdateListener() {
                                @Override
                                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                    //注意：这里执行updateSrcView
                                    popupView.updateSrcView((ImageView) mRvPic.getChildAt(position).findViewById(R.id.ic_image));
                                }
                            }, new VIPNewsFragment.ImageLoader())
                            .show();
                }

            });
            wealthNewsRecyclerView.setAdapter(vipNewsAdapter);
            vipNewsAdapter.setLoadMoreView(new NewLoadMoreView());
            // Fired by the adapter when the user scrolls to the end while more pages remain. It
            // stops firing once `loadMoreEnd` has been called.
            vipNewsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page number is advanced before the request. A failed request therefore
                    // leaves `page_index` one ahead, and the next load-more asks for the following
                    // page.
                    page_index++;
                    getReportPage(page_size, page_index);
                }
            });
            vipNewsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    int id = view.getId();
                    // Stores the tapped item in the shared field, because the annotation callback
                    // uses that field later instead of its own copy.
                    dataBean = (ReportPageBean.DataBeanX.DataBean) vipNewsAdapter.getData().get(position);
                    ReportPageBean.DataBeanX.DataBean.ContentBean content = dataBean.getContent();
                    ImageView view1 = view.findViewById(R.id.iv_image);
                    int content_type = dataBean.getContent_type();
                    // 视频简介
                    String summary = dataBean.getSummary();
                    switch (id) {
                        case R.id.iv_image:
                            final List<ReportPageBean.DataBeanX.DataBean.ContentBean.ImagesBean> images = content.getImages();
                            // Previews only the first image of the item; the item is expected to
                            // carry at least one image.
                            String image_url = images.get(0).getImage_url();
                            new XPopup.Builder(getContext())
                                    .asImageViewer(view1, image_url, new ImageLoader())
                                    .show();
                            break;
                        case R.id.ll_word:
                            // Content type 3 is a link rather than a downloadable document. Its
                            // `id` and `type` query values decide which screen opens it.
                            if (content_type == 3) {
                                String contens_url = SystemUtil.getURl(content.getUrl());
                                String id1 = SystemUtil.getValueByName(contens_url, "id");
                                String type = SystemUtil.getValueByName(contens_url, "type");
                                // A link without an `id` query value opens in the generic web-view
                                // screen. One that has it opens the detail screen with `recid` and
                                // `type` extras.
                                if (TextUtils.isEmpty(id1)) {
                                    Intent intent = new Intent(getContext(), TbsWebViewActivity.class);
                                    intent.putExtra("url", contens_url);
                                    intent.putExtra("title", content.getName());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                                    intent.putExtra("title", content.getName());
                                    intent.putExtra("url", contens_url);
                                    intent.putExtra("recid", id1);
                                    intent.putExtra("type", type);
                                    startActivity(intent);
                                }
                            } else {
                                // 授权读写内存权限
                                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    // Both storage permissions are already granted, so the
                                    // download can start. `readFiles` still routes through the
                                    // permission request, which then returns immediately.
                                    readFiles(content);
                                } else {
                                    //判断之前是否已经授权
                                    if (SPUtils.getInstance().getBoolean("is_get_files", false)) {
                                        // A stored "is_get_files" flag lets the request go
                                        // straight to the system permission prompt, without first
                                        // showing the explanation popup.
                                        readFiles(content);
                                    } else {
                                        // Shows the explanation popup first. The document is not
                                        // opened on this path, so the user has to tap again
                                        // afterwards.
                                        new XPopup.Builder(getContext())
                                                .asCustom(new PermissionPopup(getContext()))
                                                .show();
                                    }
                                }

                            }
                            break;
                        case R.id.ll_collection:
                            // Records the position before the request; `getCollect` copies both it
                            // and `dataBean` before the response returns.
                            positionAdapter = position;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("report_id", dataBean.getId());
                            JSONObject jsonObject = new JSONObject(map);
                            getCollect(jsonObject.toString());
                            break;
                        case R.id.ll_shre:
                            ReportPageBean.DataBeanX.DataBean.ShareBean share = dataBean.getShare();
                            // These four fields are the only input `share` reads. They are set
                            // here just before the dialog opens, so `shareUrl` is never null when
                            // a platform is chosen.
                            title = share.getTitle();
                            description = share.getDescription();
                            shareUrl = SystemUtil.getURl(share.getUrl());
                            icon = share.getIcon();
                            showShareDialog();
                            break;
                        case R.id.ll_pinglun:
                            // Opens a bottom text-entry popup with the keyboard raised. The
                            // annotation request is sent only when the popup's callback delivers
                            // the entered text.
                            new XPopup.Builder(getContext())
                                    .autoOpenSoftInput(true)
                                    .asCustom(new CustomEditTextBottomPopup(Objects.requireNonNull(getContext()), new CustomEditTextBottomPopup.OnclickInterface() {
                                        @Override
                                        public void onClick(String string) {
                                            // The position is recorded when the text is submitted.
                                            // The item itself is still whatever `dataBean` holds
                                            // at that moment.
                                            positionAdapter = position;
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("report_id", dataBean.getId());
                                            map.put("content", string);
                                            JSONObject jsonObject = new JSONObject(map);
                                            getAnnotation(jsonObject.toString(), string);
                                        }
                                    }))
                                    .show();

                    }
                }


            });
            vipNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap on the row body always opens the detail screen. The report id is
                    // passed as a string and `IsFinancing` is set to true; the content type and
                    // content read here do not affect what opens.
                    ReportPageBean.DataBeanX.DataBean dataBean = (ReportPageBean.DataBeanX.DataBean) vipNewsAdapter.getData().get(position);
                    int content_type = dataBean.getContent_type();
                    ReportPageBean.DataBeanX.DataBean.ContentBean content = dataBean.getContent();
                    startActivity(new Intent(getContext(), NewsDetailsActivity.class).putExtra("report_id", "" + dataBean.getId()).putExtra("IsFinancing", true));
                }
            });
            // First load, page 1 with 20 items. It runs only when the services bean was present.
            getReportPage(page_size, page_index);

        }
        // The reconnect icon and the no-data panel below both show the loading dialog and restart
        // from page 1. The load callback hides the dialog again on success or error.
        reconnectNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialog.show(mContext, "加载中...");
                page_index = 1;
                getReportPage(page_size, page_index);
            }
        });
        llData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialog.show(mContext, "加载中...");
                page_index = 1;
                getReportPage(page_size, page_index);
            }
        });
    }

    /**
     * 读取内存文件
     */
    private void readFiles(ReportPageBean.DataBeanX.DataBean.ContentBean content) {
        // RxPermissions emits a single true only when both storage permissions end up granted. A
        // denial of either one emits false and shows a toast.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    String url = content.getUrl();
                    String name = content.getName();
                    int document_type = content.getDocument_type();
                    getWord(url, document_type, name);
                } else {
                    ToastUtils.showLong(getContext(), "请开启权限，否则将影响部分功能使用");
                }
            }
        });
    }

    private void getWord(String url, int document_type, String title) {
        ProgressDialog.show(mContext, "加载中...");
        // Splits the file name at its dots. For "report.pdf" `type` becomes "report", and nothing
        // after this point reads it.
        String[] wordfile = title.split("\\.");
        String type = "";
        if (wordfile.length > 0) {
            type = wordfile[0];
        }
        // The request is tagged with the context so it can be cancelled by tag. The callback saves
        // the download under the item's own name, so the extension there decides the MIME type
        // later.
        OkGo.<File>get(url).tag(getContext())
                .execute(new FileCallback(title) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        ProgressDialog.hideDialog(getContext());
                        File fileResponse = response.body();
                        // Builds the view intent from the saved file's absolute path.
                        Intent intent = getWordFileIntent(fileResponse.getAbsolutePath());
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong(getContext(), "未找到可打开此文件的应用");
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        ProgressDialog.hideDialog(getContext());
                        super.onError(response);
                    }
                });
    }

    private Intent getWordFileIntent(String Path) {
        File file = new File(Path);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", file);
        // Other apps may read the file only through its content:// address, with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String contenType = getMIMEType(file);
        // These are the document MIME types produced by `getMIMEType`. A match by substring also
        // covers, for example, "application/vnd.ms-excel".
        if (contenType.contains("pdf") || contenType.contains("vnd.ms-powerpoint") || contenType.contains("msword") || contenType.contains("vnd.ms-excel") || contenType.contains("text/plain") || contenType.contains("text/html")) {
            // Checks for one specific document-viewer package by scanning all installed packages.
            if (isInstall(getContext(), "cn.wps.moffice_eng")) {

                // Targets that viewer's activity explicitly and sets only the data URI. The
                // receiving activity works out the file type itself.
                intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
                intent.setData(uri);
            } else {
                // Falls back to an implicit VIEW with both URI and MIME type, so the system picks
                // or asks for a handler.
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setDataAndType(uri, contenType);
            }
        } else {
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setDataAndType(uri, contenType);
        }
        return intent;
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     */
    @SuppressLint("DefaultLocale")
    private static String getMIMEType(File file) {

        // Starts from the wildcard type, which is also the result for unknown or missing
        // extensions.
        String type = "*/*";
        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        /* 获取文件的后缀名*/
        String end = fName.substring(dotIndex + 1, fName.length()).toLowerCase();
        if (end.equals("")) return type;
        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
                end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
                end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            /* android.permission.INSTALL_PACKAGES */
            type = "application/vnd.android.package-archive";
        } else if (end.equals("pptx") || end.equals("ppt")) {
            type = "application/vnd.ms-powerpoint";
        } else if (end.equals("docx") || end.equals("doc")) {
            type = "application/msword";
        } else if (end.equals("xlsx") || end.equals("xls")) {
            type = "application/vnd.ms-excel";
        } else if (end.equals("txt")) {
            type = "text/plain";
        } else if (end.equals("html") || end.equals("htm")) {
            type = "text/html";
        } else {
            type = "*/*";
        }
        return type;
    }


    private boolean isInstall(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Flags 0 returns basic package info only. On newer Android versions the visible list is
        // limited by the app's package visibility rules.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            // The comparison ignores case, so a package name differing only in letter case still
            // counts as installed.
            if (pn.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the fragment has been paused; `onResume` clears the flag again.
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
     * 图片加载器
     */
    public static class ImageLoader implements XPopupImageLoader {
        /**
         * Loader passed to the gallery popup for single-image preview. It must display the image
         * and, on request, return it as a local file.
         */
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // `SIZE_ORIGINAL` loads at full resolution before center-cropping into the view. The
            // same placeholder drawable is shown while loading and on failure.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(Target.SIZE_ORIGINAL)
                    .placeholder(R.drawable.zhanwei_normal)/*加载成功之前占位图*/
                    .error(R.drawable.zhanwei_normal);/*加载错误之后的错误图*/

            Glide.with(imageView).load(uri).apply(options).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // `submit().get()` blocks the calling thread until the download finishes, so it
                // must not run on the main thread.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null when the download or the wait fails; the stack trace is the only record
            // of the failure.
            return null;
        }
    }

    private void getReportPage(int page, int index) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // The access token comes from the "identity" preference. If that is unset, the header is
        // sent with an empty value.
        httpHeaders.put("Access-Token", SPUtils.getInstance().getString("identity"));
        httpHeaders.put("content-type", "application/json");

        // Despite its name, the first parameter is sent as `page_size` and the second as
        // `page_index`. `report_type` is fixed at 2 for this list.
        OkGo.<String>get("https://app.example/napi/vip/v1/user/report/4/page").headers(httpHeaders).params("page_size", page).params("page_index", index).params("report_type", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialog.hideDialog(getContext());
                        String s = response.body();
                        if (!TextUtils.isEmpty(s)) {
                            ReportPageBean reportPageBean = new Gson().fromJson(s, ReportPageBean.class);
                            if (reportPageBean != null) {
                                int code = reportPageBean.getCode();
                                // Server code 201 is shown with the same network-error panel and
                                // reconnect icon as a transport failure. The null check on the
                                // refresh layout skips all view changes when the view is gone.
                                if (code == 201) {
                                    if (commentRefresh != null) {
                                        commentRefresh.setVisibility(View.GONE);
                                        rlOpen.setVisibility(View.GONE);
                                        llNoData.setVisibility(View.VISIBLE);
                                        tvDataNo.setText("网络异常");
                                        reconnectNet.setVisibility(View.VISIBLE);
                                        llData.setVisibility(View.GONE);
                                    }
                                } else {
                                    ReportPageBean.DataBeanX data = reportPageBean.getData();
                                    if (data != null) {
                                        int total = data.getTotal();
                                        // A positive total restores the list view. A total of zero
                                        // or less shows the "no data" panel with its reload area
                                        // instead.
                                        if (total > 0) {
                                            if (commentRefresh != null) {
                                                commentRefresh.setVisibility(View.VISIBLE);
                                                rlOpen.setVisibility(View.GONE);
                                                llNoData.setVisibility(View.GONE);
                                            }
                                            // Page count is derived from total and the page
                                            // size, rounded up: with 20 a page, total 45 gives 3,
                                            // and total 9 gives 1.
                                            int totalPage = (total + page - 1) / page;
                                            List<ReportPageBean.DataBeanX.DataBean> dataX = data.getData();
                                            if (dataX != null) {
                                                if (dataX.size() > 0) {
                                                    // Page 1 replaces the adapter data, so refresh and
                                                    // reconnect never stack duplicates. Later pages are
                                                    // appended to the existing rows.
                                                    if (index == 1) {
                                                        vipNewsAdapter.setNewData(dataX);
                                                        // With page size 20 and a total of 15 there is one
                                                        // page, so load-more is closed at once. A total of
                                                        // 45 leaves it open for pages 2 and 3.
                                                        if (totalPage == 1) {
                                                            vipNewsAdapter.loadMoreEnd();
                                                        } else {
                                                            vipNewsAdapter.loadMoreComplete();
                                                        }
                                                    } else {
                                                        // With 3 pages, page 2 is appended and load-more
                                                        // stays open. Page 3 is appended and load-more is
                                                        // closed, so no fourth request is made.
                                                        if (index < totalPage) {
                                                            vipNewsAdapter.addData(dataX);
                                                            vipNewsAdapter.loadMoreComplete();
                                                        } else {
                                                            vipNewsAdapter.addData(dataX);
                                                            vipNewsAdapter.loadMoreEnd();
                                                        }
                                                    }
                                                } else {
                                                    // An empty or missing item list closes load-more,
                                                    // even when the reported total promised more rows.
                                                    vipNewsAdapter.loadMoreEnd();
                                                }
                                            } else {
                                                vipNewsAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            // Only reached when the server total is zero or less.
                                            // It switches to the no-data panel with its reload
                                            // area and hides the reconnect icon.
                                            if (commentRefresh != null) {
                                                commentRefresh.setVisibility(View.GONE);
                                                rlOpen.setVisibility(View.GONE);
                                                llNoData.setVisibility(View.VISIBLE);
                                                tvDataNo.setText("暂无数据");
                                                reconnectNet.setVisibility(View.GONE);
                                                llData.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }

                    // Transport or parse failures show the network-error panel after hiding the
                    // loading dialog. Existing adapter rows are kept, just hidden.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ProgressDialog.hideDialog(getContext());
                        if (commentRefresh != null) {
                            commentRefresh.setVisibility(View.GONE);
                            rlOpen.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            tvDataNo.setText("网络异常");
                            reconnectNet.setVisibility(View.VISIBLE);
                            llData.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void getAnnotation(String requestBody, final String string) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Access-Token", SPUtils.getInstance().getString("identity"));
        httpHeaders.put("content-type", "application/json");
        // The body is the JSON map built in the click handler, holding `report_id` and `content`.
        // The header setup is the same as for the list request.
        OkGo.<String>post("https://app.example/napi/vip/v1/user/report/4/annotation").headers(httpHeaders).upJson(requestBody).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("response", response.body());
                AnnotationBean annotationBean = new Gson().fromJson(response.body(), AnnotationBean.class);
                if (annotationBean != null) {
                    int code = annotationBean.getCode();
                    String info = annotationBean.getInfo();
                    if (code == 200) {
                        AnnotationBean.DataBean data = annotationBean.getData();
                        if (data != null) {
                            boolean success = data.isSuccess();
                            if (success) {
                                // On success the annotation is added locally, using the logged-in
                                // user's avatar and nickname. The list is not reloaded from the
                                // server.
                                List<ReportPageBean.DataBeanX.DataBean.AnnotationsBean> annotations = dataBean.getAnnotations();
                                ReportPageBean.DataBeanX.DataBean.AnnotationsBean annotationsBean = new ReportPageBean.DataBeanX.DataBean.AnnotationsBean();
                                LoginObject userInfo = UserManager.getUserInfo();
                                annotationsBean.setContent(string);
                                annotationsBean.setHeader_url(userInfo.getAvatarurl());
                                annotationsBean.setNick_name(userInfo.getNickname());
                                // Appends to the item's existing annotation list, so that list
                                // must not be null for items that can be annotated.
                                annotations.add(annotationsBean);
                                dataBean.setAnnotations(annotations);
                                // Passing the item as payload lets the adapter rebind only the
                                // changed parts of that row at `positionAdapter`.
                                vipNewsAdapter.notifyItemChanged(positionAdapter, dataBean);
                            } else {
                                ToastUtils.showLong(getContext(), info);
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

    private void getCollect(String requestBody) {
        // Copies the item and position before the request, so a tap on another row while this
        // request is in flight cannot redirect the update.
        final ReportPageBean.DataBeanX.DataBean collectItem = dataBean;
        final int collectPosition = positionAdapter;
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Access-Token", SPUtils.getInstance().getString("identity"));
        httpHeaders.put("content-type", "application/json");
        OkGo.<String>post("https://app.example/napi/vip/v1/user/report/4/collect").headers(httpHeaders).upJson(requestBody).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("response", response.body());
                CollectBean collectBean = new Gson().fromJson(response.body(), CollectBean.class);
                if (collectBean != null) {
                    int code = collectBean.getCode();
                    if (code == 200) {
                        CollectBean.DataBean data = collectBean.getData();
                        if (data != null) {
                            boolean success = data.isSuccess();
                            if (success) {
                                // The server reports only success, not the new state. The local
                                // flag is therefore flipped, which assumes the request toggled the
                                // collect state on the server.
                                boolean is_collect = collectItem.isIs_collect();
                                if (is_collect) {
                                    collectItem.setIs_collect(false);
                                } else {
                                    collectItem.setIs_collect(true);
                                }
                                // Rebinds only the affected row, using the position captured when
                                // the request was sent.
                                vipNewsAdapter.notifyItemChanged(collectPosition, collectItem);
                            } else {
                                ToastUtils.showLong(getContext(), collectBean.getInfo());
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

    @Subscribe
            (threadMode = ThreadMode.MAIN)
    public void OnJSLoginSuccess(IsJSLoginSuccessEvent isJSLoginSuccessEvent) {
        // After a successful login through the web layer, reloads from page 1 so the list reflects
        // the new user. Because of the MAIN thread mode, views are touched on the UI thread.
        if (isJSLoginSuccessEvent.getIsloginsuccess()) {
            page_index = 1;
            getReportPage(page_size, page_index);
        }
    }


    @Override
    protected void onUserInvisible() {

    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // Builds a bottom sheet with one button per platform. Each button checks that the matching
        // app is installed, shares, and closes the sheet only when the share started.
        final Dialog shareDialog = new Dialog(getContext(), R.style.news_detail_shoucang_dialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.news_detail_share_dialog_layout, null);
        layout.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing app shows a message and leaves the sheet open, so another platform can
                // still be chosen.
                boolean isInstall = UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
                if (!isInstall) {
                    showMsg("您还没有安装微信");
                } else {
                    share(SHARE_MEDIA.WEIXIN);
                    shareDialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The moments (circle) target is served by the same app as direct chat, so its
                // install check uses the WEIXIN constant.
                boolean isInstall = UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
                if (!isInstall) {
                    showMsg("您还没有安装微信");
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    shareDialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInstall = UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA);
                if (!isInstall) {
                    showMsg("您还没有安装微博");
                } else {
                    share(SHARE_MEDIA.SINA);
                    shareDialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInstall = UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.QQ);
                if (!isInstall) {
                    showMsg("您还没有安装QQ");
                } else {
                    share(SHARE_MEDIA.QQ);
                    shareDialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(layout);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        // The window is adjusted after `show()`, once the dialog has a window to configure. It is
        // pinned to the bottom at full screen width and 210 dp height.
        Window window = shareDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ConvertUtils.dp2px(210);
            window.setAttributes(lp);
        }
    }

    /**
     * Share listener with empty callbacks. Start, result, error and cancel are all ignored, so no
     * feedback follows a share attempt.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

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

    private void share(SHARE_MEDIA share_media) {
        // Every share uses the same fixed thumbnail image. The item's `icon` field is stored but
        // not used here.
        String icUrl = "https://app.example/nweb/res/app/img/wxshare.png";
        UMImage umImage = new UMImage(getContext(), icUrl);
        umImage.compressFormat = Bitmap.CompressFormat.PNG;
        // Removes the first "client_type=1&" from the share link before sending it out. For
        // example, "...?client_type=1&id=7" becomes "...?id=7".
        UMWeb web = new UMWeb(shareUrl.replace("client_type=1&", ""));
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(umImage);
        // The title and description come from the fields set by the share click. `description` may
        // be null if the item's share bean has none.
        new ShareAction(getActivity()).setPlatform(share_media)
                .setCallback(umShareListener).withMedia(web).share();
    }
}
