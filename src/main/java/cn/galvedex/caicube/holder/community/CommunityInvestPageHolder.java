/*
 * Binds one community card that lists the news rows of a CommunityNews.CommunityInvestBean, taking
 * them from the first ArticleItem of its articleNews. convert clears the container, inflates one
 * row per NewsBean and fills that row's views. It also colours each title by whether a
 * ViewRecorder row exists for its recid, and wires row, company and "more" clicks to detail or
 * list activities. The DAO and context are fetched on every bind and kept in fields that the click
 * listeners read later. getItemLayout supplies the card layout that convert's view ids are looked
 * up in.
 */
package cn.galvedex.caicube.holder.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.CommonNewsAdapter;
import cn.galvedex.caicube.bean.ArticleItem;
import cn.galvedex.caicube.bean.ArticleNews;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.bean.VideoBean;
import cn.galvedex.caicube.greendao.ViewRecorder;
import cn.galvedex.caicube.greendao.ViewRecorderDao;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.CompanyNewsListActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsListActivity;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommunityInvestPageHolder implements IBaseCommonHolder<CommunityNews.CommunityInvestBean> {

    private Context mContext;
    private ViewRecorderDao viewRecorderDao;
    @Override
    public void convert(final BaseViewHolder helper, RecyclerView rv, final CommunityNews.CommunityInvestBean item) {
        // Both fields are overwritten on every bind, so a row's click listener uses the context
        // stored by the most recent convert call on this holder instance, not necessarily the one
        // from its own bind.
        viewRecorderDao = MyApplication.getInstance().getDaoSession().getViewRecorderDao();
        mContext = rv.getContext();
        ArticleNews articleNews = item.articleNews;
        // ll_container is cleared before these returns, so a card rebound with no data shows no
        // rows from its previous bind.
        ((LinearLayout) helper.getView(R.id.ll_container)).removeAllViews();
        if (articleNews ==null){
            return;
        }
        final List<ArticleItem> items = articleNews.getItems();
        if (items==null || items.isEmpty()){
            return;
        }
        // Only the first ArticleItem is shown; any further items in the list are ignored.
        ArticleItem articleItem = items.get(0);
        final List<NewsBean> itemData = articleItem.getItemData();
        if (itemData==null|| itemData.isEmpty()){
            return;
        }

        TextView tv_card_title = helper.getView(R.id.tv_card_title);
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        ll_container.removeAllViews();
        // The title is set only after all three data checks pass, so a card that returned early
        // keeps whatever title text it already had.
        tv_card_title.setText(item.getChname());

        for (final NewsBean bean : itemData) {

            // Rows are inflated fresh on each bind rather than reused, which is why the read
            // colour and visibility defaults below are always set from scratch.
            final View newsView = View.inflate(helper.itemView.getContext(), R.layout.wealth_news_item_layout, null);
            ll_container.addView(newsView);
            newsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click inserts a new ViewRecorder row, so repeated clicks on the same
                    // news add repeated rows; the bind-time lookup only checks whether any row
                    // exists.
                    ViewRecorder viewRecorder = new ViewRecorder();
                    viewRecorder.setNewRecid(bean.getRecid());
                    viewRecorderDao.insert(viewRecorder);
                    TextView tvTitle = newsView.findViewById(R.id.tv_news_title);
                    // The title is recoloured at once so the read state shows without waiting for
                    // a rebind.
                    tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_login_read));
                    int qtype = bean.getQtype();
                    // qtype 0 opens the news detail with news_url passed through
                    // CommonUtils.getNewURL, qtype 1 passes linkurl unchanged, and qtype 2 opens
                    // the topic detail by recid. Any other qtype, such as 3, records the view and
                    // recolours the title but opens nothing.
                    switch (qtype) {
                        case 0:
                            mContext.startActivity(new Intent(mContext, NewsDetailActivity.class).putExtra("title",bean.getTitle()).putExtra("url", CommonUtils.getNewURL(bean.getNews_url())).putExtra("recid",bean.getRecid()).putExtra("type",bean.getQtype()).putExtra("summary",bean.getSummary()));
                            break;
                        case 1:
                            mContext.startActivity(new Intent(mContext, NewsDetailActivity.class).putExtra("title",bean.getTitle()).putExtra("url", bean.getLinkurl()).putExtra("recid",bean.getRecid()).putExtra("type",bean.getQtype()).putExtra("summary",bean.getSummary()));
                            break;
                        case 2:
                            Intent intent = new Intent(mContext, CommonDetailActivity.class);
                            intent.putExtra("recid",bean.getRecid());
                            intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                            mContext.startActivity(intent);
                            break;
                    }
                }
            });
            // A fresh SingelImage per row just groups that row's views for the binding below and
            // is not kept after the loop iteration.
            SingelImage singelImage = new SingelImage();
            singelImage.ivNews = (RoundedImageView) newsView.findViewById(R.id.iv_news);
            singelImage.tvNewsTitle = (TextView) newsView.findViewById(R.id.tv_news_title);
            // The unread colour is set first, and the read colour at the title check below
            // overrides it when a ViewRecorder match exists.
            singelImage.tvNewsTitle.setTextColor(mContext.getResources().getColor(R.color.login_text_color));
            singelImage.tvNewsSource = (TextView) newsView.findViewById(R.id.tv_news_source);
            singelImage.tvTime = (TextView) newsView.findViewById(R.id.tv_time);
            singelImage.btnVoice = (FontIconView) newsView.findViewById(R.id.btn_voice);
            singelImage.tvVideoTime = (TextView) newsView.findViewById(R.id.tv_video_time);
            singelImage.llVideoTime = (LinearLayout) newsView.findViewById(R.id.ll_video_time);
            singelImage.viewLine = newsView.findViewById(R.id.view_line);
            singelImage.tvZT = newsView.findViewById(R.id.tv_zt);
            // Records of this item having been viewed before
            List<ViewRecorder> list = viewRecorderDao.queryBuilder().where(ViewRecorderDao.Properties.NewRecid.eq(bean.getRecid())).list();


            // Any exception in this block is printed and skips the rest of this row's binding
            // only; the loop continues with the next bean.
            try {
                int qtype = bean.getQtype();
                // The voice button is shown only for qtype 0; qtype 1 to 3 hide it, and other
                // values leave the layout's own visibility.
                switch (qtype) {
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
                    default:
                        break;
                }
                // The separator line is hidden on the last row. For example, with 3 beans the bean
                // at index 2 gets INVISIBLE and indexes 0 and 1 get VISIBLE. indexOf returns the
                // first equal element.
                if (itemData.indexOf(bean) ==  itemData.size()-1){
                    singelImage.viewLine.setVisibility(View.INVISIBLE);
                }else {
                    singelImage.viewLine.setVisibility(View.VISIBLE);
                }
                if (bean.getQtype() == 2){
                    singelImage.tvZT.setVisibility(View.VISIBLE);
                }else{
                    singelImage.tvZT.setVisibility(View.GONE);
                }

                singelImage.tvNewsTitle.setText(bean.getTitle());
                if (list != null && list.size() > 0) {
                    singelImage.tvNewsTitle.setTextColor(mContext.getResources().getColor(R.color.color_login_read));
                }

                List<String> covers = bean.getCovers();
                // Only the first cover is loaded, and only when it is non-null and non-empty;
                // otherwise no Glide call is made for this row.
                if (covers!=null&& covers.size()>0 && covers.get(0)!=null && !covers.get(0).equals(""))
                {
                    GlideUtils.with(mContext, covers.get(0), R.drawable.zhanwei_normal, singelImage.ivNews);
                }
                singelImage.tvTime.setText(DateUtils.formatNewsTime(bean.getPubtime()));

                if (bean.getQtype() == 3) {
                    singelImage.llVideoTime.setVisibility(View.VISIBLE);
                    List<VideoBean> videos = bean.getVideos();
                    if (videos != null&& videos.size()>0) {
                        // The duration is turned into a string and parsed back to an int for
                        // DateUtils.cal. A value that does not parse throws NumberFormatException,
                        // which the catch below absorbs, leaving the company label of this row
                        // unbound.
                        String s = videos.get(0).getDuration() + "";
                        if (s !=null && !s.equals("")){
                            int time = Integer.parseInt(s);
                            String calTime = DateUtils.cal(time);
                            singelImage.tvVideoTime.setText(calTime);
                        }
                    }
                } else {
                    singelImage.llVideoTime.setVisibility(View.GONE);
                }
                final List<NewsBean.Company> companys = bean.getCompanys();
                // Only the first company is shown and linked; its key becomes the companyID extra
                // for the company news list.
                if (companys != null && companys.size() > 0) {
                    singelImage.tvNewsSource.setVisibility(View.VISIBLE);
                    singelImage.tvNewsSource.setText(companys.get(0).getLabel());
                    singelImage.tvNewsSource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, CompanyNewsListActivity.class).putExtra("companyID",companys.get(0).getKey()).putExtra("title",companys.get(0).getLabel()));
                        }
                    });
                } else {
                    singelImage.tvNewsSource.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The card-level divider is hidden only on the adapter's last item; this cast requires the
        // RecyclerView's adapter to be a CommonNewsAdapter.
        if (helper.getAdapterPosition() == ((CommonNewsAdapter) rv.getAdapter()).getData().size() - 1) {
            helper.setVisible(R.id.view_divider, false);
        } else {
            helper.setVisible(R.id.view_divider, true);
        }
        helper.setOnClickListener(R.id.ll_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" link maps an exact channel-name match to channel id 29 or 28 for
                // NewsListActivity; any other name makes the click do nothing.
                if (item.getChname().equals("投融库")){
                    helper.itemView.getContext().startActivity(new Intent(helper.itemView.getContext(), NewsListActivity.class).putExtra("channelid",29).putExtra("title",item.getChname()));
                }else if (item.getChname().equals("人才库")){
                    helper.itemView.getContext().startActivity(new Intent(helper.itemView.getContext(), NewsListActivity.class).putExtra("channelid",28).putExtra("title",item.getChname()));
                }
            }
        });

    }

    @Override
    public int getItemLayout() {
        return R.layout.item_community_invest_page;
    }

    /**
     * Plain holder for one inflated row's views, filled by findViewById lookups on that row.
     */
    public class SingelImage {
        RoundedImageView ivNews;
        TextView tvNewsTitle;
        TextView tvNewsSource;
        TextView tvTime;
        TextView tvVideoTime;
        FontIconView btnVoice;
        LinearLayout llVideoTime;
        View viewLine;
        TextView tvZT;

    }
}
