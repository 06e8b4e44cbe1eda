/*
 * Shows one report's detail screen. It reads a report id and a financing flag from the launching
 * intent, fetches the report JSON, and fills the header, the annotation list, the favorite icon
 * and one of several content areas: a single image, an image grid, a document or link row, or a
 * video. The financing flag picks the server path family for the detail, annotation and collect
 * requests alike. The parsed report data is kept in fields that the click handlers depend on, so
 * sharing, opening images and opening documents only work after a successful load. Video playback
 * follows the activity lifecycle through the VideoPlayerManager singleton.
 */
package cn.galvedex.caicube.mvp.activity;

import android.Manifest;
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
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.NewsDetailsAdapter;
import cn.galvedex.caicube.adapter.VipNewsThreeDetailsAdapter;
import cn.galvedex.caicube.adapter.VipNewsTwoDetailsAdapter;
import cn.galvedex.caicube.bean.AnnotationBean;
import cn.galvedex.caicube.bean.CollectBean;
import cn.galvedex.caicube.bean.ReportDetailBean;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.mvp.fragment.VIPNewsFragment;
import cn.galvedex.caicube.pop.CustomEditTextBottomPopup;
import cn.galvedex.caicube.pop.PermissionPopup;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.ProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.ExoPlaybackException;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 研报详情页
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views below are bound by ButterKnife.bind in onCreate; they stay null until that call.
     */
    @BindView(R.id.item_recyclerview)
    RecyclerView itemRecyclerview;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_long)
    ImageView ivLong;
    @BindView(R.id.rl_imag_one)
    RelativeLayout rlImagOne;

    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.civ_head)
    RoundedImageView civHead;
    /**
     * Video surface; it is shown and given a player only when content_type is 4.
     */
    @BindView(R.id.exo_play_context_id)
    VideoPlayerView exoPlayContextId;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.tv_annotation)
    TextView tvAnnotation;
    @BindView(R.id.rv_annotation)
    RecyclerView rvAnnotation;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_pinglun)
    LinearLayout llPinglun;
    @BindView(R.id.ll_shre)
    LinearLayout llShre;
    /**
     * Not referenced anywhere in this class.
     */
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    @BindView(R.id.ll_font)
    FontIconView llFont;
    @BindView(R.id.ll_link_share)
    FontIconView llLinkShare;
    @BindView(R.id.ll_voice)
    FontIconView llVoice;
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_close)
    TextView txtClose;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.ic_more)
    ImageView icMore;
    /**
     * Row used by both the document case and the link case; its click handler tells them apart by
     * content_type.
     */
    @BindView(R.id.ll_word)
    LinearLayout llWord;
    @BindView(R.id.iv_word_tag)
    ImageView ivWordTag;
    @BindView(R.id.tv_word_name)
    TextView tvWordName;
    /**
     * Animated loading indicator, made visible before the detail request and hidden in both of
     * that request's callbacks.
     */
    @BindView(R.id.loading)
    GifImageView loading;
    /**
     * Created in initViewsAndEvents and used only by readFiles to ask for the storage permissions
     * at run time.
     */
    private RxPermissions rxPermissions;
    /**
     * Replaced with a new adapter on every successful detail load, so a reload after posting an
     * annotation shows the full refreshed list.
     */
    private NewsDetailsAdapter newsDetailsAdapter;
    /**
     * Stays null until a detail response with code 200 carries data; the share, more and document
     * click branches do nothing while it is null.
     */
    private ReportDetailBean.DataBean reportDetailBeanData;
    /**
     * Comes from the same response as reportDetailBeanData; the single-image click and readFiles
     * read images, url, type and name from it.
     */
    private ReportDetailBean.DataBean.DetailBean detail;
    /**
     * Taken from the "report_id" intent extra; sent as a query parameter on the detail call and as
     * a JSON body field on the collect and annotation calls.
     */
    private String report_id;
    /**
     * Seeded from the server on each detail load, then flipped locally after each successful
     * collect call without reloading.
     */
    private boolean is_collect;
    /**
     * Taken from the "IsFinancing" extra with false as default; every request method branches on
     * it to choose between the paths containing /4/ and /0/.
     */
    private boolean isFinancing;
    /**
     * Set from the share block's url each time share is tapped; share() needs it non-null, which
     * holds because the dialog is only opened after this assignment.
     */
    private String shareUrl;
    /**
     * The default title is used only if the share block's title is never assigned; every share tap
     * overwrites it first.
     */
    private String title = "新闻分享";
    private String description;
    /**
     * Share thumbnail URL; when it is empty, share() falls back to a fixed image URL.
     */
    private String icon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_details;
    }

    /**
     * Reads the intent extras, starts the detail request and wires the click listeners; the detail
     * fields stay empty until the response arrives.
     */
    @Override
    protected void initViewsAndEvents() {
        rxPermissions = new RxPermissions(this);
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        Intent intent = getIntent();
        report_id = intent.getStringExtra("report_id");
        // Must be read before getReportDetail on the next lines, because that method branches on
        // isFinancing to choose the endpoint.
        isFinancing = intent.getBooleanExtra("IsFinancing", false);
        // The layout manager is set once here, while the adapter is attached later in getDetails
        // each time data arrives.
        rvAnnotation.setLayoutManager(new LinearLayoutManager(this));
        // Shown before the request so that the onSuccess and onError callbacks can both hide it.
        loading.setVisibility(View.VISIBLE);
        getReportDetail(report_id);
        // Registers this activity's onClick for the image, favorite, comment, share, document and
        // more views; back and close get their own listeners below.
        rlImagOne.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        llPinglun.setOnClickListener(this);
        llShre.setOnClickListener(this);
        llWord.setOnClickListener(this);
        icMore.setOnClickListener(this);
        // Back and close both just finish the activity, with no extra state saved.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends a GET with the stored access token and the report id, hides the loading view when any
     * callback returns, and passes the raw body to getDetails for parsing and view updates.
     */
    private void getReportDetail(String report_id) {
        HttpHeaders headers = new HttpHeaders();
        // The token is read from the SPUtils default store under the key "identity" and sent as
        // the Access-Token header.
        headers.put("Access-Token", SPUtils.getInstance().getString("identity"));
        headers.put("content-type", "application/json");
        headers.toJSONString();
        if (isFinancing) {
            // The financing path also adds report_type=2 as a query parameter; the other path
            // sends only report_id.
            OkGo.<String>get("https://app.newsportal.example/napi/vip/v1/user/report/4/detail")
                    .headers(headers)
                    .params("report_id", report_id)
                    .params("report_type", 2)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            loading.setVisibility(View.GONE);
                            String s = response.body();
                            getDetails(s);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Failure only hides the indicator and falls back to the callback's
                            // default error handling, so the screen keeps whatever it showed
                            // before.
                            loading.setVisibility(View.GONE);
                            super.onError(response);
                        }
                    });
        } else {
            OkGo.<String>get("https://app.newsportal.example/napi/vip/v1/user/report/0/detail")
                    .headers(headers)
                    .params("report_id", report_id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (loading != null) {
                                loading.setVisibility(View.GONE);
                            }
                            String s = response.body();
                            getDetails(s);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            if (loading != null) {
                                loading.setVisibility(View.GONE);
                            }
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Parses the body with Gson into ReportDetailBean. Code 200 with data fills every section of
     * the screen, another code shows the server's info text as a toast, and a null parse result
     * does nothing. The method runs again after each successful annotation post, so every view it
     * touches must be fully reset rather than appended to.
     */
    private void getDetails(String body) {
        ReportDetailBean reportDetailBean = new Gson().fromJson(body, ReportDetailBean.class);
        if (reportDetailBean != null) {
            int code = reportDetailBean.getCode();
            String info = reportDetailBean.getInfo();
            // Only code 200 updates the fields; on another code, reportDetailBeanData and detail
            // keep their earlier values.
            if (code == 200) {
                reportDetailBeanData = reportDetailBean.getData();
                if (reportDetailBeanData != null) {
                    List<ReportDetailBean.DataBean.AnnotationsBean> annotations = reportDetailBeanData.getAnnotations();
                    int content_type = reportDetailBeanData.getContent_type();
                    is_collect = reportDetailBeanData.isIs_collect();
                    String summary = reportDetailBeanData.getSummary();
                    detail = reportDetailBeanData.getDetail();
                    String update_time = reportDetailBeanData.getUpdate_time();
                    String sender_type = reportDetailBeanData.getSender_type();
                    String sender_header = reportDetailBeanData.getSender_header();
                    String sender_name = reportDetailBeanData.getSender_name();
                    // Empty sender fields clear the text instead of leaving it as it was, which
                    // matters when the method runs again for a reload.
                    if (!TextUtils.isEmpty(sender_type)) {
                        tvPosition.setText(sender_type);
                    } else {
                        tvPosition.setText("");
                    }
                    if (!TextUtils.isEmpty(sender_name)) {
                        tvName.setText(sender_name);
                    } else {
                        tvName.setText("");
                    }
                    civHead.setVisibility(View.VISIBLE);
                    // Loads the sender avatar, with icon_user as the fallback drawable.
                    GlideUtils.with(mContext, sender_header, R.drawable.icon_user, civHead);
                    tvSummary.setText(summary);
                    // The time is only formatted when present; a ParseException is printed and
                    // leaves the time text unchanged.
                    if(update_time!=null){
                        try {
                            String s = DateUtils.formatNewsTime1(update_time);
                            tvTime.setText(s);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // A null list leaves the annotation views as they were, an empty list hides
                    // the header and the list, and a non-empty list gets a new adapter.
                    if (annotations != null) {
                        if (annotations.size() > 0) {
                            tvAnnotation.setVisibility(View.VISIBLE);
                            rvAnnotation.setVisibility(View.VISIBLE);
                            newsDetailsAdapter = new NewsDetailsAdapter(R.layout.item_annotation, annotations, this);
                            rvAnnotation.setAdapter(newsDetailsAdapter);
                        } else {
                            tvAnnotation.setVisibility(View.GONE);
                            rvAnnotation.setVisibility(View.GONE);
                        }
                    }
                    // Sets the favorite icon from the server's is_collect so that it matches the
                    // flag that getCollect later flips.
                    if (is_collect) {
                        ivCollection.setImageResource(R.mipmap.ic_collection_s);
                    } else {
                        ivCollection.setImageResource(R.mipmap.ic_collection);
                    }
                    // content_type picks which content area is visible: 1 shows images, 2 shows a
                    // document row, 3 shows a link row and 4 shows a video. Any other value
                    // changes none of the four areas.
                    switch (content_type) {
                        case 1:
                            // A null image list changes no visibility; an empty list hides all
                            // four content areas.
                            List<ReportDetailBean.DataBean.DetailBean.ImagesBean> images = detail.getImages();
                            if (images != null) {
                                int size = images.size();
                                if (size > 0) {
                                    // A single image is shown in the large view with a resize
                                    // query appended to its URL. ivLong appears when the reported
                                    // image height exceeds the screen height, for example 3000
                                    // against a 2340 px screen.
                                    if (size == 1) {
                                        rlImagOne.setVisibility(View.VISIBLE);
                                        rlVideo.setVisibility(View.GONE);
                                        itemRecyclerview.setVisibility(View.GONE);
                                        llWord.setVisibility(View.GONE);
                                        ReportDetailBean.DataBean.DetailBean.ImagesBean imagesBean = images.get(0);
                                        String image_url = imagesBean.getImage_url();
                                        GlideUtils.with(mContext, image_url + "?imageView2/1/w/500/h/500", ivImage);
                                        int screenHeight = ScreenUtils.getScreenHeight();
                                        if (imagesBean.getHeight() > screenHeight) {
                                            ivLong.setVisibility(View.VISIBLE);
                                        } else {
                                            ivLong.setVisibility(View.GONE);
                                        }
                                    } else {
                                        rlImagOne.setVisibility(View.GONE);
                                        rlVideo.setVisibility(View.GONE);
                                        itemRecyclerview.setVisibility(View.VISIBLE);
                                        llWord.setVisibility(View.GONE);
                                        // Two or four images use a two-column grid, so four form a
                                        // 2×2 block. Any other count of three or more uses three
                                        // columns, so five images fill rows of three and two.
                                        if (size == 2 || size == 4) {
                                            itemRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
                                            VipNewsTwoDetailsAdapter vipNewsTwoDetailsAdapter = new VipNewsTwoDetailsAdapter(R.layout.item_vipnewstwo, images, this);
                                            itemRecyclerview.setAdapter(vipNewsTwoDetailsAdapter);
                                            // The viewer list is built from the adapter's data in
                                            // the same order, so a tapped grid position opens the
                                            // viewer on the same image.
                                            List imgList = new ArrayList<>();
                                            List<ReportDetailBean.DataBean.DetailBean.ImagesBean> data = vipNewsTwoDetailsAdapter.getData();
                                            for (int i = 0; i < data.size(); i++) {
                                                imgList.add(data.get(i).getImage_url());
                                            }
                                            vipNewsTwoDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                    ImageView ic_image = view.findViewById(R.id.ic_image);
                                                    new XPopup.Builder(NewsDetailsActivity.this)
                                                            .asImageViewer(ic_image, position, imgList, new OnSrcViewUpdateListener() {
                                                                @Override
                                                                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                                                    // When the viewer moves to another page, it looks up
                                                                    // the grid child at that page index and uses it as
                                                                    // the source view for the close animation.
                                                                    popupView.updateSrcView((ImageView) itemRecyclerview.getChildAt(position).findViewById(R.id.ic_image));
                                                                }
                                                            }, new VIPNewsFragment.ImageLoader())
                                                            .show();
                                                }
                                            });

                                        } else {
                                            // Mirrors the two-column branch with the three-column
                                            // adapter and item layout; the click and viewer wiring
                                            // is the same.
                                            itemRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
                                            VipNewsThreeDetailsAdapter vipNewsThreeDetailsAdapter = new VipNewsThreeDetailsAdapter(R.layout.item_vipnewsthree, images, this);
                                            itemRecyclerview.setAdapter(vipNewsThreeDetailsAdapter);
                                            List imgList = new ArrayList<>();
                                            List<ReportDetailBean.DataBean.DetailBean.ImagesBean> data = vipNewsThreeDetailsAdapter.getData();
                                            for (int i = 0; i < data.size(); i++) {
                                                imgList.add(data.get(i).getImage_url());
                                            }
                                            vipNewsThreeDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                    ImageView ic_image = view.findViewById(R.id.ic_image);
                                                    new XPopup.Builder(NewsDetailsActivity.this)
                                                            .asImageViewer(ic_image, position, imgList, new OnSrcViewUpdateListener() {
                                                                @Override
                                                                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                                                    popupView.updateSrcView((ImageView) itemRecyclerview.getChildAt(position).findViewById(R.id.ic_image));
                                                                }
                                                            }, new VIPNewsFragment.ImageLoader())
                                                            .show();
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    rlImagOne.setVisibility(View.GONE);
                                    rlVideo.setVisibility(View.GONE);
                                    itemRecyclerview.setVisibility(View.GONE);
                                    llWord.setVisibility(View.GONE);
                                }
                            }

                            break;
                        // Shows the document row with the document name. document_type 1 to 4 and
                        // 99 each map to a tag icon; any other value keeps the icon the view
                        // already had.
                        case 2:
                            rlImagOne.setVisibility(View.GONE);
                            rlVideo.setVisibility(View.GONE);
                            itemRecyclerview.setVisibility(View.GONE);
                            llWord.setVisibility(View.VISIBLE);
                            String docName = detail.getName();
                            int document_type = detail.getDocument_type();
                            tvWordName.setText(docName);
                            if (document_type == 1) {
                                ivWordTag.setImageResource(R.mipmap.ic_vip_tag_w);
                            } else if (document_type == 2) {
                                ivWordTag.setImageResource(R.mipmap.ic_vip_tag_x);
                            } else if (document_type == 3) {
                                ivWordTag.setImageResource(R.mipmap.ic_vip_tag_p);
                            } else if (document_type == 4) {
                                ivWordTag.setImageResource(R.mipmap.ic_vip_tag_l);
                            } else if (document_type == 99) {
                                ivWordTag.setImageResource(R.mipmap.ic_lianjie);
                            }
                            break;
                        // A link row always uses the link icon; tapping it is routed by the
                        // content_type 3 check in onClick.
                        case 3:
                            rlImagOne.setVisibility(View.GONE);
                            rlVideo.setVisibility(View.GONE);
                            itemRecyclerview.setVisibility(View.GONE);
                            llWord.setVisibility(View.VISIBLE);
                            String docName3 = detail.getName();
                            tvWordName.setText(docName3);
                            ivWordTag.setImageResource(R.mipmap.ic_lianjie);
                            break;
                        case 4:
                            // This local icon shadows the share icon field, so the video poster
                            // URL never reaches share().
                            String icon = detail.getMain_img_url();
                            String video_url = detail.getVideo_url();
                            rlImagOne.setVisibility(View.GONE);
                            rlVideo.setVisibility(View.VISIBLE);
                            itemRecyclerview.setVisibility(View.GONE);
                            llWord.setVisibility(View.GONE);
                            // Creates a new player bound to exoPlayContextId on each load, plays
                            // video_url, and shows the summary as the title with main_img_url as
                            // the preview image.
                            ExoUserPlayer mPlayerDemo = new VideoPlayerManager.Builder(0, exoPlayContextId).create();
                            mPlayerDemo.setPlayUri(video_url);
                            exoPlayContextId.setTitle(summary);
                            exoPlayContextId.setWGh(true);
                            Glide.with(this).load(icon).into(exoPlayContextId.getPreviewImage());
                            // Every callback body is empty, so buffering, position, play state,
                            // end and errors are all ignored here.
                            mPlayerDemo.addVideoInfoListener(new VideoInfoListener() {
                                /**
                                 * 缓冲变化
                                 */
                                @Override
                                public void onLoadingChanged() {

                                }

                                /*
                                 * 当前播放位置
                                 */
                                @Override
                                public void onPlayStart(long currPosition) {

                                }

                                /*
                                 * 播放、暂停
                                 */
                                @Override
                                public void isPlaying(boolean playWhenReady) {

                                }

                                /**
                                 * 播放结束
                                 */
                                @Override
                                public void onPlayEnd() {

                                }

                                /**
                                 * 播放出错
                                 */
                                @Override
                                public void onPlayerError(ExoPlaybackException error) {

                                }
                            });

                            break;
                    }
                }
            } else {
                // Shows the server's info text when the code is not 200.
                ToastUtils.showLong(this, info);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes clicks from the views registered in initViewsAndEvents; back and close are not
        // handled here.
        switch (view.getId()) {
            case R.id.rl_imag_one:
                // Opens a full-screen viewer on the first image's original URL, using this class's
                // ImageLoader; this only runs once detail has been loaded.
                if (detail != null) {
                    List<ReportDetailBean.DataBean.DetailBean.ImagesBean> images = detail.getImages();
                    String image_url = images.get(0).getImage_url();
                    new XPopup.Builder(this)
                            .asImageViewer(ivImage, image_url, new ImageLoader())
                            .show();
                }
                break;
            case R.id.ll_collection:
                // Sends {"report_id": id} as JSON. The same call is used to add and to remove a
                // favorite, and getCollect flips the local state on success.
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("report_id", report_id);
                JSONObject jsonObject1 = new JSONObject(map2);
                String s2 = jsonObject1.toString();
                getCollect(s2);
                break;
            case R.id.ll_pinglun:
                // Opens a bottom text-entry popup with the keyboard raised; the submitted text is
                // posted with report_id as the JSON body of getAnnotation.
                new XPopup.Builder(this)
                        .autoOpenSoftInput(true)
                        .asCustom(new CustomEditTextBottomPopup(this, new CustomEditTextBottomPopup.OnclickInterface() {
                            @Override
                            public void onClick(String content) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("report_id", report_id);
                                map.put("content", content);
                                JSONObject jsonObject = new JSONObject(map);
                                String s = jsonObject.toString();
                                getAnnotation(s, content);
                            }
                        }))
                        .show();
                break;
            // Share and the more icon take the same path. The title, description, URL and icon are
            // refreshed from the share block of the loaded data before the dialog opens.
            case R.id.ll_shre:
            case R.id.ic_more:
                if (reportDetailBeanData != null) {
                    ReportDetailBean.DataBean.ShareBean share = reportDetailBeanData.getShare();
                    title = share.getTitle();
                    description = share.getDescription();
                    shareUrl = SystemUtil.getURl(share.getUrl());
                    icon = share.getIcon();
                    showShareDialog();
                }
                break;
            case R.id.ll_word:
                if (reportDetailBeanData != null) {
                    ReportDetailBean.DataBean.DetailBean detail = reportDetailBeanData.getDetail();
                    String summary = reportDetailBeanData.getSummary();
                    int content_type = reportDetailBeanData.getContent_type();
                    // content_type 3 is treated as a link and opened in an in-app page; every
                    // other type goes through the download path.
                    if (content_type == 3) {
                        String url = SystemUtil.getURl(detail.getUrl());
                        // Reads the "id" and "type" query values from the link. With no id it
                        // opens TbsWebViewActivity on the URL; otherwise NewsDetailActivity gets
                        // the URL, id, type and name.
                        String recid = SystemUtil.getValueByName(url, "id");
                        String type = SystemUtil.getValueByName(url, "type");
                        if (TextUtils.isEmpty(recid)) {
                            Intent intent2 = new Intent(this, TbsWebViewActivity.class);
                            intent2.putExtra("url", SystemUtil.getURl(detail.getUrl()));
                            intent2.putExtra("title", detail.getName());
                            startActivity(intent2);
                        } else {
                            Intent intent2 = new Intent(this, NewsDetailActivity.class);
                            intent2.putExtra("title", detail.getName());
                            intent2.putExtra("url", url);
                            intent2.putExtra("recid", recid);
                            intent2.putExtra("type", type);
                            startActivity(intent2);
                        }
                    } else {
                        // With both storage permissions granted, the download starts at once.
                        // Otherwise the stored "is_get_files" flag decides between asking at run
                        // time through readFiles and showing PermissionPopup first.
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            readFiles();
                        } else {
                            boolean is_get_files = SPUtils.getInstance().getBoolean("is_get_files", false);
                            if (is_get_files) {
                                readFiles();
                            } else {
                                new XPopup.Builder(this)
                                        .asCustom(new PermissionPopup(this))
                                        .show();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Requests both storage permissions together; RxPermissions emits true only when all requested
     * permissions are granted, and only then is the document fetched with the url, type and name
     * taken from detail.
     */
    private void readFiles() {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            String url = detail.getUrl();
                            int document_type = detail.getDocument_type();
                            String name = detail.getName();
                            getWord(url, document_type, name);
                        } else {
                            // On denial the user sees a toast asking them to enable the
                            // permission, and nothing is downloaded.
                            ToastUtils.showLong(NewsDetailsActivity.this, "请开启权限，否则将影响部分功能使用");
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog and downloads url with OkGo. FileCallback receives docName as the
     * file name, so the saved file keeps the server's extension, which getMIMEType reads next.
     * Both callbacks hide the dialog before doing anything else.
     */
    private void getWord(String url, int document_type, String docName) {
        ProgressDialog.show(mContext, "加载中...");
        String[] split = docName.split("\\.");
        String s = null;
        if (split.length > 0) {
            s = split[0];
        }
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(docName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        ProgressDialog.hideDialog(NewsDetailsActivity.this);
                        File body = response.body();
                        // The downloaded file is handed to getWordFileIntent; if no installed app
                        // accepts the intent, a toast replaces the crash that
                        // ActivityNotFoundException would cause.
                        Intent wordFileIntent = getWordFileIntent(body.getAbsolutePath());
                        try {
                            startActivity(wordFileIntent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong(NewsDetailsActivity.this, "未找到可打开此文件的应用");
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        ProgressDialog.hideDialog(NewsDetailsActivity.this);
                        super.onError(response);
                    }
                });
    }


    /**
     * Builds a VIEW intent for a downloaded file. It wraps the path in a FileProvider URI whose
     * authority is the package name plus ".fileProvider", and this authority has to match the
     * provider declared for the app. The target app is chosen by MIME type.
     */
    private Intent getWordFileIntent(String Path) {
        File file = new File(Path);
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK lets the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        // 别的应用只能经 FileProvider 的 content:// 地址读这个文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String mimeType = getMIMEType(file);
        // 办公文档优先交给 WPS 打开
        if (!mimeType.contains("pdf") && !mimeType.contains("vnd.ms-powerpoint") && !mimeType.contains("msword")
                && !mimeType.contains("vnd.ms-excel") && !mimeType.contains("text/plain")
                && !mimeType.contains("text/html")) {
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setDataAndType(uri, mimeType);
        } else if (isInstall(this, "cn.wps.moffice_eng")) {
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            intent.setData(uri);
        } else {
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setDataAndType(uri, mimeType);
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
     * Scans the installed package list and compares each name to str ignoring case; the first
     * match returns true and no match returns false.
     */
    private boolean isInstall(Context mContext, String str) {
        PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packInfos.size(); i++) {
            String packName = packInfos.get(i).packageName;
            if (packName.equalsIgnoreCase(str))
                return true;
        }
        return false;
    }

    /**
     * Builds a bottom sheet that is full screen width and 210 dp high, with one button per share
     * target and a cancel button. Each target first checks through UMShareAPI that its app is
     * installed. If it is missing, a message appears and the dialog stays open; otherwise share()
     * runs and the dialog closes.
     */
    private void showShareDialog() {
        // 为了加载dialog的布局，实例化一个View
        Dialog shareDialog = new Dialog(this, R.style.news_detail_shoucang_dialog);
        LinearLayout shareView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.news_detail_share_dialog_layout, null);
        // 分享微信好友
        shareView.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UMShareAPI.get(mContext).isInstall(NewsDetailsActivity.this, SHARE_MEDIA.WEIXIN) == false) {
                    showMsg("您还没有安装微信");
                } else {
                    share(SHARE_MEDIA.WEIXIN);
                    shareDialog.dismiss();
                }
            }
        });
        // 分享微信朋友圈
        shareView.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The timeline option checks the WEIXIN install state, the same check as the
                // friend option, before sharing to WEIXIN_CIRCLE.
                if (UMShareAPI.get(mContext).isInstall(NewsDetailsActivity.this, SHARE_MEDIA.WEIXIN) == false) {
                    showMsg("您还没有安装微信");
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    shareDialog.dismiss();
                }
            }
        });
        // 分享微博
        shareView.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UMShareAPI.get(mContext).isInstall(NewsDetailsActivity.this, SHARE_MEDIA.SINA) == false) {
                    showMsg("您还没有安装微博");
                } else {
                    share(SHARE_MEDIA.SINA);
                    shareDialog.dismiss();
                }
            }
        });
        // 分享qq
        shareView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UMShareAPI.get(mContext).isInstall(NewsDetailsActivity.this, SHARE_MEDIA.QQ) == false) {
                    showMsg("您还没有安装QQ");
                } else {
                    share(SHARE_MEDIA.QQ);
                    shareDialog.dismiss();
                }
            }
        });

        // 取消
        shareView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        // Cancelable and outside-touch settings let the user close the sheet without a button.
        shareDialog.setContentView(shareView);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        // window可以 点击外部关闭dialog，则返回键随之可以关闭dialog，故不用添加返回键监听
        Window dialogWindow = shareDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width and height are applied to the window attributes after show(), so the sheet
            // spans the screen width at a fixed 210 dp height.
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ConvertUtils.dp2px(210);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Builds a web link share from the fields set in onClick. An empty icon falls back to a fixed
     * image URL, and the thumbnail is compressed as PNG.
     */
    private void share(SHARE_MEDIA shareMedia) {
        //分享框点击分享按钮后的操作
        UMImage image;
        if (TextUtils.isEmpty(icon)) {
            image = new UMImage(NewsDetailsActivity.this, "https://app.newsportal.example/nweb/res/app/img/wxshare.png");
        } else {
            image = new UMImage(NewsDetailsActivity.this, icon);
        }
        image.compressFormat = Bitmap.CompressFormat.PNG;
        // Removes the exact substring "client_type=1&" from the URL, so ...?client_type=1&id=9
        // becomes ...?id=9; a client_type parameter placed last, with no following &, is kept.
        UMWeb web = new UMWeb(shareUrl.replace("client_type=1&", ""));
        web.setTitle(title);//标题
        web.setDescription(description);//描述
        web.setThumb(image);  //缩略图
        new ShareAction(NewsDetailsActivity.this)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)//回调监听器
                .withMedia(web)
                .share();
    }

    /**
     * Every callback is empty, so share success, failure and cancellation give no feedback.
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
     * Posts a comment as JSON to the annotation endpoint chosen by isFinancing. When data.success
     * is true, the whole detail is fetched again, which rebuilds the annotation list with the new
     * entry. When it is false, the server's info text is shown. A non-200 code or missing data
     * does nothing.
     */
    private void getAnnotation(String string, String content) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Access-Token", SPUtils.getInstance().getString("identity"));
        headers.put("content-type", "application/json");
        headers.toJSONString();
        if (isFinancing) {
            OkGo.<String>post("https://app.newsportal.example/napi/vip/v1/user/report/4/annotation")
                    .headers(headers)
                    .upJson(string)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Logs the raw response under the tag "response" before parsing.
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
                                            getReportDetail(report_id);
                                        } else {
                                            ToastUtils.showLong(NewsDetailsActivity.this, info);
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
        } else {
            OkGo.<String>post("https://app.newsportal.example/napi/vip/v1/user/report/0/annotation")
                    .headers(headers)
                    .upJson(string)
                    .execute(new StringCallback() {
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
                                            getReportDetail(report_id);
                                        } else {
                                            ToastUtils.showLong(NewsDetailsActivity.this, info);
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
    }

    /**
     * Posts the favorite toggle. On code 200 with data.success true, is_collect and the icon flip
     * locally; for example false becomes true with the filled icon. When success is false, the
     * server's info text is shown. A network failure leaves the state unchanged.
     */
    private void getCollect(String string) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Access-Token", SPUtils.getInstance().getString("identity"));
        headers.put("content-type", "application/json");
        headers.toJSONString();
        if (isFinancing) {
            OkGo.<String>post("https://app.newsportal.example/napi/vip/v1/user/report/4/collect")
                    .headers(headers)
                    .upJson(string)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("response", response.body());
                            CollectBean collectBean = new Gson().fromJson(response.body(), CollectBean.class);
                            if (collectBean != null && collectBean.getCode() == 200) {
                                CollectBean.DataBean data = collectBean.getData();
                                if (data != null) {
                                    boolean success = data.isSuccess();
                                    if (success) {
                                        if (is_collect) {
                                            is_collect = false;
                                            ivCollection.setImageResource(R.mipmap.ic_collection);
                                        } else {
                                            ivCollection.setImageResource(R.mipmap.ic_collection_s);
                                            is_collect = true;
                                        }
                                    } else {
                                        ToastUtils.showLong(NewsDetailsActivity.this, collectBean.getInfo());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        } else {
            OkGo.<String>post("https://app.newsportal.example/napi/vip/v1/user/report/0/collect")
                    .headers(headers)
                    .upJson(string)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("response", response.body());
                            CollectBean collectBean = new Gson().fromJson(response.body(), CollectBean.class);
                            if (collectBean != null && collectBean.getCode() == 200) {
                                CollectBean.DataBean data = collectBean.getData();
                                if (data != null) {
                                    boolean success = data.isSuccess();
                                    if (success) {
                                        if (is_collect) {
                                            is_collect = false;
                                            ivCollection.setImageResource(R.mipmap.ic_collection);
                                        } else {
                                            ivCollection.setImageResource(R.mipmap.ic_collection_s);
                                            is_collect = true;
                                        }
                                    } else {
                                        ToastUtils.showLong(NewsDetailsActivity.this, collectBean.getInfo());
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
    }

    long st;

    /**
     * Image loader for the viewer popup. loadImage asks Glide for the original size, not a size
     * fitted to the view. getImageFile blocks until Glide finishes downloading the file and
     * returns null if that throws.
     */
    public static class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            Glide.with(imageView)
                    .load(url)
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        // 使用Glide下载原图文件
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the views are bound by ButterKnife.bind.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared video manager whenever the activity leaves the foreground.
        VideoPlayerManager.getInstance().onPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared video manager when the activity returns to the foreground.
        VideoPlayerManager.getInstance().onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes orientation and configuration changes to the video manager before the base
        // handling.
        VideoPlayerManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Lets the video manager release its resources before the activity is destroyed.
        VideoPlayerManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
