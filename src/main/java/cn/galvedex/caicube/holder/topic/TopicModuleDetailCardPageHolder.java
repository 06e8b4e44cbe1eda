/*
 * Binds one topic-module news item into a list row and handles taps on it. convert looks up the
 * row's views, then queries the greenDAO ViewRecorder table by the item's recid to pick a read or
 * unread title colour. It also sets the cover, time, video length, topic tag and company source
 * according to qtype. Tapping the row inserts a ViewRecorder for the recid and opens a detail
 * screen chosen by qtype, and tapping the source opens that company's news list. Both paths share
 * one read marker: at least one ViewRecorder row with the item's recid.
 */
package cn.galvedex.caicube.holder.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.bean.TopicModuleDetailNews;
import cn.galvedex.caicube.bean.VideoBean;
import cn.galvedex.caicube.greendao.ViewRecorder;
import cn.galvedex.caicube.greendao.ViewRecorderDao;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.CompanyNewsListActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class TopicModuleDetailCardPageHolder implements IBaseCommonHolder<TopicModuleDetailNews.TopicModuleDetailNewsBean> {

    /**
     * Taken from the RecyclerView on every convert call; both click listeners use it to colour
     * text and start activities.
     */
    private Context mContext;
    /**
     * Replaced with a fresh holder of view references on every convert call, so between calls it
     * refers to the views of the row bound last.
     */
    SingelImage singelImage;

    @Override
    public void convert(BaseViewHolder helper, RecyclerView recyclerView, TopicModuleDetailNews.TopicModuleDetailNewsBean topicNewsinfo) {
        mContext = recyclerView.getContext();
        // The nested item, not the wrapper passed in, supplies every value used below; it is final
        // so the click listeners can capture it.
        final TopicModuleDetailNews.TopicModuleItemDetailNewsBean bean = topicNewsinfo.getItem();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tap before navigating. A repeat tap inserts another row with the
                // same recid, which does no harm because the read check below only tests whether
                // any row exists.
                ViewRecorderDao newRecidDao = MyApplication.getInstance().getDaoSession().getViewRecorderDao();
                ViewRecorder viewRecorder = new ViewRecorder();
                viewRecorder.setNewRecid(bean.getRecid());
                newRecidDao.insert(viewRecorder);

                if (singelImage != null) {
                    singelImage.tvNewsTitle.setTextColor(mContext.getResources().getColor(R.color.color_login_read));
                } else {
                    singelImage.tvNewsTitle.setTextColor(mContext.getResources().getColor(R.color.share_new_blace));
                }
                // qtype selects the destination. 0 opens NewsDetailActivity with news_url passed
                // through CommonUtils.getNewURL, 1 opens it with linkurl and the summary, and 2
                // opens CommonDetailActivity as a topic page. Any other value, such as 3, records
                // the view but opens nothing.
                switch (bean.getQtype()) {
                    case 0:
                        mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", bean.getTitle())
                                .putExtra("url", CommonUtils.getNewURL(bean.getNews_url()))
                                .putExtra("recid", bean.getRecid())
                                .putExtra("type", bean.getQtype())
                        );
                        break;
                    case 1:
                        mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", bean.getTitle())
                                .putExtra("url", bean.getLinkurl())
                                .putExtra("recid", bean.getRecid())
                                .putExtra("type", bean.getQtype())
                                .putExtra("summary", bean.getSummary())
                        );
                        break;
                    case 2:
                        Intent intent2 = new Intent(mContext, CommonDetailActivity.class);
                        intent2.putExtra("recid", bean.getRecid());
                        intent2.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                        mContext.startActivity(intent2);
                        break;
                }
            }
        });
        // The views are looked up again on every bind because the row view may be recycled from
        // another item.
        singelImage = new SingelImage();
        singelImage.ivNews = (RoundedImageView) helper.getView(R.id.iv_news);
        singelImage.tvNewsTitle = (TextView) helper.getView(R.id.tv_news_title);
        singelImage.tvNewsSource = (TextView) helper.getView(R.id.tv_news_source);
        singelImage.tvTime = (TextView) helper.getView(R.id.tv_time);
        singelImage.btnVoice = (FontIconView) helper.getView(R.id.btn_voice);
        singelImage.tvVideoTime = (TextView) helper.getView(R.id.tv_video_time);
        singelImage.llVideoTime = (LinearLayout) helper.getView(R.id.ll_video_time);
        singelImage.tvZT = (TextView) helper.getView(R.id.tv_zt);
        // Any exception in the steps below, such as a failed query or a number that does not
        // parse, is printed and skips the remaining steps, so those views keep what the recycled
        // row last showed.
        try {
            ViewRecorderDao newRecidDao = MyApplication.getInstance().getDaoSession().getViewRecorderDao();
            // Fetches every ViewRecorder whose NewRecid equals this item's recid; a non-empty
            // result marks the item as read.
            QueryBuilder<ViewRecorder> viewRecorderQueryBuilder = newRecidDao.queryBuilder().where(ViewRecorderDao.Properties.NewRecid.eq(bean.getRecid()));
            List<ViewRecorder> viewRecorders = viewRecorderQueryBuilder.list();


            // Only qtype 0 shows the voice button and 1, 2 and 3 hide it; any other value leaves
            // its visibility as the recycled row had it.
            switch (bean.getQtype()) {
                case 0:
                    singelImage.btnVoice.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    singelImage.btnVoice.setVisibility(View.GONE);
                    break;
                case 2:
                    singelImage.btnVoice.setVisibility(View.GONE);
                    break;
                case 3:
                    singelImage.btnVoice.setVisibility(View.GONE);
                    break;
            }
            // The topic tag shows only for qtype 2, the same value that opens a topic page on tap.
            if (bean.getQtype() == 2) {
                singelImage.tvZT.setVisibility(View.VISIBLE);
            } else {
                singelImage.tvZT.setVisibility(View.GONE);
            }
            singelImage.tvNewsTitle.setText(bean.getTitle());
            if (viewRecorders.size() > 0) {
                singelImage.tvNewsTitle.setTextColor(mContext.getResources().getColor(R.color.color_login_read));
            } else {
                singelImage.tvNewsTitle.setTextColor(mContext.getResources().getColor(R.color.share_new_blace));
            }
            final List<String> covers = bean.getCovers();
            // Glide is called only when the first cover is non-null and non-empty. Otherwise the
            // image view shows the placeholder.
            if (covers != null && covers.size() > 0 && covers.get(0) != null && !covers.get(0).equals("")) {
                GlideUtils.with(mContext, covers.get(0), R.drawable.zhanwei_normal, singelImage.ivNews);
            } else {
                singelImage.ivNews.setImageResource(R.drawable.zhanwei_normal);
            }
            singelImage.tvTime.setText(DateUtils.formatNewsTime(bean.getPubtime()));
            // qtype 3 items show the length of their first video. The duration is turned into a
            // string and parsed back as an int before DateUtils.cal formats it, and a value that
            // does not parse throws into the catch below.
            if (bean.getQtype() == 3) {
                singelImage.llVideoTime.setVisibility(View.VISIBLE);
                List<VideoBean> videos = bean.getVideos();
                if (videos != null && videos.size() > 0) {
                    String duration = videos.get(0).getDuration() + "";
                    if (duration != null && !duration.equals("")) {
                        int parseInt = Integer.parseInt(duration);
                        singelImage.tvVideoTime.setText(DateUtils.cal(parseInt));
                    }
                }
            } else {
                singelImage.llVideoTime.setVisibility(View.GONE);
            }

            // Only the first company is shown and linked, and its key and label go to
            // CompanyNewsListActivity as companyID and title. With no companies the source view is
            // hidden.
            final List<NewsBean.Company> companys = bean.getCompanys();
            if (companys != null && companys.size() > 0) {
                singelImage.tvNewsSource.setVisibility(View.VISIBLE);
                singelImage.tvNewsSource.setText(companys.get(0).getLabel());
                singelImage.tvNewsSource.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
    }

    @Override
    public int getItemLayout() {
        return R.layout.wealth_news_item_layout;
    }

    /**
     * Holds the view references of one bound row so the bind steps and the row click listener
     * share them.
     */
    public class SingelImage {
        RoundedImageView ivNews;
        TextView tvNewsTitle, tvNewsSource, tvTime, tvVideoTime, tvZT;
        LinearLayout llVideoTime;
        FontIconView btnVoice;
    }
}
