/*
 * Shows advertisement NewsBean items in a vertical BetterRecyclerView inside one row. refreshData
 * stores the list and attaches a new ItemADAdapter, an inner class that reads that same list and
 * the outer row's parent width. Each child row is sized by ad type, loads its image with
 * GlideUtils, fills title and cover text and opens NewsDetailActivity with the ad's link on tap.
 */
package cn.galvedex.caicube.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.view.BetterRecyclerView;
import cn.galvedex.caicube.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/*广告列表的item，纵向排列*/
public class ItemADHolder extends BaseHolder<List<NewsBean>> {
    private BetterRecyclerView itemRecyclerView;
    private Context mContext;
    private List<NewsBean> data;
    /**
     * The outer parent; the nested adapter reads its width to size ad images.
     */
    private ViewGroup mParent;

    public ItemADHolder(int layoutId, ViewGroup parent, int viewType,
                        Context context) {
        super(layoutId, parent, viewType);
        itemRecyclerView = (BetterRecyclerView) itemView.findViewById(R.id.item_recyclerview);
        mContext = context;
        mParent = parent;
    }

    @Override
    public void refreshData(List<NewsBean> data, int pos) {
        this.data = data;
        if (itemRecyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            itemRecyclerView.setLayoutManager(linearLayoutManager);
            itemRecyclerView.setBackgroundResource(R.color.white);
            ItemADAdapter itemAdapter = new ItemADAdapter();
            itemRecyclerView.setAdapter(itemAdapter);
        }
    }


    public class ItemADAdapter extends RecyclerView.Adapter<BaseHolder> {

        public ItemADAdapter() {
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every child row is itself an ItemADHolder on the ad item layout; viewType (the
            // covertype from getItemViewType) is passed on but does not change the layout.
            return new ItemADHolder(R.layout.ad_news_item_layout, parent, viewType, mContext);
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, final int position) {
            RelativeLayout adLayout = (RelativeLayout) holder.itemView.findViewById(R.id.ad_layout);
            RoundedImageView ivNews = (RoundedImageView) holder.itemView.findViewById(R.id.iv_news);
            TextView tvNewsTitle = (TextView) holder.itemView.findViewById(R.id.tv_news_title);
            TextView tvCovertext = (TextView) holder.itemView.findViewById(R.id.tv_covertext);
            // mParent belongs to the enclosing holder, not the nested list, so image sizes follow
            // the outer list's width.
            int width = mParent.getWidth();
            try {
                RelativeLayout.LayoutParams ivParams = null;
                // qtype 4 is a big image at half the parent width: a 1080 px wide parent gives a
                // 540 px height.
                if(data.get(position).getQtype()==4){//大图
                       ivParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mParent.getWidth()/2);
                    String imgurl = data.get(position).getImgurl();
                    if (imgurl != null && !imgurl.equals(""))
                        GlideUtils.with(mContext,imgurl,R.drawable.zhanwei_big_ad,ivNews);
                }
                if(data.get(position).getQtype()==5){//小图
                       // qtype 5 uses a 700:176 ratio; multiplying first keeps the value, as
                       // 1080*176/700 gives 271 px while 176/700 alone would truncate to 0.
                       ivParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mParent.getWidth()*176/700);
                    String imgurl = data.get(position).getImgurl();
                    if (imgurl != null && !imgurl.equals(""))
                        GlideUtils.with(mContext,imgurl,R.drawable.zhanwei_little_ad,ivNews);
                }
                // For any qtype other than 4 or 5, ivParams stays null and the image keeps its
                // current layout params.
                if (ivParams != null)
                    ivNews.setLayoutParams(ivParams);
                 // bean is captured so the tap uses the item bound at this position.
                 final NewsBean bean = data.get(position);
                // Title and cover text are set when non-empty and cleared otherwise, so a recycled
                // row does not keep its earlier text.
                if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals(""))
                    tvNewsTitle.setText(data.get(position).getTitle());
                else
                    tvNewsTitle.setText("");
                if (data.get(position).getCovertext() != null && !data.get(position).getCovertext().equals(""))
                    tvCovertext.setText(data.get(position).getCovertext());
                else
                    tvCovertext.setText("");
                adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ad detail opens with an empty title plus the ad's linkurl, recid and
                        // qtype.
                        mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", "")
                                .putExtra("url", bean.getLinkurl())
                                .putExtra("recid", bean.getRecid())
                                .putExtra("type", bean.getQtype()));
                    }
                });
            }catch (Exception e){
                // Binding errors are caught and printed, so the row still reaches refreshData
                // below.
                e.printStackTrace();
            }

            // Passes the whole list to the child holder; its own nested setup runs only if the
            // child layout contains item_recyclerview.
            holder.refreshData(data,position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
        @Override
        public int getItemViewType(int pos) {
            // Each item's covertype becomes its view type, so RecyclerView pools and reuses
            // holders per covertype.
            return data.get(pos).getCovertype();
        }
    }
}
