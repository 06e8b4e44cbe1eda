/*
 * Binds the topic guide header: fixed guide text, a top image loaded from detailtop with a
 * placeholder, the description, and an optional detail image below it.
 */
package cn.galvedex.caicube.holder.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.TopicDetailNews;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.utils.GlideUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class TopicDetailGuidePageHolder implements IBaseCommonHolder<TopicDetailNews> {
    @Override
    public int getItemLayout() {
        return R.layout.item_topic_detail_guide;
    }

    @Override
    public void convert(BaseViewHolder helper, RecyclerView recyclerview, TopicDetailNews item) {
        ImageView iv_top_guide = helper.getView(R.id.iv_top_guide);
        TextView tv_top_guide = helper.getView(R.id.tv_top_guide);
        TextView tv_descript = helper.getView(R.id.tv_descript);
        ImageView iv_top_guide_des = helper.getView(R.id.iv_top_guide_des);
        tv_top_guide.setText(helper.itemView.getContext().getString(R.string.text_topic_guide));
        GlideUtils.with(helper.itemView.getContext(), item.getDetailtop(), R.drawable.zhanwei_little_ad, iv_top_guide);
        tv_descript.setText(item.getDescription());
        // A null detailimg hides the detail image and a non-empty one shows and loads it; an empty
        // string changes nothing, so the view keeps its earlier visibility.
        if (item.getDetailimg() == null){
            iv_top_guide_des.setVisibility(View.GONE);
        } else if (!item.getDetailimg().equals("")){
            iv_top_guide_des.setVisibility(View.VISIBLE);
            GlideUtils.with(helper.itemView.getContext(), item.getDetailimg(), iv_top_guide_des);
        }
    }
}
