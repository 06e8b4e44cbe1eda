/*
 * Shows the user's favorites, fetched from the server, as a paged list with pull-to-refresh, and
 * handles the actions on each row. getFavoritelist fetches one page using the stored access token.
 * It then either replaces or appends the adapter's data and switches between the list, empty and
 * error views. Refresh, the retry taps, the login event and load-more all call it with the
 * page_index field. Row taps open a detail screen chosen by content type, while child taps view an
 * image, toggle collect, post an annotation, share or open an attached document. Child taps first
 * store the row's content and position in contentBeanX and positionAdapter, which the network
 * callbacks later update and redraw.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.CollectionAdapter;
import cn.galvedex.caicube.bean.AnnotationBean;
import cn.galvedex.caicube.bean.CollectBean;
import cn.galvedex.caicube.bean.FavoritelistBean;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.event.IsJSLoginSuccessEvent;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailsActivity;
import cn.galvedex.caicube.mvp.activity.TbsWebViewActivity;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.pop.CustomEditTextBottomPopup;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.NewLoadMoreView;
import cn.galvedex.caicube.widget.ProgressDialog;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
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
 * Extends BaseFragment: the layout comes from getContentViewLayoutID, and views and listeners are
 * wired in initViewsAndEvents.
 */
public class CollectionFragment extends BaseFragment {

    @BindView(R.id.wealth_news_recyclerView)
    RecyclerView wealthNewsRecyclerView;
    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    /**
     * Retry icon, made visible only when the server answers with a code other than 200; tapping it
     * shows a progress dialog and reloads page 1.
     */
    @BindView(R.id.reconnectNet)
    FontIconView reconnectNet;
    /**
     * Shown on the empty and failed-request states; tapping it also reloads page 1, so it acts as
     * a second retry target.
     */
    @BindView(R.id.ll_data)
    LinearLayout llData;
    /**
     * Container for the empty or error message; getFavoritelist toggles it opposite to
     * commentRefresh.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_content_no)
    TextView tvContentNo;
    private CollectionAdapter collectionAdapter;
    /**
     * 1-based page that the next getFavoritelist call requests. Refresh, retry and the login event
     * reset it to 1, and load-more increments it.
     */
    private int page_index = 1;
    /**
     * Items requested per page, and also the divisor that getFavoritelist uses to derive the page
     * count.
     */
    private int page_size = 20;
    /**
     * Content of the row whose child view was tapped last. getAnnotation reads and changes it
     * after its request completes, so it must be set before that request starts.
     */
    private FavoritelistBean.DataBeanX.DataBean.ContentBeanX contentBeanX;
    /**
     * title, description, shareUrl and icon are copied from the tapped row's share data in the
     * ll_shre case and read later by share(), after the user picks a platform.
     */
    private String title;
    private String description;
    private String shareUrl;
    private String icon;
    private View inflate;
    /**
     * Adapter position of the row last acted on by collect or annotation, used to redraw only that
     * row with notifyItemChanged.
     */
    private int positionAdapter;

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    @Override
    public void initInjector() {

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_vip_favorite;
    }


    @Override
    protected void onUserInvisible() {

    }

    long st;

    /**
     * Builds the list and attaches every listener, then requests page 1. The adapter starts with
     * null data and is filled only by getFavoritelist.
     */
    @Override
    protected void initViewsAndEvents() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created here and captured by the ll_word child-click case, which asks for storage
        // permissions before a download.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        inflate = View.inflate(getContext(), R.layout.view_food, null);
        wealthNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        collectionAdapter = new CollectionAdapter(R.layout.item_vipnews_collection, null, getContext(), new CollectionAdapter.ItemOnClickListener() {
            @Override
            public void onClick(ImageView imageView, RecyclerView rv, List<Object> imgList, int positionImg) {
                // Opens a gallery on the tapped image. When the viewer pages to another image, the
                // source view is taken as the position-th child of the row's inner list, so the
                // child order must match imgList.
                new XPopup.Builder(getContext())
                        .asImageViewer(imageView, positionImg, imgList,
                                (popupView, position) -> popupView.updateSrcView((ImageView) rv.getChildAt(position).findViewById(R.id.ic_image)),
                                new VIPNewsFragment.ImageLoader())
                        .show();
            }
        });
        wealthNewsRecyclerView.setAdapter(collectionAdapter);
        // Footer view shown while the next page loads or after the last page.
        collectionAdapter.setLoadMoreView(new NewLoadMoreView());


