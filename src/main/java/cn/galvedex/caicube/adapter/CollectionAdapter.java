/*
 * Binds each favourited entry into a row of a list and chooses which part of the row layout to
 * show. The item's content_type picks between the news block (0 or 2) and the post block (3 or 4).
 * Inside the post block, the nested content type picks images, a document, a link or a video.
 * Annotations get their own nested CollectionAnnotationsAdapter, and tapping one opens
 * NewsDetailsActivity. Taps on the two- and three-column image grids (CollectionTwoAdapter,
 * CollectionThreeAdapter) go to ItemOnClickListener together with the ordered list of image URLs.
 * The row's other tap targets are registered as child clicks for the host to handle.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.FavoritelistBean;
import cn.galvedex.caicube.mvp.activity.NewsDetailsActivity;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.widget.ExpandTextView;
import cn.galvedex.caicube.widget.NoTouchRecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<FavoritelistBean.DataBeanX.DataBean, BaseViewHolder> {
    /**
     * Used to build the nested layout managers and adapters, and as the start point for the
     * details Intent, so it must not be null.
     */
    private Context context;
    /**
     * Receives taps on the multi-image grids; it is called without a null check, so one must be
     * supplied whenever rows can show two or more images.
     */
    private ItemOnClickListener itemOnClickListener;

    public CollectionAdapter(int layoutResId, List<FavoritelistBean.DataBeanX.DataBean> data, Context context, ItemOnClickListener itemOnClickListener) {
        super(layoutResId, data);
        this.context = context;
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoritelistBean.DataBeanX.DataBean item) {
        // Rows are recycled, so every branch below sets each section's visibility explicitly; a
        // section left untouched keeps whatever the row's previous item gave it.
        RecyclerView recyclerView = helper.getView(R.id.item_recyclerview);  //多图
        RelativeLayout imageOneLayout = helper.getView(R.id.rl_imag_one);  //一张图
        LinearLayout wordLayout = helper.getView(R.id.ll_word);  //word
        RelativeLayout videoLayout = helper.getView(R.id.rl_video);  //video
        LinearLayout itemLayout = helper.getView(R.id.ll_item);
        RelativeLayout newsLayout = helper.getView(R.id.rl_item);

        ImageView imageView = helper.getView(R.id.iv_image); //单张图
        TextView word_name = helper.getView(R.id.tv_word_name);//word文档名称
        NoTouchRecyclerView annotationRecyclerView = helper.getView(R.id.rv_annotation);

        // Any content_type other than 0, 2, 3 or 4 matches neither branch below, so itemLayout and
        // newsLayout keep the visibility from the row's previous bind.
        int content_type = item.getContent_type(); //新闻类型0 2   观点文档3  研报视频 4

        ExpandableTextView tvSummary = helper.getView(R.id.tv_summary);
        VideoPlayerView videoPlayerView = helper.getView(R.id.exo_play_context_id);

        ImageView tagImage = helper.getView(R.id.iv_word_tag);

        TextView tvAnnotation = helper.getView(R.id.tv_annotation);//标注
        ImageView ivCollection = helper.getView(R.id.iv_collection);

        TextView tvPosition = helper.getView(R.id.tv_position);//职位
        TextView tvName = helper.getView(R.id.tv_name);//名称
        TextView tvTime = helper.getView(R.id.tv_time);//时间

        TextView tvNewsTitle = helper.getView(R.id.tv_news_title);
        RoundedImageView ivNews = helper.getView(R.id.iv_news);
        TextView tvNewsTime = helper.getView(R.id.tv_news_time);

        ExpandTextView tvContent = helper.getView(R.id.et_summary);

        RoundedImageView ivHead = helper.getView(R.id.civ_head);
        ImageView iv_long = helper.getView(R.id.iv_long);
        // The getters on this object are called right away, so each item needs a non-null content
        // object.
        FavoritelistBean.DataBeanX.DataBean.ContentBeanX content = item.getContent();
        String summary = content.getSummary();
        boolean isCollect = content.isIs_collect();
        String senderHeader = content.getSender_header();
        String senderName = content.getSender_name();
        String updateTime = content.getUpdate_time();
        tvPosition.setText(content.getSender_type());
        tvName.setText(senderName);

        // Loads the sender avatar, falling back to the icon_user drawable.
        GlideUtils.with(mContext, senderHeader, R.drawable.icon_user, ivHead);
        // With a null update time the time text is left as the recycled row had it; a time that
        // fails to parse clears it.
        if (updateTime != null) {
            try {
                tvTime.setText(DateUtils.formatNewsTime1(updateTime));
            } catch (ParseException e) {
                e.printStackTrace();
                tvTime.setText("");
            }
        }

        List<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.AnnotationsBean> annotations = content.getAnnotations();
        // A null or empty annotation list hides both the label and the list.
        if (annotations != null) {
            if (annotations.size() > 0) {
                tvAnnotation.setVisibility(View.VISIBLE);
                annotationRecyclerView.setVisibility(View.VISIBLE);
                // A new layout manager and annotations adapter are built on every bind, so the
                // list always reflects this item's annotations.
                annotationRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                CollectionAnnotationsAdapter collectionAnnotationsAdapter = new CollectionAnnotationsAdapter(R.layout.item_annotation, annotations, context);
                annotationRecyclerView.setAdapter(collectionAnnotationsAdapter);
                // The listener captures this row's item rather than the tapped annotation, so
                // every annotation in the row opens the same entry.
                collectionAnnotationsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        FavoritelistBean.DataBeanX.DataBean.ContentBeanX itemContent = item.getContent();
                        Intent intent = new Intent(context, NewsDetailsActivity.class);
                        // The content id is sent as a String: for example, id 42 becomes "42".
                        intent.putExtra("report_id", "" + itemContent.getId());
                        int itemContentType = item.getContent_type();
                        // IsFinancing is false for type 3 and true for type 4; for types 0 and 2
                        // the extra is not added at all.
                        if (itemContentType == 3) {
                            intent.putExtra("IsFinancing", false);
                        } else if (itemContentType == 4) {
                            intent.putExtra("IsFinancing", true);
                        }
                        context.startActivity(intent);
                    }
                });
            } else {
                tvAnnotation.setVisibility(View.GONE);
                annotationRecyclerView.setVisibility(View.GONE);
            }
        } else {
            tvAnnotation.setVisibility(View.GONE);
            annotationRecyclerView.setVisibility(View.GONE);
        }
        tvSummary.setContent(summary);


        // Chooses the filled or the plain star icon from is_collect.
        if (isCollect) {
            ivCollection.setImageResource(R.mipmap.ic_collection_s);
        } else {
            ivCollection.setImageResource(R.mipmap.ic_collection);
        }
        // News rows hide the post block and only fill in the title, the first cover and the
        // publish time.
        if (content_type == 0 || content_type == 2) {
            itemLayout.setVisibility(View.GONE);
            newsLayout.setVisibility(View.VISIBLE);

            String news_title = content.getTitle();
            tvNewsTitle.setText(news_title);
            List<String> covers = content.getCovers();
            String pubtime = content.getPubtime();

            // Only the first cover is loaded. With an empty list the image view shows the
            // placeholder.
            if (covers.size() > 0) {
                String url = covers.get(0);
                GlideUtils.with(context, url, ivNews);
            } else {
                ivNews.setImageResource(R.drawable.zhanwei_normal);
            }
            // A null pubtime leaves the recycled time text in place, and a parse failure clears
            // it.
            if (pubtime != null) {
                try {
                    tvNewsTime.setText(DateUtils.formatNewsTime(pubtime));
                } catch (ParseException e) {
                    e.printStackTrace();
                    tvNewsTime.setText("");
                }
            }
        } else if (content_type == 3 || content_type == 4) {
            itemLayout.setVisibility(View.VISIBLE);
            newsLayout.setVisibility(View.GONE);

            // This is the nested content's own type, separate from the item's content_type checked
            // above.
            int contentType = content.getContent_type();
            if (contentType == 1) {//图片
                List<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean.ImagesBean> images = content.getContent().getImages();

                // The image count picks the layout: 1 uses the single-image view, 2 or 4 a
                // two-column grid, and 3, 5 or more a three-column grid. An empty list hides all
                // four sections.
                if (images.size() > 0) {//展示图片
                    if (images.size() == 1) {

                        recyclerView.setVisibility(View.GONE);
                        imageOneLayout.setVisibility(View.VISIBLE);
                        wordLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);

                        FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean.ImagesBean imagesBean = images.get(0);
                        String imageUrl = imagesBean.getImage_url();
                        // A fixed query suffix is appended to the image URL before loading.
                        GlideUtils.with(mContext, imageUrl + "?imageView2/1/w/500/h/500", imageView);
                        int imageHeight = imagesBean.getHeight();
                        // Compares the image height reported by the bean with the screen height in
                        // pixels: a height of 4000 on a 2340-pixel screen shows the iv_long
                        // marker.
                        if (imageHeight > ScreenUtils.getScreenHeight()) {
                            iv_long.setVisibility(View.VISIBLE);

                        } else {
                            iv_long.setVisibility(View.GONE);
                        }
                    } else if (images.size() == 2 || images.size() == 4) {
                        recyclerView.setVisibility(View.VISIBLE);
                        imageOneLayout.setVisibility(View.GONE);
                        wordLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                        CollectionTwoAdapter vipNewsAdapter = new CollectionTwoAdapter(R.layout.item_vipnewstwo, images, context);
                        recyclerView.setAdapter(vipNewsAdapter);
                        // The URL list is built from the grid adapter's data in the same order, so
                        // a tapped position indexes the matching URL.
                        List<Object> imgList = new ArrayList<>();
                        List<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean.ImagesBean> data = vipNewsAdapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            imgList.add(data.get(i).getImage_url());
                        }
                        vipNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                ImageView imageView = view.findViewById(R.id.ic_image);
                                // Hands over the tapped cell's image view, the grid and the full
                                // URL list, so the receiver can work from any image in the set.
                                itemOnClickListener.onClick(imageView, recyclerView, imgList, position);
                            }
                        });
                    } else {

                        recyclerView.setVisibility(View.VISIBLE);
                        imageOneLayout.setVisibility(View.GONE);
                        wordLayout.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                        CollectionThreeAdapter collectionThreeAdapter = new CollectionThreeAdapter(R.layout.item_vipnewsthree, images, context);
                        recyclerView.setAdapter(collectionThreeAdapter);
                        // Same URL list and callback as the two-column case, here for the
                        // three-column grid.
                        List<Object> imgList = new ArrayList<>();
                        List<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean.ImagesBean> data = collectionThreeAdapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            imgList.add(data.get(i).getImage_url());
                        }
                        collectionThreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                ImageView imageView = view.findViewById(R.id.ic_image);
                                itemOnClickListener.onClick(imageView, recyclerView, imgList, position);
                            }
                        });
                    }

                } else {
                    // With no images all four inner sections are hidden, but itemLayout stays
                    // visible.
                    recyclerView.setVisibility(View.GONE);
                    imageOneLayout.setVisibility(View.GONE);
                    wordLayout.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                }
            } else if (contentType == 2) { //word
                itemLayout.setVisibility(View.VISIBLE);
                newsLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                imageOneLayout.setVisibility(View.GONE);
                wordLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean contentBeanword = content.getContent();

                word_name.setText(contentBeanword.getName());
                // Values 1 to 4 and 99 each select a tag icon; any other value leaves the tag
                // image from the recycled row.
                int document_type = contentBeanword.getDocument_type();
                if (document_type == 1) {
                    tagImage.setImageResource(R.mipmap.ic_vip_tag_w);
                } else if (document_type == 2) {
                    tagImage.setImageResource(R.mipmap.ic_vip_tag_x);
                } else if (document_type == 3) {
                    tagImage.setImageResource(R.mipmap.ic_vip_tag_p);
                } else if (document_type == 4) {
                    tagImage.setImageResource(R.mipmap.ic_vip_tag_l);
                } else if (document_type == 99) {
                    tagImage.setImageResource(R.mipmap.ic_lianjie);
                }
            } else if (contentType == 3) {
                itemLayout.setVisibility(View.VISIBLE);
                newsLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                imageOneLayout.setVisibility(View.GONE);
                wordLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                // Type 3 reuses the document section and always shows the link icon.
                word_name.setText(content.getContent().getName());
                tagImage.setImageResource(R.mipmap.ic_lianjie);
            } else if (contentType == 4) {  //video
                itemLayout.setVisibility(View.VISIBLE);
                newsLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                imageOneLayout.setVisibility(View.GONE);
                wordLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean videocontentBeanword = content.getContent();
                String main_img_url = videocontentBeanword.getMain_img_url();
                String videoUrl = videocontentBeanword.getVideo_url();

                // A new player is created for this row's player view on every bind, with its URI
                // and the adapter position as its tag.
                ExoUserPlayer player = new VideoPlayerManager.Builder(0, videoPlayerView).create();
                player.setPlayUri(videoUrl);
                player.setTag(helper.getAdapterPosition());

                player.setTag(helper.getAdapterPosition());
                videoPlayerView.setTitle(summary);
                videoPlayerView.setWGh(true);
                // Loads the cover image into the player's preview before playback starts.
                Glide.with(context).load(main_img_url).into(videoPlayerView.getPreviewImage());

                player.addVideoInfoListener(new VideoInfoListener() {
                    @Override
                    public void onPlayStart(long l) {
                    }

                    @Override
                    public void isPlaying(boolean b) {
                    }

                    @Override
                    public void onLoadingChanged() {
                    }

                    @Override
                    public void onPlayEnd() {
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException e) {
                    }
                });
            }
        }
        // Taps on these views reach whatever OnItemChildClickListener the host sets on this
        // adapter; the view ids tell them apart.
        helper.addOnClickListener(R.id.ll_pinglun).addOnClickListener(R.id.ll_shre).addOnClickListener(R.id.iv_image).addOnClickListener(R.id.ll_collection)
                .addOnClickListener(R.id.ll_word);

    }

    /**
     * Callback for image-grid taps; the list holds the image URL Strings in grid order.
     */
    public interface ItemOnClickListener {
        void onClick(ImageView imageView, RecyclerView recyclerView, List<Object> list, int position);
    }
}
