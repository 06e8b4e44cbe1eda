/*
 * Shows favorited items in two row layouts chosen per item by cover type. getDefItemViewType maps
 * covertype 4 to TYPE_1 and every other value to TYPE_0, onCreateDefViewHolder inflates the
 * matching layout, and convert fills the row by the holder's view type. TYPE_0 rows show the
 * title, the time and the first cover image, while TYPE_1 rows show only the title and the time.
 */
package cn.galvedex.caicube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.FavObject;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyFavriteAdapter extends BaseQuickAdapter<FavObject.DatasBean, BaseViewHolder> {
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;

    public MyFavriteAdapter(List<FavObject.DatasBean> data) {
        // No layout id is passed, so row views come only from onCreateDefViewHolder.
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        //按封面类型选择不同的item
        if(getItem(position).getCovertype() == 4){
            return TYPE_1;
        }else {
            return TYPE_0;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for view types other than TYPE_0 and TYPE_1, which getDefItemViewType
        // never returns.
        BaseViewHolder holder = null;
        View view;
        switch (viewType){
            case TYPE_0:
                view = LayoutInflater.from(mContext).inflate(R.layout.ada_history,parent,false);
                holder = new BaseViewHolder(view);
                break;
            case TYPE_1:
                view = LayoutInflater.from(mContext).inflate(R.layout.favorite_item_layout,parent,false);
                holder = new BaseViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, FavObject.DatasBean item) {
        // The type is read from the holder, so it always matches the layout inflated for that
        // holder.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType){
            case TYPE_0:
                // The date parse has its own catch, so title and cover still bind when it fails.
                // The outer catch covers everything else.
                try {
                    // A new ViewHolder is built on every bind. It only groups the views for this
                    // call and is not kept.
                    ViewHolder holder = new ViewHolder();
                    holder.tvName = (TextView) helper.getView(R.id.tv_news_title);
                    holder.tvTime = (TextView) helper.getView(R.id.tv_time);
                    holder.tvName.setText(item.getTitle());
                    try {
                        holder.tvTime.setText(DateUtils.formatNewsTime(item.getPubtime()));
                    } catch (Exception e) {
                        holder.tvTime.setText("");
                        e.printStackTrace();
                    }
                    holder.iv = (ImageView) helper.getView(R.id.iv_news);
                    // The placeholder is set before loading so a recycled row with no cover shows
                    // it instead of the previous item's image.
                    holder.iv.setImageResource(R.drawable.zhanwei_normal);
                    List<String> list = item.getCovers();
                    if (null != list && list.size() > 0){
                        // Only the first cover is loaded, with zhanwei_normal as the placeholder.
                        // An empty or blank first entry leaves the placeholder shown.
                        if (list.get(0)!=null && !list.get(0).equals("")){
                            GlideUtils.with(mContext, list.get(0), R.drawable.zhanwei_normal, holder.iv);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_1:
                helper.setText(R.id.tv_title,item.getTitle());
                try {
                    // When formatting fails, the exception is only printed and the time text is
                    // left unchanged.
                    helper.setText(R.id.tv_time,DateUtils.formatNewsTime(item.getPubtime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Groups the title, time and cover views of a TYPE_0 row for a single bind.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvTime;
        ImageView iv;
    }
}
