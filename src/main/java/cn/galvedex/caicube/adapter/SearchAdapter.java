/*
 * Binds search results to one of two row layouts in a RecyclerView list through BaseQuickAdapter.
 * getDefItemViewType picks a type from each item's cover type, and onCreateDefViewHolder inflates
 * the matching layout. convert then fills the row: a news row with cover image, first linked
 * company and time, or a plain title-and-time row. SingelImage only groups the news row's views
 * for the span of one bind.
 */
package cn.galvedex.caicube.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.bean.SearchCommentObject;
import cn.galvedex.caicube.mvp.activity.CompanyNewsListActivity;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

//新闻adapter
public class SearchAdapter extends BaseQuickAdapter<SearchCommentObject.DatasBean, BaseViewHolder> {

    /**
     * View type codes: TYPE_1 is used for items whose covertype is 4, and TYPE_0 for every other
     * value.
     */
    private final static int TYPE_0 = 0;
    private final static int TYPE_1 = 1;

    public SearchAdapter(List<SearchCommentObject.DatasBean> data) {
        super(data);

    }

    @Override
    protected int getDefItemViewType(int position) {
        // An item with covertype 4 gets the favorite_item_layout row. Any other value, such as 0
        // or 3, falls to the news row.
        SearchCommentObject.DatasBean t = getItem(position);
        if (t.getCovertype()==4) {
            return TYPE_1;
        } else {
            return TYPE_0;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        // Each view type maps to one layout. It is inflated against parent without attaching, so
        // RecyclerView can add the view itself.
        switch (viewType) {
            case TYPE_0:
                View view = LayoutInflater.from(mContext).inflate(R.layout.wealth_news_item_layout, parent, false);
                holder = new BaseViewHolder(view);
                break;
            case TYPE_1:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.favorite_item_layout, parent, false);
                holder = new BaseViewHolder(view1);
                break;
        }
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCommentObject.DatasBean item) {

        // The news row's views are looked up again on every bind into a fresh SingelImage, and
        // nothing is cached between binds.
        SingelImage holder;
        switch (helper.getItemViewType()) {
            case TYPE_0:
                holder = new SingelImage();
                holder.ivNews = (RoundedImageView) helper.itemView.findViewById(R.id.iv_news);
                holder.tvNewsTitle = (TextView) helper.itemView.findViewById(R.id.tv_news_title);
                holder.tvNewsSource = (TextView) helper.itemView.findViewById(R.id.tv_news_source);
                holder.tvTime = (TextView) helper.itemView.findViewById(R.id.tv_time);
                holder.btnVoice = (FontIconView) helper.itemView.findViewById(R.id.btn_voice);
                holder.tvVideoTime = (TextView) helper.itemView.findViewById(R.id.tv_video_time);
                holder.llVideoTime = (LinearLayout) helper.itemView.findViewById(R.id.ll_video_time);
                holder.viewLine =  helper.getView(R.id.view_line);
                // Any exception while filling the row is printed and the remaining steps are
                // skipped, so parts of a recycled row can keep what its previous item set.
                try {
                    holder.tvNewsTitle.setText(item.getTitle());
                    List<String> imges = item.getCovers();
                    // Glide is called only when the first cover is a non-null, non-empty string.
                    // With no usable cover, ivNews shows the placeholder for this row.
                    if (imges != null && imges.size() > 0 &&imges.get(0)!=null&&!imges.get(0).equals("")) {
                        GlideUtils.with(mContext, imges.get(0),R.drawable.zhanwei_normal, holder.ivNews);
                    } else {
                        holder.ivNews.setImageResource(R.drawable.zhanwei_normal);
                    }
                    List<NewsBean.Company>  companys = item.getCompanys();
                    // Only the first company is used. Its label becomes the source text, and a tap
                    // opens CompanyNewsListActivity with that company's key as companyID and its
                    // label as title. With no companies the source view is GONE, so it takes no
                    // space.
                    if (companys != null && companys.size() > 0 ) {
                        holder.tvNewsSource.setVisibility(View.VISIBLE);
                        holder.tvNewsSource.setText(companys.get(0).getLabel());
                        holder.tvNewsSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mContext.startActivity(new Intent(mContext,CompanyNewsListActivity.class)
                                        .putExtra("companyID",companys.get(0).getKey())
                                .putExtra("title",companys.get(0).getLabel()));
                            }
                        });
                    } else {
                        holder.tvNewsSource.setVisibility(View.GONE);
                    }
                    holder.tvTime.setText(DateUtils.formatNewsTime(item.getPubtime()));
                            // These three visibilities are the same for every news row: the voice
                            // button is shown, the video duration is hidden, and the divider is
                            // hidden but still takes space.
                            holder.btnVoice.setVisibility(View.VISIBLE);
                            holder.llVideoTime.setVisibility(View.GONE);
                            holder.viewLine.setVisibility(View.INVISIBLE);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case TYPE_1:
                // The favorite-style row shows only title and publish time. The time is guarded on
                // its own, so a formatting failure still leaves the title set.
                helper.setText(R.id.tv_title, item.getTitle());
                try {

                    helper.setText(R.id.tv_time, DateUtils.formatNewsTime(item.getPubtime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    /**
     * Holds the news row's views for a single call of convert.
     */
    public class SingelImage {
        RoundedImageView ivNews;
        TextView tvNewsTitle;
        TextView tvNewsSource;
        TextView tvTime;
        FontIconView btnVoice;
        TextView tvVideoTime;
        LinearLayout llVideoTime;
        View viewLine;

    }

}
