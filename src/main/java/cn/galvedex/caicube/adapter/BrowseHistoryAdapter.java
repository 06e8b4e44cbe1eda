/*
 * A draggable list of browse history items that picks one of two row layouts from each item's
 * type. Type 0 uses ada_history and any other type uses favorite_item_layout.
 * onCreateDefViewHolder inflates the layout for the view type. convert fills the title, the
 * formatted publish time and a source label for both row kinds, and loads an image only in type-0
 * rows.
 */
package cn.galvedex.caicube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BrowseHistotyInfo;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BrowseHistoryAdapter extends BaseItemDraggableAdapter<BrowseHistotyInfo, BaseViewHolder> {

    public BrowseHistoryAdapter(List<BrowseHistotyInfo> data) {
        super(data);
    }

    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;

    @Override
    protected int getDefItemViewType(int position) {
        // A type of 0 gives TYPE_0; any other value, such as 1 or 5, gives TYPE_1.
        if (getItem(position).getType() == 0) {
            return TYPE_0;
        }
        return TYPE_1;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder bvh = null;
        View rootView;
        switch (viewType) {
            case TYPE_0:
                // Inflates with attachToRoot false so that RecyclerView attaches the row itself.
                // mContext is the context held by the base adapter.
                rootView = LayoutInflater.from(mContext).inflate(R.layout.ada_history, parent, false);
                bvh = new BaseViewHolder(rootView);
                break;
            case TYPE_1:
                rootView = LayoutInflater.from(mContext).inflate(R.layout.favorite_item_layout, parent, false);
                bvh = new BaseViewHolder(rootView);
                break;
        }
        return bvh;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowseHistotyInfo item) {

        // getItemViewType returns the value chosen by getDefItemViewType, so each branch only
        // touches ids that exist in its own layout.
        switch (helper.getItemViewType()) {
            case TYPE_0:
                helper.setText(R.id.tv_invest_title, item.getTitle());
                helper.setText(R.id.tv_time, DateUtils.formatNewsTime(item.getPub_time()));
                ImageView ivImg = helper.getView(R.id.iv_img);
                if (item.getType() == 0) {
                    //新闻
                    helper.setText(R.id.tv_news_source, "新闻")
                            .setTextColor(R.id.tv_news_source, ContextCompat.getColor(mContext, R.color.color_FF999999));

                } else {
                    //看财经
                    helper.setText(R.id.tv_news_source, "小明看财经")
                            .setTextColor(R.id.tv_news_source, ContextCompat.getColor(mContext, R.color.color_FF999999));
                }
                // The force URL is passed through CommonUtils.getStringUrl before loading, with
                // zhanwei_normal as the placeholder.
                String fUrl = CommonUtils.getStringUrl(item.getForce_url());
                GlideUtils.with(mContext, fUrl, R.drawable.zhanwei_normal, ivImg);
                break;

            case TYPE_1:
                // Favorite-style rows write to tv_title and tv_time and load no image.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_time, DateUtils.formatNewsTime(item.getPub_time()));
                if (item.getType() == 0) {
                    //新闻
                    helper.setText(R.id.tv_type, "新闻");

                } else {
                    //看财经
                    helper.setText(R.id.tv_type, "小明看财经");
                }

                break;
        }
    }

}
