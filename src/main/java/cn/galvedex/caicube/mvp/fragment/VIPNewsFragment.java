/*
 * Shows a paged list of VIP reports fetched from a JSON endpoint. When the service bean passed
 * through newInstance is not open, it also shows a panel with a QR code and a phone link.
 * initViewsAndEvents reads that bean, wires pull-to-refresh, load-more and item clicks to the
 * adapter, and starts the first load; getReportPage then switches between the list, an empty state
 * and an error state, and either replaces or appends adapter data based on page_index. Collect and
 * comment taps post JSON with an Access-Token header taken from stored preferences and, on
 * success, patch the tapped row in place through the dataBean and positionAdapter fields. Document
 * items are downloaded to a file and opened through a FileProvider content address, and share taps
 * fill the share fields and open a bottom dialog that hands a web link to the share library. The
 * fragment registers on EventBus when its views are set up, unregisters in onDestroy, and reloads
 * page 1 when a login success event arrives.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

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
import cn.galvedex.caicube.pop.VipBottomPopup;
import cn.galvedex.caicube.utils.GlideUtils;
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
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Network callbacks here change bound views directly, which is why most of them check
 * commentRefresh for null before switching visibility.
 */
public class VIPNewsFragment extends BaseFragment {
    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    @BindView(R.id.ic_code)
    ImageView icCode;
    @BindView(R.id.rl_open)
    RelativeLayout rlOpen;
    @BindView(R.id.tv_title_pop)
    TextView tvTitlePop;
    @BindView(R.id.wealth_news_recyclerView)
    RecyclerView wealthNewsRecyclerView;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.loading)
    GifImageView loading;
    @BindView(R.id.reconnectNet)
    FontIconView reconnectNet;
    @BindView(R.id.tv_data_no)
    TextView tvDataNo;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Created only inside the dataBean0 != null branch of initViewsAndEvents; getReportPage,
     * getAnnotation and getCollect all call into it.
     */
    private VipNewsAdapter vipNewsAdapter;
    /**
     * Item last tapped through a child view. getAnnotation reads this field when the reply
     * arrives, while getCollect copies it when the request starts.
     */
    private ReportPageBean.DataBeanX.DataBean dataBean;
    /**
     * The share fields below are overwritten on each share tap and read by share(). title keeps
     * its initial text until the first tap, and shareUrl stays null until then.
     */
    private String shareUrl;
    private String title = "示例财经";
    private String description;
    private String icon;
    private String summary;
    /**
     * Page length sent with every list request, and also the divisor for the page count in
     * getReportPage.
     */
    private int page_size = 20;
    /**
     * 1-based page number. Refresh, retry, login and onUserInvisible reset it to 1. Load-more
     * increments it before sending the request, so after a load-more it names the page just
     * requested.
     */
    private int page_index = 1;
    /**
     * Adapter position paired with dataBean, so the reply handlers know which row to refresh.
     */
    private int positionAdapter;
    private View inflate;
    /**
     * Built on the host activity in initViewsAndEvents and used for both the storage and the phone
     * permission requests.
     */
    private RxPermissions rxPermissions;
    /**
     * Service bean read from the arguments. Its is_open flag chooses between the list and the
     * contact panel, and its QR code address and phone feed that panel.
     */
    private GetServicesBean.DataBean dataBean0;
    long st;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_data)
    LinearLayout llData;

    /**
     * Arguments carry the service under the key "DataBean", which initViewsAndEvents reads back.
     * The bean must be Serializable for putSerializable to accept it.
     */
    public static VIPNewsFragment newInstance(GetServicesBean.DataBean dataBean) {
        VIPNewsFragment vipNewsFragment = new VIPNewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("DataBean", dataBean);
        vipNewsFragment.setArguments(args);
        return vipNewsFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_vip_news;
    }

    @Override
    protected void initViewsAndEvents() {
        // RxPermissions is built on getActivity(), so the fragment must already be attached when
        // this runs.
        rxPermissions = new RxPermissions(getActivity());
        // The isRegistered check prevents a second registration if views are set up again;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inflate = View.inflate(getContext(), R.layout.view_food, null);

        // getArguments() is used without a null check, so the fragment should be created through
        // newInstance. If the bean is missing, the refresh, adapter and item listeners are never
        // set up and no first load happens.
        dataBean0 = (GetServicesBean.DataBean) getArguments().getSerializable("DataBean");
        if (dataBean0 != null) {
            boolean is_open = dataBean0.isIs_open();
            String phone = dataBean0.getPhone();
            // Closed service: hide the list and show the QR code and phone panel. A later
            // getReportPage success with total above 0 shows the list and hides this panel again,
            // whatever is_open says.
            if (!is_open) {
                // Underlines the phone text so it reads as a link; anti-aliasing smooths the
                // underlined glyphs.
                tvTitlePop.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvTitlePop.getPaint().setAntiAlias(true);//抗锯齿
                if (commentRefresh != null) {
                    commentRefresh.setVisibility(View.GONE);
                    rlOpen.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
                GlideUtils.with(getContext(), dataBean0.getQr_code(), icCode);
                icCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the QR image opens it full screen using VipBottomPopup's loader,
                        // not this class's ImageLoader.
                        new XPopup.Builder(getContext())
                                .asImageViewer(icCode, dataBean0.getQr_code(), new VipBottomPopup.ImageLoader()).show();
                    }
                });
                icCode.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Saving the QR image needs both storage permissions. If both are already
                        // granted, the image is saved at once.
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(getContext(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            GlideUtils.setGlideSaveImg(getContext(), dataBean0.getQr_code());
                        } else {
                            // The is_get_files preference decides whether to ask the system for
                            // permission now or to show the app's own PermissionPopup first.
                            boolean is_get_files = SPUtils.getInstance().getBoolean("is_get_files", false);
                            if (is_get_files) {
                                // The image is saved only if the system grants both permissions;
                                // otherwise a toast asks the user to enable them.
                                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            GlideUtils.setGlideSaveImg(getContext(), dataBean0.getQr_code());
                                        } else {
                                            ToastUtils.showLong(getContext(), "请开启权限，否则将影响部分功能使用");
                                        }
                                    }
                                });
                            } else {
                                new XPopup.Builder(getContext()).asCustom(new PermissionPopup(getContext())).show();
                            }
                        }
                        // Returning true consumes the long press, so no click fires after it.
                        return true;
                    }
                });

                tvTitlePop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // callPhone runs if CALL_PHONE is granted or the stored call_phone flag is
                        // true; otherwise the explanatory popup is shown. The flag lives in the
                        // picture library's SPUtils store, separate from the store that holds
                        // is_get_files.
                        if (ActivityCompat.checkSelfPermission(getContext()
                                , Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callPhone(phone);
                        } else {
                            boolean isCall = com.luck.picture.lib.tools.SPUtils.getPictureSpUtils().getBoolean("call_phone", false);
                            if (isCall) {
                                callPhone(phone);
                            } else {
                                new XPopup.Builder(getContext()).asCustom(new PermissionPopup(getContext())).show();
                            }
                        }
                    }
                });
            } else {
                // Open service: show the list container and hide the contact panel; the load at
                // the end of this branch fills the list.
                if (commentRefresh != null) {
                    commentRefresh.setVisibility(View.VISIBLE);
                    rlOpen.setVisibility(View.GONE);
                    llNoData.setVisibility(View.GONE);
                }
            }

            // 下拉刷新
            commentRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The reload runs 1000 ms after the gesture, and only if the spinner is still
                    // showing. The spinner is cleared right after the request is sent, not when
                    // the reply arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (commentRefresh != null) {
                                if (commentRefresh.isRefreshing()) {
                                    page_index = 1;
                                    getReportPage(page_size, page_index);
                                    commentRefresh.setRefreshing(false);
                                }
                            }
                        }
                    }, 1000);
                }
            });

            wealthNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter starts with no data, and getReportPage supplies each page. This callback
            // opens a gallery of one item's images at the tapped index.
            vipNewsAdapter = new VipNewsAdapter(R.layout.item_vipnews, null, getContext(), getActivity(), false, new VipNewsAdapter.ItemOnClickListener() {
                @Override
                public void onClick(ImageView imageView, RecyclerView rv, List<Object> imgList, int positionImg) {
                    new XPopup.Builder(getContext())
                            .asImageViewer(imageView, positionImg, imgList, new OnSrcViewUpdateListener() {
                                @Override
                                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                    // When the viewer pages to another image, the source view is
                                    // looked up among the RecyclerView's current children by that
                                    // index, taking the child's ic_image view.
                                    popupView.updateSrcView((ImageView) rv.getChildAt(position).findViewById(R.id.ic_image));
                                }
                            }, new ImageLoader())
                            .show();
                }
            });
            wealthNewsRecyclerView.setAdapter(vipNewsAdapter);
            // NewLoadMoreView draws the footer whose state loadMoreComplete and loadMoreEnd switch
            // in getReportPage.
            vipNewsAdapter.setLoadMoreView(new NewLoadMoreView());
            // Every branch below starts from the tapped item stored in dataBean, and from its
            // content and content_type.
            vipNewsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    // The annotation reply handler acts on whatever dataBean and
                    // positionAdapter hold when the reply arrives, not on what they held when the
                    // request was sent, so these two fields must still point at the clicked item
                    // until then.
                    dataBean = (ReportPageBean.DataBeanX.DataBean) vipNewsAdapter.getData().get(position);
                    ReportPageBean.DataBeanX.DataBean.ContentBean content = dataBean.getContent();
                    ImageView view1 = view.findViewById(R.id.iv_image);
                    int content_type = dataBean.getContent_type();
                    String summary = dataBean.getSummary();
                    switch (id) {
                        case R.id.iv_image://查看大图
                            // Only the first entry of the item's images list is shown.
                            String image_url = ((ReportPageBean.DataBeanX.DataBean.ContentBean.ImagesBean) content.getImages().get(0)).getImage_url();
                            new XPopup.Builder(getContext())
                                    .asImageViewer(view1, image_url, new ImageLoader()).show();
                            break;
                        case R.id.ll_collection://收藏
                            // Both fields are set before getCollect runs, and getCollect copies
                            // them at once.
                            positionAdapter = position;
                            Map<String, Object> map = new HashMap<>();
                            map.put("report_id", dataBean.getId());
                            // The body is a one-key JSON object, such as {"report_id":42} for an
                            // item whose id is 42.
                            JSONObject jsonObject = new JSONObject(map);
                            getCollect(jsonObject.toString());
                            break;
                        case R.id.ll_pinglun://评论
                            // requireNonNull throws if the fragment has no context when the popup
                            // is built.
                            new XPopup.Builder(getContext()).autoOpenSoftInput(true).asCustom(new CustomEditTextBottomPopup(Objects.requireNonNull(getContext()),
                                    new CustomEditTextBottomPopup.OnclickInterface() {
                                        @Override
                                        public void onClick(String content) {
                                            // positionAdapter is set when the user submits text,
                                            // not when the popup opens.
                                            positionAdapter = position;
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("report_id", dataBean.getId());
                                            map.put("content", content);
                                            // The body carries both the report id and the typed
                                            // text. The text is also passed on its own so the
                                            // reply handler can display it.
                                            JSONObject jsonObject = new JSONObject(map);
                                            getAnnotation(jsonObject.toString(), content);
                                        }
                                    })).show();
                            break;
                        case R.id.ll_shre://分享
                            ReportPageBean.DataBeanX.DataBean.ShareBean share = dataBean.getShare();
                            // Copies the item's share data into the fields that share() reads; the
                            // link goes through SystemUtil.getURl first.
                            title = share.getTitle();
                            description = share.getDescription();
                            shareUrl = SystemUtil.getURl(share.getUrl());
                            icon = share.getIcon();
                            showShareDialog();
                            break;
                        case R.id.ll_word://查看word文档
                            // For a link item, an address with a non-empty id value opens the
                            // native detail screen with that id and type; otherwise the whole
                            // address loads in the web view screen.
                            if (content_type == 3) { // 跳转链接
                                String name = content.getName();
                                String url = content.getUrl();
                                String urls = SystemUtil.getURl(url);
                                String id2 = SystemUtil.getValueByName(urls, "id");
                                String id_type = SystemUtil.getValueByName(urls, "type");
                                if (TextUtils.isEmpty(id2)) {
                                    Intent intent = new Intent(getContext(), TbsWebViewActivity.class);
                                    intent.putExtra("url", urls);
                                    intent.putExtra("title", name);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                                    intent.putExtra("title", content.getName());
                                    intent.putExtra("url", urls);
                                    intent.putExtra("recid", id2);
                                    intent.putExtra("type", id_type);
                                    startActivity(intent);
                                }
                            } else {
                                // Any other content type is treated as a downloadable document. It
                                // follows the same order as the QR long press: granted, then the
                                // preference, then the popup. readFiles requests the permissions
                                // again before downloading.
                                if (ActivityCompat.checkSelfPermission(getContext(),
                                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                        ActivityCompat.checkSelfPermission(getContext(),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    readFiles(content);
                                } else {
                                    boolean is_get_files = SPUtils.getInstance().getBoolean("is_get_files", false);
                                    if (is_get_files) {
                                        readFiles(content);
                                    } else {
                                        new XPopup.Builder(getContext()).asCustom(new PermissionPopup(getContext())).show();
                                    }
                                }
                            }
                            break;
                    }
                }
            });
            vipNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Row taps open the detail screen, passing the report id as a string.
                    ReportPageBean.DataBeanX.DataBean dataBean = (ReportPageBean.DataBeanX.DataBean) vipNewsAdapter.getData().get(position);
                    startActivity(new Intent(getContext(), NewsDetailsActivity.class)
                            .putExtra("report_id", "" + dataBean.getId()));
                }
            });
            vipNewsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page number is raised before the request. For total 45 and page_size 20,
                    // the footer requests page 2 and then page 3, after which getReportPage ends
                    // loading.
                    page_index++;
                    getReportPage(page_size, page_index);
                }
            }); // 上拉加载
            // First load of page 1, made only when the service bean is present.
            getReportPage(page_size, page_index);
        }

        // Both the retry icon on the error view and a tap on the empty view show a progress dialog
        // and reload page 1; getReportPage hides the dialog in both its success and error
        // callbacks.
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
     * 拨号
     */
    private void callPhone(String phone) {
        // Requests CALL_PHONE at runtime. If it is granted, the dialer opens with the number
        // filled in through ACTION_DIAL, which does not place the call. On denial, false is stored
        // under call_phone, so the next tap without permission shows the popup instead of asking
        // again.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    com.luck.picture.lib.tools.SPUtils.getPictureSpUtils().put("call_phone", false);
                }
            }
        });
    }

    // 读取文件
    private void readFiles(ReportPageBean.DataBeanX.DataBean.ContentBean content) {
        // If the permissions are granted, passes the item's url, name and document_type on to
        // getWord. If they are denied, shows a toast and downloads nothing.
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

    // 下载 word文档
    private void getWord(String url, int document_type, String title) {
        // The progress dialog shown here is hidden in both onSuccess and onError.
        ProgressDialog.show(mContext, "加载中...");
        String[] split = title.split("\\.");
        if (split.length > 0) {
            String type = split[0];
        }
        // The request is tagged with the context. The file is named from the last path segment of
        // title through getLocalFileName, so "q3/report.docx" gives "report.docx".
        OkGo.<File>get(url)
                .tag(getContext())
                .execute(new FileCallback(getLocalFileName(title)) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // The dialog is hidden before the file is opened.
                        ProgressDialog.hideDialog(getContext());
                        File file = response.body();
                        // Opens the downloaded file through getWordFileIntent. If no app can
                        // handle the intent, a toast is shown instead of an exception escaping.
                        Intent localIntent = getWordFileIntent(file.getAbsolutePath());
                        try {
                            startActivity(localIntent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong(getContext(), "未找到可打开此文件的应用");
                        }

                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        ProgressDialog.hideDialog(getContext());
                    }
                });
    }

    /**
     * Keeps the text after the last forward slash or backslash. For a/b\c.pdf the slashes sit at
     * indices 1 and 3, so the result starts at index 4 and is "c.pdf". With no slash, the maximum
     * is -1 and the whole name is kept. Returns null for null, for an empty tail such as "dir/",
     * and for "." or "..".
     */
    private static String getLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            return null;
        }
        return fileName;
    }

    /**
     * Builds a view intent on a FileProvider content address. The authority is the package name
     * plus ".fileProvider", which must match a provider declared in the app manifest, or
     * getUriForFile throws.
     */
    private Intent getWordFileIntent(String Path) {
        File file = new File(Path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the viewing activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", file);
        // Other apps may read the file only through its content:// address, with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String type = getMIMEType(file);
        // For PDF, office, plain text and HTML types, if the office package named below is
        // installed, the intent targets its activity directly and carries the content address
        // without a MIME type. Otherwise, and for all other types, the system resolves the address
        // by type.
        if (type.contains("pdf") || type.contains("vnd.ms-powerpoint") || type.contains("msword")
                || type.contains("vnd.ms-excel") || type.contains("text/plain") || type.contains("text/html")) {
            boolean install = isInstall(getContext(), "cn.wps.moffice_eng");
            if (install) {
                intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
                intent.setData(uri);
            } else {
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(uri, type);
            }
        } else {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, type);
        }
        return intent;
    }

    private static String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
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
     * Scans every installed package with a case-insensitive name match, and returns false when the
     * list is empty or no name matches.
     */
    private boolean isInstall(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> infoList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 揭秘报告列表
     */
    private void getReportPage(int page_size, int page_index) {
        // The parameters shadow the fields of the same names, so the request uses the values
        // passed in. Each request sends the stored identity string as Access-Token; getAnnotation
        // and getCollect repeat the same header setup.
        HttpHeaders headers = new HttpHeaders();
        String identity = SPUtils.getInstance().getString("identity");
        headers.put("Access-Token", identity);
        headers.put("content-type", "application/json");
        String string = headers.toJSONString();

        OkGo.<String>get("https://app.newsapp.example/napi/vip/v1/user/report/0/page")
                .headers(headers)
                .params("page_size", page_size)
                .params("page_index", page_index)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is hidden before any check, so an empty body, which returns
                        // early, does not leave it on screen.
                        ProgressDialog.hideDialog(getContext());
                        String body = response.body();
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }
                        ReportPageBean reportPageBean = new Gson().fromJson(body, ReportPageBean.class);
                        if (reportPageBean != null) {
                            int code = reportPageBean.getCode();
                            String info = reportPageBean.getInfo();
                            // Only code 200 counts as success. Any other code shows the network
                            // error view with the retry icon.
                            if (code == 200) {
                                ReportPageBean.DataBeanX dataBeanX = reportPageBean.getData();
                                // A 200 reply with no data object leaves every view and the
                                // load-more footer unchanged.
                                if (dataBeanX != null) {
                                    int total = dataBeanX.getTotal();
                                    if (total > 0) {
                                        if (commentRefresh != null) {
                                            commentRefresh.setVisibility(View.VISIBLE);
                                            rlOpen.setVisibility(View.GONE);
                                            llNoData.setVisibility(View.GONE);
                                        }
                                        // page is derived from total and page_size, rounded
                                        // up: total 45 gives 3, and total 9 gives 1. Loading
                                        // stops once the requested page_index reaches that value.
                                        int page = (total + page_size - 1) / page_size;
                                        List<ReportPageBean.DataBeanX.DataBean> data = dataBeanX.getData();
                                        if (data != null) {
                                            if (data.size() > 0) {
                                                // Page 1 replaces the adapter data, so refresh,
                                                // retry and login drop any appended pages; later
                                                // pages are appended.
                                                if (page_index == 1) {
                                                    vipNewsAdapter.setNewData(data);
                                                    // A single page, such as total 1 to 20 with
                                                    // page_size 20, closes load-more at once.
                                                    if (page == 1) {
                                                        vipNewsAdapter.loadMoreEnd();
                                                    } else {
                                                        vipNewsAdapter.loadMoreComplete();
                                                    }
                                                } else {
                                                    // With total 45 and page_size 20, page 2 appends and
                                                    // keeps the footer open, while page 3 reaches the
                                                    // page count, appends and closes it.
                                                    if (page_index < page) {
                                                        vipNewsAdapter.addData(data);
                                                        vipNewsAdapter.loadMoreComplete();
                                                    } else {
                                                        vipNewsAdapter.addData(data);
                                                        vipNewsAdapter.loadMoreEnd();
                                                    }
                                                }
                                            } else {
                                                // An empty page closes loading even if total said
                                                // more pages remained.
                                                vipNewsAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            vipNewsAdapter.loadMoreEnd();
                                        }
                                    } else {
                                        // 暂无数据
                                        if (commentRefresh != null) {
                                            // Empty state: set the message text, hide the retry
                                            // icon and show llData, so a tap on it reloads page 1.
                                            commentRefresh.setVisibility(View.GONE);
                                            rlOpen.setVisibility(View.GONE);
                                            llNoData.setVisibility(View.VISIBLE);
                                            tvDataNo.setText("暂无数据");
                                            reconnectNet.setVisibility(View.GONE);
                                            llData.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                // 异常
                                if (commentRefresh != null) {
                                    // Error state: show the retry icon and hide llData. onError
                                    // below sets the same views.
                                    commentRefresh.setVisibility(View.GONE);
                                    rlOpen.setVisibility(View.GONE);
                                    llNoData.setVisibility(View.VISIBLE);
                                    tvDataNo.setText("网络异常");
                                    reconnectNet.setVisibility(View.VISIBLE);
                                    llData.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ProgressDialog.hideDialog(getContext());
                        // 异常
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

    /**
     * 评论
     */
    private void getAnnotation(String params, String pinglun) {
        // Posts the comment JSON. On a 200 reply whose data reports success, a local annotation
        // built from the typed text and the stored user's avatar and nickname is appended, so the
        // new comment shows without reloading the list.
        HttpHeaders headers = new HttpHeaders();
        String identity = SPUtils.getInstance().getString("identity");
        headers.put("Access-Token", identity);
        headers.put("content-type", "application/json");
        String string = headers.toJSONString();

        OkGo.<String>post("https://app.newsapp.example/napi/vip/v1/user/report/0/annotation")
                .headers(headers)
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("response", response.body());
                        AnnotationBean annotationBean = new Gson().fromJson(response.body(), AnnotationBean.class);
                        if (annotationBean != null) {
                            int code = annotationBean.getCode();
                            String info = annotationBean.getInfo();
                            // Non-200 codes and request errors show nothing; only a 200 reply with
                            // success false shows the server's info text.
                            if (code == 200) {
                                AnnotationBean.DataBean data = annotationBean.getData();
                                if (data != null) {
                                    boolean success = data.isSuccess();
                                    if (success) {
                                        List<ReportPageBean.DataBeanX.DataBean.AnnotationsBean> annotations = dataBean.getAnnotations();
                                        ReportPageBean.DataBeanX.DataBean.AnnotationsBean annotationsBean = new ReportPageBean.DataBeanX.DataBean.AnnotationsBean();

                                        LoginObject userInfo = UserManager.getUserInfo();
                                        annotationsBean.setContent(pinglun);
                                        annotationsBean.setHeader_url(userInfo.getAvatarurl());
                                        annotationsBean.setNick_name(userInfo.getNickname());
                                        annotations.add(annotationsBean);
                                        dataBean.setAnnotations(annotations);
                                        // Passing dataBean as the payload lets the adapter rebind
                                        // the row at positionAdapter with the longer annotation
                                        // list.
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

    /**
     * 收藏
     */
    private void getCollect(String params) {
        // Item and position are captured when the request starts, so tapping another row before
        // the reply arrives cannot change which row is toggled.
        final ReportPageBean.DataBeanX.DataBean item = dataBean;
        final int itemPosition = positionAdapter;
        HttpHeaders headers = new HttpHeaders();
        String identity = SPUtils.getInstance().getString("identity");
        headers.put("Access-Token", identity);
        headers.put("content-type", "application/json");
        String string = headers.toJSONString();
        OkGo.<String>post("https://app.newsapp.example/napi/vip/v1/user/report/0/collect")
                .headers(headers)
                .upJson(params)
                .execute(new StringCallback() {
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
                                        // The reply carries only a success flag, so the local
                                        // collect flag is flipped rather than read back from the
                                        // server.
                                        if (item.isIs_collect()) {
                                            item.setIs_collect(false);
                                        } else {
                                            item.setIs_collect(true);
                                        }
                                        vipNewsAdapter.notifyItemChanged(itemPosition, item);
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

    /**
     * 分享弹窗
     */
    private void showShareDialog() {
        // A new dialog is built on each call. Each platform button checks through the share
        // library that the app is installed, then shares and dismisses; if the app is missing, a
        // message is shown and the dialog stays open.
        Dialog dialog = new Dialog(getContext(), R.style.news_detail_shoucang_dialog);
        LinearLayout dialog_view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.news_detail_share_dialog_layout, null);
        dialog_view.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button checks the same WEIXIN install as the one above before sharing to
                // WEIXIN_CIRCLE.
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Window attributes are applied after show(): bottom gravity, the full screen width and a
        // fixed height of 210 dp.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);//底部显示
            window.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);//进出动画
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();//使窗口横屏幕
            lp.height = ConvertUtils.dp2px(210);//显示窗口高度
            window.setAttributes(lp);
        }
    }

    /**
     * Every callback is empty, so the start, result, error and cancel of a share are not shown to
     * the user.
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

    /**
     * Uses the stored icon, or a fixed fallback image when icon is empty. shareUrl must already be
     * set by the share tap. The exact text "client_type=1&" is removed from it, so a query
     * ?client_type=1&id=5 becomes ?id=5.
     */
    private void share(SHARE_MEDIA share_media) {
        UMImage image = new UMImage(getContext(),
                TextUtils.isEmpty(icon) ? "https://app.newsapp.example/nweb/res/app/img/wxshare.png" : icon);
        image.compressFormat = Bitmap.CompressFormat.PNG;
        UMWeb web = new UMWeb(shareUrl.replace("client_type=1&", ""));
        web.setTitle(title);
        web.setDescription(description);//描述
        web.setThumb(image);
        new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener).withMedia(web).share();
    }

    @Override
    public void initInjector() {
    }

    @Override
    protected void onUserInvisible() {
        // This reloads from the first page, resetting page_index to 1.
        page_index = 1;
        getReportPage(page_size, page_index);
    }

    private boolean up;

    @Override
    public void onPause() {
        super.onPause();
        up = true;
        // Pausing with true passes the pause on to the video player; onResume,
        // onConfigurationChanged and onDestroy forward the matching calls.
        VideoPlayerManager.getInstance().onPause(true);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoPlayerManager.getInstance().onResume();
        if (up) {
            up = false;
        }
    }

    /**
     * 配置更改时由系统调用，如屏幕方向，键盘可访问性和键盘可见性。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards the new configuration to the player before the fragment handles it.
        VideoPlayerManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        VideoPlayerManager.getInstance().onDestroy();
        super.onDestroy();
        // Pairs with the registration in initViewsAndEvents.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so it may change views. Only a successful login triggers a reload
     * of page 1, which replaces the adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJSLoginSuccess(IsJSLoginSuccessEvent isJSLoginSuccessEvent) {
        if (isJSLoginSuccessEvent.getIsloginsuccess()) {
            page_index = 1;
            getReportPage(page_size, 1);
        }
    }

    /**
     * Image loader for the XPopup viewers opened from this fragment's list items.
     */
    public static class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, Object uri, ImageView imageView) {
            // Loads at the original size with center crop, using the same drawable as placeholder
            // and error image.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(Target.SIZE_ORIGINAL)
                    .placeholder(R.drawable.zhanwei_normal)
                    .error(R.drawable.zhanwei_normal);
            Glide.with(imageView)
                    .load(uri)
                    .apply(options)
                    .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // Blocks the calling thread until Glide has the file in its cache. Any failure is
                // printed and null is returned.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
