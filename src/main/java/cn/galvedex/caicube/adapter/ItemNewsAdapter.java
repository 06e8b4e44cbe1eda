/*
 * Renders a list of NewsBean items in a RecyclerView, using one of seven row layouts chosen by
 * each item's covertype. getItemViewType hands covertype to onCreateViewHolder, which builds an
 * ItemViewHolder for the matching layout; onBindViewHolder then finds that layout's views by id
 * and fills in the title, time, company tag, covers and video. Every bind also queries
 * ViewRecorderDao for records with the item's recid, and bindTitleColor uses the result to switch
 * the title between the read colour and its saved default. Two pieces of state set from outside
 * shape each bind: the isScrolling flag, which suppresses cover loading, and the optional item
 * click listener.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.bean.VideoBean;
import cn.galvedex.caicube.greendao.ViewRecorder;
import cn.galvedex.caicube.greendao.ViewRecorderDao;
import cn.galvedex.caicube.holder.BaseHolder;
import cn.galvedex.caicube.holder.ItemViewHolder;
import cn.galvedex.caicube.mvp.activity.CompanyNewsListActivity;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Each row's view references are looked up again on every bind through small throwaway groups. The
 * holder only receives the list and position through refreshData at the end of each branch.
 */
public class ItemNewsAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Used to start activities, load images through Glide/GlideUtils, read colour resources and
     * build view holders.
     */
    private Context mContext;//上下文
    /**
     * The caller's list reference is kept as is, so later changes the caller makes to it show up
     * in getItemCount and the next bind. It must not be null, because getItemCount calls size() on
     * it.
     */
    private List<NewsBean> mData;//数据列表
    /**
     * While true, the cover images for types 1, 2, 3 and 6 are not requested, so those rows keep
     * whatever the recycled view last showed. The type 5 video poster is still loaded.
     */
    private boolean isScrolling = false;//滑动状态
    /**
     * When null, row taps do nothing. The field is read at tap time, not at bind time.
     */
    private ItemNewsAdapter.OnItemClickListener onItemClickListener=null;//点击事件

    //构造方法
    public ItemNewsAdapter(Context context, List<NewsBean> mData) {
        // Neither argument is checked. A null list fails later, on the first getItemCount.
        this.mContext = context;
        this.mData = mData;
    }

    //滑动状态
    public void setScrolling(boolean scrolling) {
        // Only stores the flag and triggers no rebind. Rows bound while it was true keep their old
        // or placeholder images until they are bound again.
        isScrolling = scrolling;
    }

    //点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Takes effect even for rows that are already bound, because each row's click handler
        // reads this field when the tap happens.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 条目样式类型（对应 covertype）
     */
    public static final int SingelImage = 1;
    /**
     * These values are compared directly with NewsBean.getCovertype(), both as RecyclerView view
     * types and in the bind switch. Several names are reused by nested classes below, but in case
     * labels they mean these int constants.
     */
    public static final int ThreeImages = 2;
    public static final int BigImage = 3;
    public static final int TextOnly = 4;
    public static final int Video = 5;
    public static final int ImageOnly = 6;
    public static final int QuckNews = 7;

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case SingelImage://第一种样式：单图文Type=1
                return new ItemViewHolder(R.layout.wealth_news_item_layout, viewGroup, type, mContext);
            case ThreeImages://第二种样式：三图文Type = 2
                return new ItemViewHolder(R.layout.wealth_news_item_layout3, viewGroup, type, mContext);
            case BigImage://第三种样式：大图样式Type = 3
                return new ItemViewHolder(R.layout.wealth_news_item_layout10, viewGroup, type, mContext);
            case TextOnly://第四种样式：无图样式Type = 4
                return new ItemViewHolder(R.layout.wealth_news_item_layout7, viewGroup, type, mContext);
            case Video://第五种样式：视频大图样式Type=5
                return new ItemViewHolder(R.layout.wealth_news_item_layout2, viewGroup, type, mContext);
            case ImageOnly://第六种样式：多图样式Type=6
                return new ItemViewHolder(R.layout.wealth_news_item_layout8, viewGroup, type, mContext);
            case QuckNews://第七种样式：快讯无图样式Type=7
                return new ItemViewHolder(R.layout.wealth_news_item_layout6, viewGroup, type, mContext);
        }
        // Any covertype outside 1 to 7 still gets a holder with the single-image layout.
        // onBindViewHolder has no matching case for such a type, so only its click listener is
        // set.
        return new ItemViewHolder(R.layout.wealth_news_item_layout, viewGroup, type, mContext);
    }

    /**
     * View references for a type 1 row. A new instance is created on every bind and discarded when
     * the bind ends.
     */
    public class SingelImage {
        RoundedImageView ivNews;//新闻图片
        TextView tvNewsTitle;//新闻标题
        TextView tvTime;//发布时间
        TextView tvNewsSource;//标签
        FontIconView btnVoice;
        TextView tvVideoTime;//视频时间
        LinearLayout llVideoTime;//视频时间
        View viewLine;
        TextView tvZT;
    }

    /**
     * View references for a type 2 row, with one field per cover slot.
     */
    public class ThreeImage {
        RoundedImageView ivNews1;//新闻图片
        RoundedImageView ivNews2;//新闻图片
        RoundedImageView ivNews3;//新闻图片
        TextView tvNewsTitle;//新闻标题
        TextView tvTime;//发布时间
        TextView tvNewsSource;//标签
        FontIconView btnVoice;
        TextView tvZT;
    }

    /**
     * View references for a type 3 row, including the optional summary text and the block that
     * holds it.
     */
    public class BigImage {
        RoundedImageView ivNews;//新闻图片
        TextView tvNewsTitle;//新闻标题
        TextView tvTime;//发布时间
        TextView tvNewsSource;//标签
        FontIconView btnVoice;
        LinearLayout llVideoTime;//视频时间
        TextView tvCovertext;//摘要
        LinearLayout llCovertext;//摘要布局
    }

    /**
     * View references for a type 5 row. The player view receives a new player manager on each
     * bind.
     */
    public class VideoNews {
        VideoPlayerView videoNews;
        TextView tvNewsTitle;//新闻标题
        TextView tvTime;//发布时间
    }

    /**
     * View references shared by the type 4 and type 7 rows. Type 7 fills only the title, time and
     * voice button.
     */
    public class TextNews {
        TextView tvNewsTitle;//新闻标题
        TextView tvTime;//发布时间
        TextView tvNewsSource;//标签
        FontIconView btnVoice;
    }

    /**
     * View references for a type 6 row: three cover slots with no tag or voice button.
     */
    public class ImageOnly {
        TextView tvNewsTitle;//新闻标题
        TextView tvTime;//发布时间
        RoundedImageView ivNews1;//新闻图片
        RoundedImageView ivNews2;//新闻图片
        RoundedImageView ivNews3;//新闻图片
    }

    @Override
    public void onBindViewHolder(final BaseHolder viewHolder, final int position) {
        // The DAO query runs synchronously inside the bind, once per row each time the row is
        // bound.
        ViewRecorderDao newDao = MyApplication.getInstance().getDaoSession().getViewRecorderDao();
        final NewsBean newsItem = mData.get(position);
        // A non-empty result means this recid has at least one view record, which bindTitleColor
        // turns into the read title colour.
        List<ViewRecorder> viewList = newDao.queryBuilder().where(ViewRecorderDao.Properties.NewRecid.eq(newsItem.getRecid())).list();

        //itemView点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, mData.get(position));
                }
            }
        });

        // There is no default branch, so an unknown covertype leaves the row's views exactly as
        // the recycled holder had them.
        switch (mData.get(position).getCovertype()) {

            //第一种样式：单图文Type=1
            case SingelImage:
                // The ids must exist in wealth_news_item_layout. A missing view yields null, and
                // the first use of it inside the try is caught and printed.
                SingelImage singelImage = new SingelImage();
                singelImage.ivNews = viewHolder.itemView.findViewById(R.id.iv_news);
                singelImage.tvNewsTitle = viewHolder.itemView.findViewById(R.id.tv_news_title);
                singelImage.tvNewsSource = viewHolder.itemView.findViewById(R.id.tv_news_source);
                singelImage.tvTime = viewHolder.itemView.findViewById(R.id.tv_time);
                singelImage.btnVoice = viewHolder.itemView.findViewById(R.id.btn_voice);
                singelImage.tvVideoTime = viewHolder.itemView.findViewById(R.id.tv_video_time);
                singelImage.llVideoTime = viewHolder.itemView.findViewById(R.id.ll_video_time);
                singelImage.viewLine = viewHolder.itemView.findViewById(R.id.view_line);
                singelImage.tvZT = viewHolder.itemView.findViewById(R.id.tv_zt);

                //过滤添加数据
                try {
                    //按 qtype 显示或隐藏语音按钮
                    switch (mData.get(position).getQtype()) {
                        // qtype 0 shows the voice button and 1, 2 and 3 hide it. Any other value
                        // leaves the visibility the recycled view already had.
                        case 0:
                            singelImage.btnVoice.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                        case 2:
                            singelImage.btnVoice.setVisibility(View.GONE);
                            break;
                        case 3:
                            singelImage.btnVoice.setVisibility(View.GONE);
                            break;
                    }
                    // The last row hides its divider with INVISIBLE, which keeps the divider's
                    // space in the layout instead of collapsing it.
                    if (position == mData.size() - 1) {
                        singelImage.viewLine.setVisibility(View.INVISIBLE);
                    } else {
                        singelImage.viewLine.setVisibility(View.VISIBLE);
                    }
                    // The tv_zt marker is shown only for qtype 2 and hidden for every other value,
                    // so recycled rows are always reset.
                    if (mData.get(position).getQtype() == 2) {
                        singelImage.tvZT.setVisibility(View.VISIBLE);
                    } else {
                        singelImage.tvZT.setVisibility(View.GONE);
                    }
                    //设置新闻标题
                    singelImage.tvNewsTitle.setText(mData.get(position).getTitle());
                    bindTitleColor(singelImage.tvNewsTitle, viewList);

                    //设置图片
                    List<String> imagesUrl = mData.get(position).getCovers();
                    // Only the first cover is used here. If it is null or empty, or the list is
                    // scrolling, ivNews is not reset and keeps the recycled row's image.
                    if (imagesUrl != null && imagesUrl.size() > 0) {
                        if (imagesUrl.get(0) != null && !imagesUrl.get(0).equals("") && !isScrolling) {
                            GlideUtils.with(mContext, imagesUrl.get(0), R.drawable.zhanwei_normal, singelImage.ivNews);
                        }
                    }

                    //设置发布时间
                    singelImage.tvTime.setText(DateUtils.formatNewsTime(mData.get(position).getPubtime()));

                    //设置视频时间
                    if (mData.get(position).getQtype() == 3) {
                        singelImage.llVideoTime.setVisibility(View.VISIBLE);
                        List<VideoBean> videos = mData.get(position).getVideos();
                        if (videos != null && videos.size() > 0) {
                            // The duration is converted to its string form and parsed back to an
                            // int, so 125 becomes "125" and then 125 before it goes to
                            // DateUtils.cal. A string that isn't a plain integer makes parseInt
                            // throw, the catch takes over, and the company tag below is left
                            // unfilled.
                            String duration = videos.get(0).getDuration() + "";
                            if (null != duration && !duration.equals("")) {
                                int time = Integer.parseInt(duration);
                                singelImage.tvVideoTime.setText(DateUtils.cal(time));
                            }
                        }
                    } else {
                        // Every qtype other than 3 hides the duration block.
                        singelImage.llVideoTime.setVisibility(View.GONE);
                    }

                    //设置标签
                    final List<NewsBean.Company> companys = mData.get(position).getCompanys();
                    // Only the first company is shown. Tapping the tag opens
                    // CompanyNewsListActivity with that company's key as "companyID" and its label
                    // as "title".
                    if (companys != null && companys.size() > 0) {
                        singelImage.tvNewsSource.setVisibility(View.VISIBLE);
                        singelImage.tvNewsSource.setText(companys.get(0).getLabel());
                        singelImage.tvNewsSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, CompanyNewsListActivity.class)
                                        .putExtra("companyID", companys.get(0).getKey())
                                        .putExtra("title", companys.get(0).getLabel()));
                            }
                        });
                    } else {
                        singelImage.tvNewsSource.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hands the whole list and the current index to the holder.
                viewHolder.refreshData(mData, position);

                break;

            //第二种样式：三图文Type = 2
            case ThreeImages:
                // The ids must exist in wealth_news_item_layout3.
                ThreeImage threeImage = new ThreeImage();
                threeImage.ivNews1 = viewHolder.itemView.findViewById(R.id.iv_news1);
                threeImage.ivNews2 = viewHolder.itemView.findViewById(R.id.iv_news2);
                threeImage.ivNews3 = viewHolder.itemView.findViewById(R.id.iv_news3);
                threeImage.tvNewsTitle = viewHolder.itemView.findViewById(R.id.tv_news_title);
                threeImage.tvNewsSource = viewHolder.itemView.findViewById(R.id.tv_news_source);
                threeImage.tvTime = viewHolder.itemView.findViewById(R.id.tv_time);
                threeImage.btnVoice = viewHolder.itemView.findViewById(R.id.btn_voice);
                threeImage.tvZT = viewHolder.itemView.findViewById(R.id.tv_zt);

                if (mData.get(position).getQtype() == 2) {
                    threeImage.tvZT.setVisibility(View.VISIBLE);
                } else {
                    threeImage.tvZT.setVisibility(View.GONE);
                }

                //规整图片尺寸
                int layoutWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(42)) / 3;
                int layoutHeight = layoutWidth * 74 / 111;
                // The casts require the images to sit directly in a LinearLayout. This code lies
                // outside the try, so a ClassCastException here is not caught.
                LinearLayout.LayoutParams ivNews1 = (LinearLayout.LayoutParams) threeImage.ivNews1.getLayoutParams();
                ivNews1.width = layoutWidth;
                ivNews1.height = layoutHeight;
                // The top margin is a raw 5 pixels, while the 6dp left gaps on the second and
                // third images are converted to pixels.
                ivNews1.setMargins(0, 5, 0, 0);
                threeImage.ivNews1.setLayoutParams(ivNews1);
                LinearLayout.LayoutParams ivNews2 = (LinearLayout.LayoutParams) threeImage.ivNews2.getLayoutParams();
                ivNews2.width = layoutWidth;
                ivNews2.height = layoutHeight;
                ivNews2.setMargins(ConvertUtils.dp2px(6), 5, 0, 0);
                threeImage.ivNews2.setLayoutParams(ivNews2);
                LinearLayout.LayoutParams ivNews3 = (LinearLayout.LayoutParams) threeImage.ivNews3.getLayoutParams();
                ivNews3.width = layoutWidth;
                ivNews3.height = layoutHeight;
                ivNews3.setMargins(ConvertUtils.dp2px(6), 5, 0, 0);
                threeImage.ivNews3.setLayoutParams(ivNews3);

                //设置数据
                final NewsBean itemNew = mData.get(position);
                try {
                    //标题
                    threeImage.tvNewsTitle.setText(mData.get(position).getTitle());
                    bindTitleColor(threeImage.tvNewsTitle, viewList);
                    //发布时间
                    threeImage.tvTime.setText(DateUtils.formatNewsTime(mData.get(position).getPubtime()));
                    //标签
                    final List<NewsBean.Company> companies = mData.get(position).getCompanys();
                    // The tag text comes from the first company. This layout sets no click
                    // listener on it.
                    if (companies != null && companies.size() > 0) {
                        threeImage.tvNewsSource.setVisibility(View.VISIBLE);
                        threeImage.tvNewsSource.setText(companies.get(0).getLabel());
                    } else {
                        threeImage.tvNewsSource.setVisibility(View.GONE);
                    }
                    //设置图片
                    List<String> list = mData.get(position).getCovers();
                    if (list != null && list.size() > 0) {
                        // While scrolling, none of the three slots is touched, including the
                        // placeholder resets below.
                        if (!isScrolling) {
                            if (list.get(0) != null && !list.get(0).equals("")) {
                                // Slot 1 has no else branch: a null or empty first URL leaves the
                                // recycled image in place, unlike slots 2 and 3.
                                GlideUtils.with(mContext, list.get(0), R.drawable.zhanwei_normal, threeImage.ivNews1);
                            }
                            if (list.size() > 1 && list.get(1) != null && !list.get(1).equals("")) {
                                GlideUtils.with(mContext, list.get(1), R.drawable.zhanwei_normal, threeImage.ivNews2);
                            } else {
                                threeImage.ivNews2.setImageResource(R.drawable.zhanwei_normal);
                            }
                            // A missing, null or empty URL shows the placeholder in that slot, not
                            // the image a recycled row had.
                            if (list.size() > 2 && list.get(2) != null && !list.get(2).equals("")) {
                                GlideUtils.with(mContext, list.get(2), R.drawable.zhanwei_normal, threeImage.ivNews3);
                            } else {
                                threeImage.ivNews3.setImageResource(R.drawable.zhanwei_normal);
                            }
                        }
                    }
                    //按 qtype 显示或隐藏语音按钮
                    switch (mData.get(position).getQtype()) {
                        case 0:
                            threeImage.btnVoice.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                        case 2:
                            threeImage.btnVoice.setVisibility(View.GONE);
                            break;
                        case 3:
                            threeImage.btnVoice.setVisibility(View.GONE);
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                viewHolder.refreshData(mData, position);
                break;

            //第三种样式：大图Type = 3
            case BigImage:
                // The ids must exist in wealth_news_item_layout10.
                BigImage bigImage = new BigImage();
                bigImage.ivNews = viewHolder.itemView.findViewById(R.id.iv_news);
                bigImage.tvNewsTitle = viewHolder.itemView.findViewById(R.id.tv_news_title);
                bigImage.tvNewsSource = viewHolder.itemView.findViewById(R.id.tv_news_source);
                bigImage.tvTime = viewHolder.itemView.findViewById(R.id.tv_time);
                bigImage.btnVoice=viewHolder.itemView.findViewById(R.id.btn_voice);
                bigImage.llVideoTime = viewHolder.itemView.findViewById(R.id.ll_video_time);
                // The video-duration block is always hidden for this type, whatever the qtype.
                bigImage.llVideoTime.setVisibility(View.GONE);
                bigImage.tvCovertext = viewHolder.itemView.findViewById(R.id.tv_covertext);
                bigImage.llCovertext= viewHolder.itemView.findViewById(R.id.ll_covertext);

                // Sets the image height to half the screen width, so a 1080px screen gives 540px
                // and a 2:1 image. The new params replace the ones from the layout file, so any
                // XML rules or margins on the image are dropped.
                RelativeLayout.LayoutParams bigImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() / 2);
                bigImage.ivNews.setLayoutParams(bigImageParams);

                try {
                    //标题
                    bigImage.tvNewsTitle.setText(mData.get(position).getTitle());

                    bindTitleColor(bigImage.tvNewsTitle, viewList);
                    //发布时间
                    bigImage.tvTime.setText(DateUtils.formatNewsTime(mData.get(position).getPubtime()));
                    //标签
                    final List<NewsBean.Company> companies = mData.get(position).getCompanys();
                    if (companies != null && companies.size() > 0) {
                        bigImage.tvNewsSource.setVisibility(View.VISIBLE);
                        bigImage.tvNewsSource.setText(companies.get(0).getLabel());
                    } else {
                        bigImage.tvNewsSource.setVisibility(View.GONE);
                    }
                    // In this type the voice button follows tovoice == 1 rather than qtype, and
                    // its click handler has an empty body.
                    if(mData.get(position).getTovoice()==1) {
                        bigImage.btnVoice.setVisibility(View.VISIBLE);
                        bigImage.btnVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }else{
                        bigImage.btnVoice.setVisibility(View.GONE);
                    }
                    //设置图片
                    List<String> list = mData.get(position).getCovers();
                    if (list != null && list.size() > 0) {
                        if (list.get(0) != null && !list.get(0).equals("")) {
                            if (!isScrolling) {
                                // Uses the large placeholder, zhanwei_big, instead of
                                // zhanwei_normal, and skips the load while scrolling.
                                GlideUtils.with(mContext, list.get(0), R.drawable.zhanwei_big, bigImage.ivNews);
                            }
                        }
                    }

                    // The summary block is shown only when covertext is non-null and non-empty,
                    // and is otherwise collapsed with GONE.
                    if(mData.get(position).getCovertext()!=null&&!mData.get(position).getCovertext().equals("")){
                        bigImage.llCovertext.setVisibility(View.VISIBLE);
                        bigImage.tvCovertext.setText(mData.get(position).getCovertext());
                    } else {
                        bigImage.llCovertext.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                viewHolder.refreshData(mData, position);
                break;


            //第四种样式：无图样式Type = 4
            case TextOnly:
                // The ids must exist in wealth_news_item_layout7.
                TextNews textNews = new TextNews();
                textNews.tvNewsTitle = viewHolder.itemView.findViewById(R.id.tv_news_title);
                // bindTitleColor runs outside the try, before the title text is set; the colour
                // depends only on viewList, not on the text.
                bindTitleColor(textNews.tvNewsTitle, viewList);

                textNews.tvNewsSource = viewHolder.itemView.findViewById(R.id.tv_news_source);
                textNews.tvTime = viewHolder.itemView.findViewById(R.id.tv_time);
                textNews.btnVoice = viewHolder.itemView.findViewById(R.id.btn_voice);
                //加载显示数据
                final NewsBean textNewsBean = mData.get(position);
                try {
                    //设置标题
                    textNews.tvNewsTitle.setText(mData.get(position).getTitle());
                    //设置发布时间
                    textNews.tvTime.setText(DateUtils.formatNewsTime(mData.get(position).getPubtime()));
                    //标签
                    final List<NewsBean.Company> companies = mData.get(position).getCompanys();
                    // Like type 1, the tag shows the first company and opens
                    // CompanyNewsListActivity with its key and label.
                    if (companies != null && companies.size() > 0) {
                        textNews.tvNewsSource.setVisibility(View.VISIBLE);
                        textNews.tvNewsSource.setText(companies.get(0).getLabel());
                        textNews.tvNewsSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, CompanyNewsListActivity.class)
                                        .putExtra("companyID", companies.get(0).getKey())
                                        .putExtra("title", companies.get(0).getLabel()));
                            }
                        });
                    } else {
                        textNews.tvNewsSource.setVisibility(View.GONE);
                    }

                    // The voice button follows tovoice == 1, as in type 3, and its click handler
                    // has an empty body.
                    if (mData.get(position).getTovoice() == 1) {
                        textNews.btnVoice.setVisibility(View.VISIBLE);
                        textNews.btnVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        textNews.btnVoice.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                viewHolder.refreshData(mData, position);
                break;

            //第五种样式：视频大图样式（视频）Type=5
            case Video:
                // The ids must exist in wealth_news_item_layout2.
                VideoNews videoNews = new VideoNews();
                videoNews.videoNews = viewHolder.itemView.findViewById(R.id.video_news);
                videoNews.tvNewsTitle = viewHolder.itemView.findViewById(R.id.tv_news_title);
                videoNews.tvTime = viewHolder.itemView.findViewById(R.id.tv_time);

                // Gives the player the same height rule as the big image: half the screen width,
                // with the XML layout params replaced.
                RelativeLayout.LayoutParams videoImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() / 2);
                videoNews.videoNews.setLayoutParams(videoImageParams);

                try {
                    videoNews.tvNewsTitle.setText(mData.get(position).getTitle());
                    bindTitleColor(videoNews.tvNewsTitle, viewList);
                    videoNews.tvTime.setText(DateUtils.formatNewsTime(mData.get(position).getPubtime()));
                    //获取视频和视频图
                    if (mData.get(position).getQtype() == 3) {
                        // A null or empty video list throws at videos.get(0), which the catch
                        // below prints, leaving the preview image unset.
                        List<VideoBean> videos = mData.get(position).getVideos();

                        // A new player manager is created for this view on every bind of a qtype 3
                        // row, and only the first video's source URL is given to it.
                        ExoUserPlayer videoPlayerManager = new VideoPlayerManager.Builder(0, videoNews.videoNews)
                                .setVerticalFullScreen(false)
                                .create();
                        videoPlayerManager.setPlayUri(videos.get(0).getSrcurl());

                        videoNews.videoNews.setWGh(true);//填充宽或者高
                        videoNews.videoNews.setVerticalFullScreen(false);//关闭竖屏全屏播放
                        videoNews.tvTime.setText(DateUtils.formatNewsTime(mData.get(position).getPubtime()));

                        // The poster is loaded through Glide directly, with zhanwei_hor_img as the
                        // placeholder, and is loaded even while isScrolling is true.
                        Glide.with(mContext).load(videos.get(0).getPoster()).placeholder(R.drawable.zhanwei_hor_img).into(videoNews.videoNews.getPreviewImage());

                        // Of the player callbacks, only onPlayerError has a body, which prints the
                        // playback exception.
                        videoPlayerManager.addVideoInfoListener(new VideoInfoListener() {
                            @Override
                            public void onPlayStart(long currPosition) {

                            }


                            @Override
                            public void isPlaying(boolean playWhenReady) {

                            }

                            @Override
                            public void onLoadingChanged() {

                            }

                            @Override
                            public void onPlayerError(ExoPlaybackException e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onPlayEnd() {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                viewHolder.refreshData(mData, position);
                break;

            //第六种样式：多图样式(图集)Type=6
            case ImageOnly:
                // The ids must exist in wealth_news_item_layout8. Unlike type 2, the image sizes
                // are not changed in code and come from the layout file.
                ImageOnly imageOnly = new ImageOnly();
                imageOnly.ivNews1 = viewHolder.itemView.findViewById(R.id.iv_news1);
                imageOnly.ivNews2 = viewHolder.itemView.findViewById(R.id.iv_news2);
                imageOnly.ivNews3 = viewHolder.itemView.findViewById(R.id.iv_news3);
                imageOnly.tvNewsTitle = viewHolder.itemView.findViewById(R.id.tv_news_title);
                imageOnly.tvTime = viewHolder.itemView.findViewById(R.id.tv_time);

                //加载显示数据
                final NewsBean data = mData.get(position);
                try {
                    //标题
                    imageOnly.tvNewsTitle.setText(mData.get(position).getTitle());
                    bindTitleColor(imageOnly.tvNewsTitle, viewList);
                    //发布时间
                    imageOnly.tvTime.setText(DateUtils.formatNewsTime(mData.get(position).getPubtime()));
                    //设置图片
                    List<String> imageList = mData.get(position).getCovers();
                    // Same slot rules as type 2: nothing changes while scrolling, slot 1 keeps its
                    // old image on a null or empty URL, and slots 2 and 3 fall back to the
                    // placeholder.
                    if (imageList != null && imageList.size() > 0) {
                        if (!isScrolling) {
                            if (imageList.get(0) != null && !imageList.get(0).equals("")) {
                                GlideUtils.with(mContext, imageList.get(0), R.drawable.zhanwei_normal, imageOnly.ivNews1);
                            }
                            if (imageList.size() > 1 && imageList.get(1) != null && !imageList.get(1).equals("")) {
                                GlideUtils.with(mContext, imageList.get(1), R.drawable.zhanwei_normal, imageOnly.ivNews2);
                            } else {
                                imageOnly.ivNews2.setImageResource(R.drawable.zhanwei_normal);
                            }
                            if (imageList.size() > 2 && imageList.get(2) != null && !imageList.get(2).equals("")) {
                                GlideUtils.with(mContext, imageList.get(2), R.drawable.zhanwei_normal, imageOnly.ivNews3);
                            } else {
                                imageOnly.ivNews3.setImageResource(R.drawable.zhanwei_normal);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                viewHolder.refreshData(mData, position);

                break;

            //第七种样式：快讯无图样式Type=7
            case QuckNews:
                // Reuses the TextNews group but does not look up tv_news_source, so this layout
                // shows no company tag.
                TextNews quckNews = new TextNews();
                quckNews.tvNewsTitle = viewHolder.itemView.findViewById(R.id.tv_news_title);
                quckNews.tvTime = viewHolder.itemView.findViewById(R.id.tv_time);
                // The voice button's visibility is never set here. It gets a click handler with an
                // empty body and otherwise keeps what the layout or the recycled row gave it.
                quckNews.btnVoice = viewHolder.itemView.findViewById(R.id.btn_voice);

                //加载显示数据
                try {
                    //设置标题
                    quckNews.tvNewsTitle.setText(mData.get(position).getTitle());
                    bindTitleColor(quckNews.tvNewsTitle, viewList);
                    //设置发布时间
                    quckNews.tvTime.setText(DateUtils.formatNewsTime(mData.get(position).getPubtime()));
                    //标签
                    final List<NewsBean.Company> companies = mData.get(position).getCompanys();
                    quckNews.btnVoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                viewHolder.refreshData(mData, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the shared list, so a caller that changes the list must
        // notify the adapter to keep it in step.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns covertype unchanged, so the view type values are exactly the NewsBean covertype
        // values.
        return mData.get(position).getCovertype();
    }

    /**
     * The first time a given TextView passes through here, its original ColorStateList is stored
     * under the tag key R.id.tv_news_title. Because holders are recycled, restoring from this tag
     * lets a title that turned to the read colour get its default back when it later shows an
     * unread item.
     */
    private void bindTitleColor(TextView title, List<ViewRecorder> viewList) {
        if (title.getTag(R.id.tv_news_title) == null) {
            title.setTag(R.id.tv_news_title, title.getTextColors());
        }
        // A non-empty record list sets color_login_read. Otherwise the saved original colours are
        // put back, so a reused row always ends up matching the item's read state.
        if (viewList != null && viewList.size() > 0) {
            title.setTextColor(mContext.getResources().getColor(R.color.color_login_read));
        } else {
            title.setTextColor((ColorStateList) title.getTag(R.id.tv_news_title));
        }
    }

    //点击接口
    public interface OnItemClickListener {
        /**
         * Receives the position from bind time and the element mData holds at that index when the
         * tap happens.
         */
        void onItemClick(int position, NewsBean newsBean);
    }
}
