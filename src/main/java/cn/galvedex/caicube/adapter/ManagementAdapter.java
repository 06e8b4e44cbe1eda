/*
 * Binds a list of NewsBean items into rows built by HorizontalImageViewHolder, showing a title,
 * the first cover image and the formatted publish time, and reports row clicks to an optional
 * listener. onBindViewHolder looks up the row's views, stores them in adapter fields and sets the
 * divider, then calls fillData, which reads those fields, so the lookup has to come before
 * fillData. The list passed to the constructor is kept by reference and read on every bind and
 * count.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.holder.BaseHolder;
import cn.galvedex.caicube.holder.HorizontalImageViewHolder;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.util.List;

public class ManagementAdapter extends RecyclerView.Adapter<BaseHolder> {

    private List<NewsBean> data;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener = null;

    public ManagementAdapter(Context context, List<NewsBean> data){
        this.mContext=context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder class and the item_news_management layout.
        return new HorizontalImageViewHolder(R.layout.item_news_management, parent,viewType,mContext);
    }

    /**
     * These hold the views of the row bound most recently, and fillData writes into whichever row
     * they point at.
     */
    RoundedImageView ivNews;
    TextView tvNewsTitle;
    TextView tvTime;
    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // The position is captured at bind time, so a click reports the item at that index of
        // data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, data.get(position));
                }
            }
        });

        ivNews = (RoundedImageView) holder.itemView.findViewById(R.id.iv_news);
        tvNewsTitle = (TextView) holder.itemView.findViewById(R.id.tv_invest_title);
        tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        View viewLine = holder.itemView.findViewById(R.id.view_line);

        NewsBean articleItem = data.get(position);

        // A null item returns after the click listener is set, so the row keeps whatever it showed
        // before and a click passes null to the listener.
        if (null == articleItem) return;
        if (data != null && data.size() > 0){
            // The divider shows only on the last row. With 5 items, position 4 is VISIBLE and
            // positions 0 to 3 are GONE.
            if ((data.size()-1) == position){
                viewLine.setVisibility(View.VISIBLE);
            }else {
                viewLine.setVisibility(View.GONE);
            }
        }

        fillData(articleItem);
        holder.refreshData(data, position);
    }

    private void fillData(NewsBean data){
        try {
            tvNewsTitle.setText(data.getTitle());
            List<String> list =(List<String>) data.getCovers();
            //数据协议中新闻无图字段是[]，而图片有图，字段为["xxxxxx"]
            ivNews.setImageResource(R.drawable.zhanwei_hor_img);
            if (null != list && list.size() > 0){
                // For an empty cover list, or a null or "" first entry, Glide is not called and
                // ivNews shows the placeholder.
                if (list.get(0)!=null && !list.get(0).equals("")){
                    GlideUtils.with(mContext, list.get(0), R.drawable.zhanwei_hor_img, ivNews);
                }
            }
            // If formatNewsTime throws, the title and image are already set and only the time text
            // is cleared.
            tvTime.setText(DateUtils.formatNewsTime(data.getPubtime()));
        } catch (ParseException e) {
            tvTime.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, NewsBean data);
    }

}
