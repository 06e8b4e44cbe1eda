/*
 * Binds each report item of a feed list to a row whose visible block depends on content_type: an
 * image set, a document or link card, or an inline video player. Images appear as a single
 * picture, a two-column grid or a three-column grid. Every bind also fills the sender header,
 * summary and formatted time, the collection icon, and an optional nested list of annotations.
 * Each image grid gets its own VipNewsTwoAdapter or VipNewsThreeAdapter, and a tap on a grid cell
 * is passed to the host's ItemOnClickListener together with every image URL of the post. Taps on
 * the comment, share, single image, collection and document areas are registered as child clicks
 * for the host to handle.
 */
package cn.galvedex.caicube.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ReportPageBean;
import cn.galvedex.caicube.mvp.activity.NewsDetailsActivity;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.widget.NoTouchRecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class VipNewsAdapter extends BaseQuickAdapter<ReportPageBean.DataBeanX.DataBean, BaseViewHolder> {

    private Context context;
    private Activity activity;
    /**
     * Passed unchanged as the "IsFinancing" extra when an annotation opens NewsDetailsActivity.
     */
    private boolean IsFinancing;
    /**
     * Receives taps on cells of the two- and three-column image grids. It is called without a null
     * check, so it must be non-null whenever an item has two or more images.
     */
    private ItemOnClickListener itemOnClickListener;
    private TextView tv_annotation;

    /**
     * context is used for the nested layout managers and adapters and for starting activities.
     * layoutResId and data go to the base adapter, which inflates one row per data entry.
     */
    public VipNewsAdapter(int layoutResId, @Nullable List<ReportPageBean.DataBeanX.DataBean> data, Context context,
                          Activity activity,boolean IsFinancing, ItemOnClickListener itemOnClickListener) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
        this.itemOnClickListener = itemOnClickListener;
        this.IsFinancing=IsFinancing;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReportPageBean.DataBeanX.DataBean item) {
        RecyclerView recyclerView = helper.getView(R.id.item_recyclerview);
        RelativeLayout rl_imgage_one = helper.getView(R.id.rl_imag_one);
        LinearLayout ll_word = helper.getView(R.id.ll_word);
        RelativeLayout rl_video = helper.getView(R.id.rl_video);
        LinearLayout ll_pinglun = helper.getView(R.id.ll_pinglun);
        LinearLayout ll_shre = helper.getView(R.id.ll_shre);
        RoundedImageView item_head_portait = helper.getView(R.id.civ_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        ExpandableTextView tv_summary = helper.getView(R.id.tv_summary);
        TextView tv_time = helper.getView(R.id.tv_time);

        ImageView iv_image = helper.getView(R.id.iv_image);
        TextView tv_word_name = helper.getView(R.id.tv_word_name);

        LinearLayout ll_item = helper.getView(R.id.ll_item);
        RelativeLayout rl_item = helper.getView(R.id.rl_item);
        TextView tv_news_title = helper.getView(R.id.tv_news_title);
        TextView tv_news_time = helper.getView(R.id.tv_news_time);


        TextView tv_annotation = helper.getView(R.id.tv_annotation);
        NoTouchRecyclerView rv_annotation = helper.getView(R.id.rv_annotation);

        LinearLayout ll_collection = helper.getView(R.id.ll_collection);
        ImageView iv_collection = helper.getView(R.id.iv_collection);
        ImageView iv_vip_play = helper.getView(R.id.iv_video);

        ImageView iv_word_tag = helper.getView(R.id.iv_word_tag);

        TextView tv_position = helper.getView(R.id.tv_position);
        VideoPlayerView exo_play_context_id = helper.getView(R.id.exo_play_context_id);
        ImageView iv_long = helper.getView(R.id.iv_long);



        int content_type = item.getContent_type();
        ReportPageBean.DataBeanX.DataBean.ContentBean content = item.getContent();
        List<ReportPageBean.DataBeanX.DataBean.ContentBean.ImagesBean> images = content.getImages();
        String sender_name = item.getSender_name();
        String sender_header = item.getSender_header();
        String sender_type = item.getSender_type();
        String summary = item.getSummary();
        String update_time = item.getUpdate_time();
        List<ReportPageBean.DataBeanX.DataBean.AnnotationsBean> annotations = item.getAnnotations();
        boolean is_collect = item.isIs_collect();

        GlideUtils.with(mContext,sender_header,R.drawable.icon_user,item_head_portait);

        tv_position.setText(sender_type);
        tv_name.setText(sender_name);
        tv_summary.setContent(summary);
        // A ParseException from update_time is only logged, and the time text is cleared for this
        // bind.
        try {
            tv_time.setText(DateUtils.formatNewsTime1(update_time));
        } catch (ParseException e) {
            tv_time.setText("");
            e.printStackTrace();
        }

        // A non-empty list shows the annotation header and a vertical list. An empty or null list
        // hides both.
        if (annotations != null) {
            if (annotations.size() > 0) {
                tv_annotation.setVisibility(View.VISIBLE);
                rv_annotation.setVisibility(View.VISIBLE);
                // A new LinearLayoutManager and AnnotationsAdapter are created on each bind,
                // replacing whatever a recycled row held.
                rv_annotation.setLayoutManager(new LinearLayoutManager(context));
                AnnotationsAdapter annotationsAdapter = new AnnotationsAdapter(R.layout.item_annotation,annotations,context);
                rv_annotation.setAdapter(annotationsAdapter);
                annotationsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tapped position is ignored, so any annotation opens
                        // NewsDetailsActivity for this row's report. The item id is sent as a
                        // string in the "report_id" extra.
                        context.startActivity(new Intent(context, NewsDetailsActivity.class).putExtra("report_id",""+item.getId()).putExtra("IsFinancing",IsFinancing));
                    }
                });

            } else {
                tv_annotation.setVisibility(View.GONE);
                rv_annotation.setVisibility(View.GONE);
            }
        } else {
            tv_annotation.setVisibility(View.GONE);
            rv_annotation.setVisibility(View.GONE);
        }


        // The collection icon is set in both branches, so a recycled row never keeps another
        // item's collected state.
        if (is_collect) {
            iv_collection.setImageResource(R.mipmap.ic_collection_s);
        } else {
            iv_collection.setImageResource(R.mipmap.ic_collection);
        }
        // content_type 1 is an image post. Each branch for types 1 to 4 shows ll_item and hides
        // rl_item; for any other value no visibility is changed here, and the row keeps its
        // previous state.
        if (content_type == 1) {
            ll_item.setVisibility(View.VISIBLE);
            rl_item.setVisibility(View.GONE);
            ll_word.setVisibility(View.GONE);
            rl_video.setVisibility(View.GONE);
            //单图单独处理
            if (images != null) {
                if (images.size() > 0) {
                    if (images.size() == 1) {
                        recyclerView.setVisibility(View.GONE);
                        rl_imgage_one.setVisibility(View.VISIBLE);
                        ll_word.setVisibility(View.GONE);
                        rl_video.setVisibility(View.GONE);
                        ReportPageBean.DataBeanX.DataBean.ContentBean.ImagesBean imagesBean = images.get(0);
                        String image_url = imagesBean.getImage_url();
                        // The picture is loaded with a fixed query string appended to its URL; the
                        // grid cell adapters append the same string.
                        GlideUtils.with(mContext, image_url + "?imageView2/1/w/500/h/500", iv_image);


                        // iv_long is shown when the image's reported height exceeds the screen
                        // height. For example, a height of 3000 on a 2340-pixel screen shows it,
                        // and a height of 1200 hides it.
                        int screenHeight = ScreenUtils.getScreenHeight();
                        int height = imagesBean.getHeight();
                        if (height > screenHeight) {
                            iv_long.setVisibility(View.VISIBLE);
                        } else {
                            iv_long.setVisibility(View.GONE);
                        }

                    } else if (images.size() == 2 || images.size() == 4) {
                        recyclerView.setVisibility(View.VISIBLE);
                        rl_imgage_one.setVisibility(View.GONE);
                        ll_word.setVisibility(View.GONE);
                        rl_video.setVisibility(View.GONE);
                        rl_video.setVisibility(View.GONE);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        VipNewsTwoAdapter vipNewsTwoAdapter = new VipNewsTwoAdapter(R.layout.item_vipnewstwo, images, context);
                        recyclerView.setAdapter(vipNewsTwoAdapter);

                        // imgList holds the raw image URLs, without the query suffix, in grid
                        // order, so the clicked position indexes the same picture in imgList.
                        final List<Object> imgList = new ArrayList<>();
                        List<ReportPageBean.DataBeanX.DataBean.ContentBean.ImagesBean> data = vipNewsTwoAdapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            imgList.add(data.get(i).getImage_url());
                        }

                        vipNewsTwoAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // ic_image is looked up inside the tapped cell and passed to the
                                // host listener together with the grid and the URL list.
                                ImageView iv_image = view.findViewById(R.id.ic_image);
                                itemOnClickListener.onClick(iv_image, recyclerView, imgList, position);
                            }
                        });
                    } else {
                        // Three images, or five or more, go into a 3-column grid backed by
                        // VipNewsThreeAdapter. The click wiring matches the two-column case.
                        recyclerView.setVisibility(View.VISIBLE);
                        rl_imgage_one.setVisibility(View.GONE);
                        ll_word.setVisibility(View.GONE);
                        rl_video.setVisibility(View.GONE);


                        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                        VipNewsThreeAdapter vipNewsThreeAdapter1 = new VipNewsThreeAdapter(R.layout.item_vipnewsthree, images, context);
                        recyclerView.setAdapter(vipNewsThreeAdapter1);

                        final List<Object> imgList = new ArrayList<>();
                        List<ReportPageBean.DataBeanX.DataBean.ContentBean.ImagesBean> data = vipNewsThreeAdapter1.getData();
                        for (int i = 0; i < data.size(); i++) {
                            imgList.add(data.get(i).getImage_url());
                        }
                        vipNewsThreeAdapter1.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                ImageView iv_image = view.findViewById(R.id.ic_image);
                                itemOnClickListener.onClick(iv_image, recyclerView, imgList, position);
                            }
                        });
                    }

                } else {
                    // An empty image list hides both image areas; ll_word and rl_video were
                    // already hidden at the top of this branch.
                    recyclerView.setVisibility(View.GONE);
                    rl_imgage_one.setVisibility(View.GONE);
                    ll_word.setVisibility(View.GONE);
                    rl_video.setVisibility(View.GONE);
                }
            } else {
                // A null image list hides only the grid and the single image; the other blocks
                // keep the state set at the top of this branch.
                recyclerView.setVisibility(View.GONE);
                rl_imgage_one.setVisibility(View.GONE);
            }
        } else if (content_type == 2) {
            // A document card shows the file name, and document_type 1 to 4 or 99 selects the tag
            // icon. Any other document_type leaves the icon from the previous bind.
            ll_item.setVisibility(View.VISIBLE);
            rl_item.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            rl_imgage_one.setVisibility(View.GONE);
            ll_word.setVisibility(View.VISIBLE);
            rl_video.setVisibility(View.GONE);
            tv_word_name.setText(content.getName());
            int document_type = content.getDocument_type();
            if (document_type == 1) {
                iv_word_tag.setImageResource(R.mipmap.ic_vip_tag_w);
            } else if (document_type == 2) {
                iv_word_tag.setImageResource(R.mipmap.ic_vip_tag_x);
            } else if (document_type == 3) {
                iv_word_tag.setImageResource(R.mipmap.ic_vip_tag_p);
            } else if (document_type == 4) {
                iv_word_tag.setImageResource(R.mipmap.ic_vip_tag_l);
            } else if (document_type == 99) {//链接
                iv_word_tag.setImageResource(R.mipmap.ic_lianjie);
            }
        } else if (content_type == 3) {//链接的的话 外链
            // Reuses the document card but always shows the link icon, without looking at
            // document_type.
            ll_item.setVisibility(View.VISIBLE);
            rl_item.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            rl_imgage_one.setVisibility(View.GONE);
            ll_word.setVisibility(View.VISIBLE);
            rl_video.setVisibility(View.GONE);
            tv_word_name.setText(content.getName());
            iv_word_tag.setImageResource(R.mipmap.ic_lianjie);
        } else if (content_type == 4) {//视频
            ll_item.setVisibility(View.VISIBLE);
            rl_item.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            rl_imgage_one.setVisibility(View.GONE);
            ll_word.setVisibility(View.GONE);
            rl_video.setVisibility(View.VISIBLE);
            String main_img_url = content.getMain_img_url();
            String video_url = content.getVideo_url();
            // A new player is built for the row's VideoPlayerView on every bind of a video item.
            // The video URL is its source and the adapter position is its tag.
            ExoUserPlayer exoUserPlayer = new VideoPlayerManager.Builder(0,
                    exo_play_context_id)
                    .create();
            exoUserPlayer.setPlayUri(video_url);
            exoUserPlayer.setTag(helper.getAdapterPosition());
            exoUserPlayer.setTag(helper.getAdapterPosition());
            // The summary also serves as the video title, and the cover from main_img_url is
            // loaded into the player's preview image.
            exo_play_context_id.setTitle(summary);
            exo_play_context_id.setWGh(true);
            GlideUtils.with(context,main_img_url,exo_play_context_id.getPreviewImage());
            exoUserPlayer.addVideoInfoListener(new VideoInfoListener() {
                @Override
                public void onLoadingChanged() {

                }

                @Override
                public void onPlayStart(long currPosition) {

                }

                @Override
                public void isPlaying(boolean playWhenReady) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPlayEnd() {

                }
            });
        }


        // These child ids are registered on every bind whatever the content type, so the host's
        // item-child click listener receives taps on all five areas.
        helper.addOnClickListener(R.id.ll_pinglun)
                .addOnClickListener(R.id.ll_shre)
                .addOnClickListener(R.id.iv_image)
                .addOnClickListener(R.id.ll_collection)
                .addOnClickListener(R.id.ll_word);

    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Negative values are mirrored so that rounding goes half away from zero. With density
        // 2.0, -10.2dp gives -(int)(20.4 + 0.5) = -20, whereas casting -20.4 + 0.5 directly would
        // give -19.
        if (dpValue < 0)
            return -(int) (-dpValue * scale + 0.5f);
        else
            return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Implemented by the host to handle taps on grid images. It receives the tapped ImageView, the
     * grid RecyclerView, every image URL of the post and the tapped index.
     */
    public interface ItemOnClickListener {
        void onClick(ImageView iv_image, RecyclerView recyclerView, List<Object> imgList, int position);
    }
}
