/*
 * Binds one topic module as a card: a title, then one freshly inflated article row per entry in
 * the module's article list, all added to ll_container. Each row is filled from its article bean,
 * and the ViewRecorder table decides whether its title shows the read colour. Tapping a row stores
 * its recid in that same table and opens a screen chosen by qtype, so the read look also holds on
 * the next bind. Below the rows, the divider and the see-more row are shown or hidden from the
 * card's adapter position and its article count. mContext is taken from the RecyclerView on every
 * bind and is shared with the click listeners.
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
import cn.galvedex.caicube.adapter.CommonNewsAdapter;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.bean.TopicDetailNews;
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
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TopicDetailCardPageHolder implements IBaseCommonHolder<TopicDetailNews.TopicDetailBean> {
    /**
     * Reassigned from the RecyclerView on each convert, so the row and company click listeners
     * always use the context of the latest bind.
     */
    private Context mContext;

    @Override
    public int getItemLayout() {
        return R.layout.item_topic_detail_page;
    }

    @Override
    public void convert(final BaseViewHolder helper, RecyclerView recyclerview, final TopicDetailNews.TopicDetailBean item) {
        mContext = recyclerview.getContext();
        TextView tv_card_title = helper.getView(R.id.tv_card_title);
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        // The container is emptied before the null checks, so a reused card never keeps rows from
        // an earlier item; on these early returns the title, see-more row and divider keep
        // whatever visibility they had before.
        ll_container.removeAllViews();
        if (item == null) return;
        if (item.getArticles() == null) return;
        if (item.getArticles().getItems() == null) return;
        // An article list that exists but is empty collapses the card by hiding the title, the
        // see-more row and the divider.
        if (item.getArticles().getItems().size() <= 0) {
            tv_card_title.setVisibility(View.GONE);
            helper.getView(R.id.ll_see_more).setVisibility(View.GONE);
            helper.getView(R.id.view_divider).setVisibility(View.GONE);
            return;
        }
        tv_card_title.setVisibility(View.VISIBLE);
        tv_card_title.setText(item.getChname());
        final List<TopicDetailNews.TopicInformation> data = item.getArticles().getItems();
        if (data != null) {
            for (TopicDetailNews.TopicInformation information : data) {
                final TopicDetailNews.TopicDetailNewsBean bean = information.getItem();
                // Inflating with a null parent and then calling addView lets ll_container supply
                // the layout params for each new row.
                View contentView = View.inflate(helper.itemView.getContext(), R.layout.wealth_news_item_layout, null);
                final TextView tv_news_title = contentView.findViewById(R.id.tv_news_title);
                ll_container.addView(contentView);
                // The click inserts a ViewRecorder for this recid and recolours the title at once.
                // It then picks a screen by qtype: 0 passes the news URL through
                // CommonUtils.getNewURL, 1 passes linkurl plus the summary, and 2 opens
                // CommonDetailActivity as a topic page. Any other qtype, such as 3, is only
                // recorded and recoloured.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewRecorderDao mViewRecorderDao = MyApplication.getInstance().getDaoSession().getViewRecorderDao();
                        ViewRecorder viewRecorder = new ViewRecorder();
                        viewRecorder.setNewRecid(bean.getRecid());
                        mViewRecorderDao.insert(viewRecorder);
                        tv_news_title.setTextColor(mContext.getResources().getColor(R.color.color_login_read));
                        switch (bean.getQtype()) {
                            case 0:
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                        .putExtra("title", bean.getTitle())
                                        .putExtra("url", CommonUtils.getNewURL(bean.getNews_url())).putExtra("recid", bean.getRecid())
                                        .putExtra("type", bean.getQtype()));
                                break;
                            case 1:
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                        .putExtra("title", bean.getTitle())
                                        .putExtra("url", bean.getLinkurl()).putExtra("recid", bean.getRecid())
                                        .putExtra("type", bean.getQtype())
                                        .putExtra("summary", bean.getSummary()));
                                break;
                            case 2:
                                Intent intents = new Intent(mContext, CommonDetailActivity.class);
                                intents.putExtra("recid", bean.getRecid());
                                intents.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                                mContext.startActivity(intents);
                                break;
                        }
                    }
                });
                View view = new View(helper.itemView.getContext());
                // Gathers the row's views into one object so the binding below reads them by field
                // name.
                SingelImage singelImage = new SingelImage();
                singelImage.ivNews = contentView.findViewById(R.id.iv_news);
                singelImage.tvNewsTitle = contentView.findViewById(R.id.tv_news_title);
                singelImage.tvNewsSource = contentView.findViewById(R.id.tv_news_source);
                singelImage.tvTime = contentView.findViewById(R.id.tv_time);
                singelImage.btnVoice = contentView.findViewById(R.id.btn_voice);
                singelImage.tvVideoTime = contentView.findViewById(R.id.tv_video_time);
                singelImage.llVideoTime = contentView.findViewById(R.id.ll_video_time);
                singelImage.tvZT = contentView.findViewById(R.id.tv_zt);
                // Binding one row runs inside this try, so an exception from the DAO query or from
                // parseInt leaves the rest of that row as inflated, and the loop moves on to the
                // next article.
                try {
                    //被阅读过
                    ViewRecorderDao mViewRecorderDao = MyApplication.getInstance().getDaoSession().getViewRecorderDao();
                    // The article counts as read when at least one stored ViewRecorder has its
                    // recid.
                    List<ViewRecorder> viewRecorderList = mViewRecorderDao.queryBuilder().where(ViewRecorderDao.Properties.NewRecid.eq(bean.getRecid())).list();
                    // Only qtype 0 shows the voice button; 1, 2 and 3 hide it, and any other value
                    // leaves the layout's default.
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
                    if (bean.getQtype() == 2) {
                        singelImage.tvZT.setVisibility(View.VISIBLE);
                    } else {
                        singelImage.tvZT.setVisibility(View.GONE);
                    }
                    singelImage.tvNewsTitle.setText(bean.getTitle());
                    // Unread titles keep the layout colour because every row is inflated fresh, so
                    // only the read case needs to set a colour.
                    if (viewRecorderList.size() > 0) {
                        singelImage.tvNewsTitle.setTextColor(mContext.getResources().getColor(R.color.color_login_read));
                    }
                    List<String> imagePathList = bean.getCovers();
                    // Only the first cover is loaded, with a placeholder; a null or empty first
                    // path leaves the image view as it was inflated.
                    if (imagePathList != null && imagePathList.size() > 0) {
                        if (imagePathList.get(0) != null && !imagePathList.get(0).equals("")) {
                            GlideUtils.with(mContext, imagePathList.get(0), R.drawable.zhanwei_normal, singelImage.ivNews);
                        }
                    }
                    singelImage.tvTime.setText(DateUtils.formatNewsTime(bean.getPubtime()));
                    // Video rows (qtype 3) show the first video's duration: it is turned into
                    // text, parsed back to an int and formatted by DateUtils.cal. Text that is not
                    // a plain int makes parseInt throw, and the catch above ends this row.
                    if (bean.getQtype() == 3) {
                        singelImage.llVideoTime.setVisibility(View.VISIBLE);
                        List<VideoBean> imagePathList1 = bean.getVideos();
                        if (imagePathList1 != null && imagePathList1.size() > 0) {
                            String tim = imagePathList1.get(0).getDuration() + "";
                            if (tim != null && !tim.equals("")) {
                                int time = Integer.parseInt(tim);
                                singelImage.tvVideoTime.setText(DateUtils.cal(time));
                            }
                        }
                    } else {
                        singelImage.llVideoTime.setVisibility(View.GONE);
                    }
                    // Only the first company is used. Its label becomes the source text, and
                    // tapping it opens CompanyNewsListActivity with that company's key and label.
                    final List<NewsBean.Company> companys = bean.getCompanys();
                    if (companys != null && companys.size() > 0) {
                        singelImage.tvNewsSource.setVisibility(View.VISIBLE);
                        singelImage.tvNewsSource.setText(companys.get(0).getLabel());
                        singelImage.tvNewsSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mContext.startActivity(new Intent(mContext, CompanyNewsListActivity.class)
                                        .putExtra("companyID", companys.get(0).getKey()).putExtra("title", companys.get(0).getLabel()));
                            }
                        });
                    } else {
                        singelImage.tvNewsSource.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The divider is hidden only when this card is the adapter's last item; for example, with
        // 6 items, position 5 hides it. The cast requires the list to use CommonNewsAdapter.
        if (helper.getAdapterPosition() == ((CommonNewsAdapter) recyclerview.getAdapter()).getData().size() - 1) {
            helper.setVisible(R.id.view_divider, false);
        } else {
            helper.setVisible(R.id.view_divider, true);
        }
        View ll_see_more = helper.getView(R.id.ll_see_more);
        LogUtils.d("item", data.size() + "");
        // See-more needs at least five articles: 4 hides it, while 5 or more shows it.
        if (data.size() < 5) {
            ll_see_more.setVisibility(View.GONE);
        } else {
            ll_see_more.setVisibility(View.VISIBLE);
        }
        // See-more opens CommonDetailActivity in module mode, passing the module name as the
        // title, its subjectid, and its recid as the module id.
        ll_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CommonDetailActivity.class);
                intent.putExtra("page_extra", CommonDetailActivity.TOPIC_MODULE_PAGE_DETAIL);
                intent.putExtra("page_title_extra", item.getChname());
                intent.putExtra("page_topic_subjectid", item.subjectid);
                intent.putExtra("page_topic_moduleid", item.getRecid());
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Holds the views of one article row; a new instance is made and filled for each row inside
     * convert.
     */
    public class SingelImage {
        RoundedImageView ivNews;//右侧图标
        TextView tvNewsTitle;//咨询主题
        TextView tvNewsSource;//咨询发布者
        TextView tvTime;//咨询发布时间
        FontIconView btnVoice;//播放语音字体图标
        TextView tvVideoTime;//视频时间
        LinearLayout llVideoTime;//视频time layout
        TextView tvZT;
    }

}
