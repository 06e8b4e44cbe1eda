/*
 * Binds per-stock news items to one row layout showing a cover, title, publish time, first related
 * company and, for video items, a duration badge. Each bind queries the local view-record table by
 * the item's recid and greys the title when any record matches. The voice button, video badge and
 * source label are shown or hidden from the item's qtype and lists. Because rows are recycled,
 * these are set again on every bind.
 */
package cn.galvedex.caicube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.bean.VideoBean;
import cn.galvedex.caicube.greendao.ViewRecorder;
import cn.galvedex.caicube.greendao.ViewRecorderDao;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 个股新闻Adapter
 */

public class CompanyNewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    private static final int TYPE_0 = 0;

    public CompanyNewsAdapter(List<NewsBean> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return TYPE_0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with attachToRoot false, because the RecyclerView attaches item
        // views itself.
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case TYPE_0:
                View view = LayoutInflater.from(mContext).inflate(R.layout.wealth_news_item_layout, parent, false);
                baseViewHolder = new BaseViewHolder(view);
                break;
        }

        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        // Records of already viewed news, used to grey out read titles
        List<ViewRecorder> list = MyApplication.getInstance().getDaoSession().getViewRecorderDao().queryBuilder().where(ViewRecorderDao.Properties.NewRecid.eq(item.getRecid())).list();
        switch (helper.getItemViewType()) {
            case TYPE_0:
                try {
                    // The holder object is rebuilt on each bind and is not stored. It only groups
                    // the views looked up from helper.
                    SingelImage singelImage = new SingelImage();
                    ImageView ivOptionalNews = (ImageView) helper.getView(R.id.iv_news);
                    singelImage.ivNews = (RoundedImageView) helper.getView(R.id.iv_news);
                    singelImage.tvNewsTitle = (TextView) helper.getView(R.id.tv_news_title);
                    // The default title colour is restored before the read check. Otherwise a
                    // recycled row that showed a read item would stay grey for an unread one.
                    singelImage.tvNewsTitle.setTextColor(mContext.getResources().getColor(R.color.login_text_color));
                    singelImage.tvNewsSource = (TextView) helper.getView(R.id.tv_news_source);
                    singelImage.tvTime = (TextView) helper.getView(R.id.tv_time);
                    singelImage.btnVoice = (FontIconView) helper.getView(R.id.btn_voice);
                    singelImage.tvVideoTime = (TextView) helper.getView(R.id.tv_video_time);
                    singelImage.llVideoTime = (LinearLayout) helper.getView(R.id.ll_video_time);
                    singelImage.viewLine = helper.getView(R.id.view_line);
                    try {
                        // qtype 0 shows the voice button and 1 to 3 hide it. Any other value
                        // leaves the visibility from the row's previous use.
                        switch (item.getQtype()) {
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
                        singelImage.viewLine.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_news_title, item.getTitle());
                        if (list.size() > 0) {
                            singelImage.tvNewsTitle.setTextColor(mContext.getResources().getColor(R.color.color_login_read));
                        }
                        List<String> imagesUrl = item.getCovers();
                        // The cover loads only when the first URL is non-empty. Otherwise the
                        // image view shows the placeholder.
                        if (imagesUrl != null && imagesUrl.size() > 0 && imagesUrl.get(0) != null && !imagesUrl.get(0).equals("")) {
                            GlideUtils.with(mContext, imagesUrl.get(0), R.drawable.zhanwei_normal, singelImage.ivNews);
                        } else {
                            singelImage.ivNews.setImageResource(R.drawable.zhanwei_normal);
                        }
                        helper.setText(R.id.tv_time, DateUtils.formatNewsTime(item.getPubtime()));
                        // Only qtype 3 shows the duration badge. For example, a first video with
                        // duration 95 is shown as DateUtils.cal(95). With no videos, the badge
                        // stays visible with whatever text it already had.
                        if (item.getQtype() == 3) {
                            singelImage.llVideoTime.setVisibility(View.VISIBLE);
                            List<VideoBean> videos = item.getVideos();
                            if (videos != null && videos.size() > 0) {
                                // Appending "" turns the duration into a string, so it is never
                                // null. A value that is not a plain integer makes parseInt throw,
                                // and the inner catch then skips the company label below.
                                String duration = videos.get(0).getDuration() + "";
                                if (duration != null && !duration.equals("")) {
                                    int videoTime = Integer.parseInt(duration);
                                    singelImage.tvVideoTime.setText(DateUtils.cal(videoTime));
                                }
                            }
                        } else {
                            singelImage.llVideoTime.setVisibility(View.GONE);
                        }

                        // The source label shows only the first company's label and is hidden when
                        // there are none.
                        List<NewsBean.Company> companys = item.getCompanys();
                        if (companys != null && companys.size() > 0) {
                            singelImage.tvNewsSource.setVisibility(View.VISIBLE);
                            singelImage.tvNewsSource.setText(companys.get(0).getLabel());
                        } else {
                            singelImage.tvNewsSource.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // This logs and stops the bind midway, leaving any later views as they
                        // were. The outer catch covers the view lookups and casts.
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Groups the row's views for a single bind; its fields are filled in convert.
     */
    public class SingelImage {
        RoundedImageView ivNews;
        TextView tvNewsTitle;
        TextView tvTime;
        TextView tvVideoTime;
        TextView tvNewsSource;
        FontIconView btnVoice;
        LinearLayout llVideoTime;
        View viewLine;
    }
}