        if (commentRefresh != null) {
            commentRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //延迟500毫秒后重新加载第一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checks the spinner, because it may have been stopped during the
                            // 500 ms delay; only a refresh that is still running restarts at page
                            // 1.
                            if (commentRefresh.isRefreshing()) {
                                page_index = 1;
                                //重新请求网络获取数据
                                getFavoritelist(page_index, page_size);
                            }
                        }
                    }, 500);
                }
            });
        }

        collectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Every adapter item is cast to DataBean; the adapter's data comes only from
                // getFavoritelist pages.
                FavoritelistBean.DataBeanX.DataBean item = (FavoritelistBean.DataBeanX.DataBean) collectionAdapter.getData().get(position);
                // Stored in a field rather than a local because the collect, annotation and share
                // paths read it after this method returns.
                contentBeanX = item.getContent();
                FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean contentBean = contentBeanX.getContent();
                // findViewById also matches the view itself, so in the iv_image case this is the
                // tapped image. For the other ids it is used by none of the cases.
                ImageView ivImage = view.findViewById(R.id.iv_image);
                int content_type = item.getContent_type();

                switch (id) {
                    case R.id.iv_image:
                        // Only the first image of the content is shown, and only when the content,
                        // its image list and at least one entry exist.
                        if (contentBean != null) {
                            if (contentBean.getImages() != null) {
                                if (contentBean.getImages().size() > 0) {
                                    FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean.ImagesBean imagesBean = contentBean.getImages().get(0);
                                    String image_url = imagesBean.getImage_url();

                                    new XPopup.Builder(getContext())
                                            .asImageViewer(ivImage, image_url, new VIPNewsFragment.ImageLoader())
                                            .show();
                                }
                            }
                        }
                        break;
                    case R.id.ll_collection:
                        // The position is stored first because getCollect snapshots both
                        // positionAdapter and contentBeanX when it starts.
                        positionAdapter = position;
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("report_id", contentBeanX.getId());
                        // The request body is a single-key JSON object such as {"report_id":123}.
                        JSONObject jsonObject = new JSONObject(params);
                        getCollect(jsonObject.toString());
                        break;
                    case R.id.ll_pinglun:
                        // Opens a bottom input popup with the keyboard raised; the request is sent
                        // only when the popup reports submitted text.
                        new XPopup.Builder(getContext())
                                .autoOpenSoftInput(true)
                                .asCustom(new CustomEditTextBottomPopup(Objects.requireNonNull(getContext()), new CustomEditTextBottomPopup.OnclickInterface() {
                                    @Override
                                    public void onClick(String content) {
                                        // The position and report id are set at submit time, and
                                        // getAnnotation later appends the text to contentBeanX.
                                        positionAdapter = position;
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("report_id", contentBeanX.getId());
                                        params.put("content", content);
                                        JSONObject jsonObject = new JSONObject(params);
                                        getAnnotation(jsonObject.toString(), content);
                                    }
                                }))
                                .show();
                        break;
                    case R.id.ll_shre:
                        // Copies the share fields before the dialog opens, because the dialog's
                        // buttons call share(), which reads only the fields.
                        FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ShareBean share = contentBeanX.getShare();
                        title = share.getTitle();
                        description = share.getDescription();
                        // shareUrl holds what SystemUtil.getURl returns for the raw share URL;
                        // share() later removes one query fragment from it.
                        shareUrl = SystemUtil.getURl(share.getUrl());
                        icon = share.getIcon();
                        showShareDialog();
                        break;
                    case R.id.ll_word:

                        // A content_type of 2 downloads the attachment once storage permission is
                        // granted; any other value opens contentBean's URL inside the app.
                        if (contentBeanX.getContent_type() == 2) {
                            rxPermissions.request(
                                    permission.READ_EXTERNAL_STORAGE,
                                    permission.WRITE_EXTERNAL_STORAGE
                            ).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // RxPermissions emits true only when every requested
                                    // permission is granted; otherwise a toast asks the user to
                                    // enable them and nothing is downloaded.
                                    if (aBoolean) {
                                        String url = contentBean.getUrl();
                                        int document_type = contentBean.getDocument_type();
                                        String name = contentBean.getName();
                                        getWord(url, document_type, name);
                                    } else {
                                        ToastUtils.showLong(getContext(), "请开启权限，否则将影响部分功能使用");
                                    }
                                }
                            });
                        }else {
                            String realUrl = SystemUtil.getURl(contentBean.getUrl());
                            String valueByName = SystemUtil.getValueByName(realUrl, "id");
                            String valueType = SystemUtil.getValueByName(realUrl, "type");
                            // When the URL has no "id" query value, the page opens in the generic
                            // web view. Otherwise NewsDetailActivity gets the id as recid and the
                            // "type" value as type.
                            if (TextUtils.isEmpty(valueByName)){
                                Intent intent = new Intent(getContext(), TbsWebViewActivity.class);
                                intent.putExtra("url", realUrl);
                                intent.putExtra("title", contentBean.getName());
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                                intent.putExtra("title", contentBean.getName());
                                intent.putExtra("url", realUrl);
                                intent.putExtra("recid", valueByName);
                                intent.putExtra("type", valueType);
                                startActivity(intent);
                            }

                        }

                        break;

                }
            }

        });
        collectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Chooses the detail screen from the item's content_type. Types 0 and 2 open the
                // same news screen, types 3 and 4 open NewsDetailsActivity and differ only in
                // IsFinancing, and any other type does nothing.
                FavoritelistBean.DataBeanX.DataBean item
                        = (FavoritelistBean.DataBeanX.DataBean) collectionAdapter.getData().get(position);
                int articleType = item.getContent_type();

                FavoritelistBean.DataBeanX.DataBean.ContentBeanX content = item.getContent();
                if (articleType == 0) {
                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                    intent.putExtra("title", content.getTitle());
                    intent.putExtra("url", CommonUtils.getNewURL(content.getNews_url()));
                    intent.putExtra("recid", content.getArtid());
                    intent.putExtra("type", content.getQtype());
                    startActivity(intent);
                } else if (articleType == 2) {
                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                    intent.putExtra("title", content.getTitle());
                    intent.putExtra("url", CommonUtils.getNewURL(content.getNews_url()));
                    intent.putExtra("recid", content.getArtid());
                    intent.putExtra("type", content.getQtype());
                    startActivity(intent);
                } else if (articleType == 3) {
                    Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                    // The numeric id is concatenated with an empty string so it is passed as a
                    // String extra.
                    intent.putExtra("report_id", content.getId() + "");
                    intent.putExtra("IsFinancing", false);
                    startActivity(intent);
                } else if (articleType == 4) {
                    Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                    intent.putExtra("report_id", content.getId() + "");
                    intent.putExtra("IsFinancing", true);
                    startActivity(intent);
                }
            }
        });

        // Page 1 is requested before the load-more listener is attached. Later pages are requested
        // only by the adapter's load-more callback.
        getFavoritelist(page_index, page_size);
        collectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The field is advanced before the request, so the callback for this page compares
                // the new value against the page count.
                page_index++;
                //重新请求网络获取数据
                getFavoritelist(page_index, page_size);
            }
        });
        reconnectNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shown here is hidden in getFavoritelist's success callback.
                ProgressDialog.show(mContext, "加载中...");
                page_index = 1;
                getFavoritelist(page_index, page_size);
            }
        });
        llData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialog.show(mContext, "加载中...");
                page_index = 1;
                getFavoritelist(page_index, page_size);
            }
        });
    }

    /**
     * Shows a progress dialog, downloads url into a file named name, then hands that file to
     * another app through getWordFileIntent. If no app can open it, a toast is shown instead.
     */
    private void getWord(String url, int document_type, String name) {
        ProgressDialog.show(mContext, "加载中...");
        String[] split = name.split("\\.");
        String str = "";
        if (split.length > 0){
            str = split[0];
        }
        // FileCallback(name) saves the response body under that file name. The request is tagged
        // with the context, so OkGo can cancel it by that tag.
        OkGo.<File>get(url)
                .tag(getContext())
                .execute(new FileCallback(name) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        ProgressDialog.hideDialog(getContext());
                        File file = response.body();
                        Intent intent = getWordFileIntent(file.getAbsolutePath());
                        try {
                            // startActivity throws ActivityNotFoundException when no installed app
                            // accepts the intent; the catch turns that into a toast.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong(getContext(), "未找到可打开此文件的应用");
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // Hides the dialog on a failed download; no message is shown beyond what
                        // the base callback does.
                        ProgressDialog.hideDialog(getContext());
                        super.onError(response);
                    }
                });
    }

    /**
     * Wraps the downloaded file in a VIEW intent. Office, text and HTML types go to one specific
     * office package when it is installed; everything else, or those types without that package,
     * goes to any app matching the MIME type.
     */
    private Intent getWordFileIntent(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority must match a FileProvider declared for this package, and getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", file);
        // Other apps may read the file only through its content:// address, with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String mimetype = getMIMEType(file);

        // These substrings cover the values getMIMEType returns for pdf, ppt/pptx, doc/docx,
        // xls/xlsx, txt and html/htm.
        if (mimetype.contains("pdf") ||
                mimetype.contains("vnd.ms-powerpoint") ||
                mimetype.contains("msword") ||
                mimetype.contains("vnd.ms-excel") ||
                mimetype.contains("text/plain") ||
                mimetype.contains("text/html")){
            // When the package is present, the intent names its activity explicitly and sets only
            // the data, with no MIME type; otherwise the system resolves the intent by type.
            boolean wps = isInstall(getContext(), "cn.wps.moffice_eng");
            if (wps){
                intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
                intent.setData(uri);
            }else {
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(uri, mimetype);
            }
        }else {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, mimetype);
        }

        return intent;
    }

    private static String getMIMEType(File file) {
        String type = "*/*";
        String fName = file.getName();
        int dotIndex = fName.lastIndexOf(".");
        String end = fName.substring(dotIndex + 1, fName.length()).toLowerCase();
        if (end.equals("")) return type;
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

    /**
     * Scans the full installed-package list and compares names case-insensitively; it returns
     * false when nothing matches or the list is empty.
     */
    private boolean isInstall(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        @SuppressLint("WrongConstant") List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            String packageName1 = packageInfos.get(i).packageName;
            if (packageName1.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the collect toggle for contentBeanX's report. On server success it flips is_collect
     * locally and redraws that row; when the server reports failure it shows the server's info
     * text.
     */
    private void getCollect(String parameter) {
        // Snapshots the fields so that, if another row is tapped before the response arrives, this
        // response still updates the row that sent it.
        final FavoritelistBean.DataBeanX.DataBean.ContentBeanX collectBeanX = contentBeanX;
        final int collectPosition = positionAdapter;
        HttpHeaders headers = new HttpHeaders();
        String identity = SPUtils.getInstance().getString("identity");
        headers.put("Access-Token", identity);
        headers.put("content-type", "application/json");
        String s = headers.toJSONString();
        OkGo.<String>post("https://app.newsportal.example/napi/vip/v1/user/report/0/collect").
                headers(headers)
                .upJson(parameter)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Gson returns null for an empty body, hence the null check; a code other
                        // than 200 is ignored without any message.
                        CollectBean collectBean = new Gson().fromJson(response.body(), CollectBean.class);
                        if (collectBean != null) {
                            int code = collectBean.getCode();
                            if (code == 200) {
                                CollectBean.DataBean data = collectBean.getData();
                                if (data != null) {
                                    boolean success = data.isSuccess();
                                    if (success) {
                                        // The flag is flipped only after the server confirms
                                        // success, so the list state follows the server. An item
                                        // at true becomes false, and the reverse.
                                        boolean is_collect = collectBeanX.isIs_collect();
                                        if (is_collect) {
                                            collectBeanX.setIs_collect(false);
                                        } else {
                                            collectBeanX.setIs_collect(true);
                                        }
                                        // Passing the content object as a payload lets the adapter
                                        // bind only the changed parts of that row instead of
                                        // rebinding it fully.
                                        collectionAdapter.notifyItemChanged(collectPosition, collectBeanX);
                                    } else {
                                        String info = collectBean.getInfo();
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

    /**
     * Requests one page of favorites and updates the list state. The parameters shadow the fields
     * of the same name, so paging decisions use the values the caller passed in.
     */
    private void getFavoritelist(int page_index, int page_size) {
        HttpHeaders headers = new HttpHeaders();
        String identity = SPUtils.getInstance().getString("identity");
        headers.put("Access-Token", identity);
        headers.put("content-type", "application/json");
        String s = headers.toJSONString();
        OkGo.<String>get("https://app.newsportal.example/napi/vip/v1/user/favorite/list")
                .headers(headers)
                .params("page_index", page_index)
                .params("page_size", page_size)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The spinner is stopped before the body is parsed, so it ends even when
                        // the body is unusable.
                        if (commentRefresh != null) {
                            commentRefresh.setRefreshing(false);
                        }
                        ProgressDialog.hideDialog(getContext());
                        FavoritelistBean favoritelistBean = new Gson().fromJson(response.body(), FavoritelistBean.class);
                        if (favoritelistBean != null) {
                            int code = favoritelistBean.getCode();
                            if (code == 200) {
                                FavoritelistBean.DataBeanX data = favoritelistBean.getData();
                                if (data != null) {
                                    int total = data.getTotal();
                                    if (total > 0) {
                                        if (commentRefresh != null) {
                                            commentRefresh.setVisibility(View.VISIBLE);
                                            llNoData.setVisibility(View.GONE);
                                        }
                                        int mPagingNum = page_size;
                                        //总页数
                                        int page_total = (total + mPagingNum - 1) / mPagingNum;
                                        List<FavoritelistBean.DataBeanX.DataBean> dataList = data.getData();
                                        if (dataList != null) {
                                            if (dataList.size() > 0) {
                                                // Page 1 replaces the data, which is how refresh and
                                                // retry clear older pages. Load-more stays enabled
                                                // unless there is only one page.
                                                if (page_index == 1) {
                                                    collectionAdapter.setNewData(dataList);
                                                    if (page_total == 1) {
                                                        collectionAdapter.loadMoreEnd();
                                                    } else {
                                                        collectionAdapter.loadMoreComplete();
                                                    }
                                                } else {
                                                    // A middle page appends and keeps load-more open.
                                                    // The last page (for example page 3 of 3) appends
                                                    // and ends loading.
                                                    if (page_index < page_total) {
                                                        collectionAdapter.addData(dataList);
                                                        collectionAdapter.loadMoreComplete();
                                                    } else {
                                                        collectionAdapter.addData(dataList);
                                                        collectionAdapter.loadMoreEnd();
                                                    }
                                                }
                                            } else {
                                                // An empty or missing list on a page with a positive
                                                // total simply ends loading.
                                                collectionAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            collectionAdapter.loadMoreEnd();
                                        }
                                    } else {
                                        // A total of 0 shows the "暂无数据" (no data) message with the
                                        // retry icon hidden; the tappable llData stays visible so
                                        // the user can still reload.
                                        if (llNoData != null) {
                                            llNoData.setVisibility(View.VISIBLE);
                                            commentRefresh.setVisibility(View.GONE);
                                            reconnectNet.setVisibility(View.GONE);
                                            llData.setVisibility(View.VISIBLE);
                                            tvContentNo.setText("暂无数据");
                                        }
                                    }
                                }
                            } else {
                                // A response code other than 200 shows the network error text with
                                // the retry icon visible and llData hidden.
                                if (llNoData != null) {
                                    llNoData.setVisibility(View.VISIBLE);
                                    commentRefresh.setVisibility(View.GONE);
                                    reconnectNet.setVisibility(View.VISIBLE);
                                    llData.setVisibility(View.GONE);
                                    tvContentNo.setText("网络异常");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure shows the same error text as a non-200 code, but
                        // with llData as the retry target instead of the icon.
                        if (commentRefresh != null) {
                            commentRefresh.setRefreshing(false);
                        }
                        XKProgressDialog.hideDialog(getContext());
                        super.onError(response);
                        if (llNoData != null) {
                            llNoData.setVisibility(View.VISIBLE);
                            commentRefresh.setVisibility(View.GONE);
                            reconnectNet.setVisibility(View.GONE);
                            llData.setVisibility(View.VISIBLE);
                            tvContentNo.setText("网络异常");
                        }

                    }

                });
    }

    /**
     * Posts an annotation for contentBeanX's report. On server success it appends the text, the
     * current user's avatar and nickname to that content's annotation list and redraws
     * positionAdapter's row.
     */
    private void getAnnotation(String parameter, String content) {
        HttpHeaders headers = new HttpHeaders();
        String identity = SPUtils.getInstance().getString("identity");
        headers.put("Access-Token", identity);
        headers.put("content-type", "application/json");
        String s = headers.toJSONString();
        OkGo.<String>post("https://app.newsportal.example/napi/vip/v1/user/report/0/annotation").
                headers(headers)
                .upJson(parameter)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        AnnotationBean annotationBean = new Gson().fromJson(response.body(), AnnotationBean.class);
                        if (annotationBean != null) {
                            int code = annotationBean.getCode();
                            String info = annotationBean.getInfo();
                            if (code == 200) {
                                AnnotationBean.DataBean data = annotationBean.getData();
                                if (data != null) {
                                    boolean success = data.isSuccess();
                                    if (success) {
                                        // The list is changed on the client instead of being
                                        // refetched, so the new annotation appears without
                                        // reloading the page.
                                        List<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.AnnotationsBean> annotations = contentBeanX.getAnnotations();
                                        FavoritelistBean.DataBeanX.DataBean.ContentBeanX.AnnotationsBean annotationsBean = new FavoritelistBean.DataBeanX.DataBean.ContentBeanX.AnnotationsBean();

                                        // The avatar and nickname come from the stored login info,
                                        // so they match the current user.
                                        LoginObject userInfo = UserManager.getUserInfo();

                                        annotationsBean.setContent(content);
                                        annotationsBean.setHeader_url(userInfo.getAvatarurl());
                                        annotationsBean.setNick_name(userInfo.getNickname());
                                        annotations.add(annotationsBean);
                                        contentBeanX.setAnnotations(annotations);
                                        // contentBeanX and positionAdapter are read when the
                                        // response arrives, not when the request was sent.
                                        collectionAdapter.notifyItemChanged(positionAdapter, contentBeanX);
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

    /**
     * Builds a bottom sheet with one button per share platform plus cancel. Each platform button
     * first checks that the matching app is installed; if it is not, a message is shown and the
     * dialog stays open.
     */
    private void showShareDialog() {
        Dialog shareDialog = new Dialog(getContext(), R.style.news_detail_shoucang_dialog);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.news_detail_share_dialog_layout, null);
        dialogView.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UMShareAPI reports whether the app for that platform is present. Both the WEIXIN
                // and the WEIXIN_CIRCLE buttons check SHARE_MEDIA.WEIXIN.
                boolean installApp = UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
                if (!installApp) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                // The dialog closes only after share() has started, so a missing app leaves the
                // sheet open for another choice.
                shareDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean installApp = UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
                if (!installApp) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean installApp = UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA);
                if (!installApp) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                shareDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean installApp = UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.QQ);
                if (!installApp) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                shareDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(dialogView);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

        // The window is adjusted after show(): it sits at the bottom, spans the screen width and
        // is 210 dp tall, converted to pixels for this device's density.
        Window win = shareDialog.getWindow();
        if (win != null) {
            // 设置Gravity，让布局位于底部
            win.setGravity(Gravity.BOTTOM);
            // 设置窗口动画
            win.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ConvertUtils.dp2px(210.0f);
            win.setAttributes(lp);
        }
    }

    /**
     * Shares the stored title, description and shareUrl as a web link with a thumbnail to the
     * platform passed as wxCircle, which can be any of the four platforms.
     */
    private void share(SHARE_MEDIA wxCircle) {
        // A fixed image is used as the thumbnail when the row supplies no icon.
        String url = TextUtils.isEmpty(icon) ? "https://app.newsportal.example/nweb/res/app/img/wxshare.png" : icon;
        UMImage umImage = new UMImage(getContext(), url);
        umImage.compressFormat = Bitmap.CompressFormat.PNG;
        // Removes the literal "client_type=1&" from the link before sharing; other parameters stay
        // unchanged.
        UMWeb web = new UMWeb(shareUrl.replace("client_type=1&", ""));
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(umImage);

        new ShareAction(getActivity())
                .setPlatform(wxCircle)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();

    }

    /**
     * Listener with empty callbacks: start, success, error and cancel of a share produce no
     * feedback here.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * Forwards lifecycle events to the shared VideoPlayerManager so that playback pauses and
     * resumes with this fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().onPause(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoPlayerManager.getInstance().onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player manager receives the configuration before the fragment's own handling.
        VideoPlayerManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Releases the player, then unregisters from EventBus to match the registration in
        // initViewsAndEvents.
        VideoPlayerManager.getInstance().onDestroy();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJSLoginSuccess(IsJSLoginSuccessEvent event) {
        // On a successful login event, delivered on the main thread, the list is reloaded from
        // page 1 so that it reflects the new session.
        boolean isloginsuccess = event.getIsloginsuccess();
        if (isloginsuccess) {
            page_index = 1;
            getFavoritelist(page_index, page_size);
        }
    }

}
