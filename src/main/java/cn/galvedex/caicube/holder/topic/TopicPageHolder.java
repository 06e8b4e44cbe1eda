/*
 * Binds one topic into a list row: it shows the formatted publish time and loads the detailtop
 * banner into an image view sized from the screen width. A tap opens the topic's page in
 * CommonDetailActivity.
 */
package cn.galvedex.caicube.holder.topic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.TopicNews;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;

public class TopicPageHolder implements IBaseCommonHolder<TopicNews.TopicBean> {
    @Override
    public void convert(BaseViewHolder helper, RecyclerView recyclerView, final TopicNews.TopicBean item) {
        TextView tvDate = (TextView) helper.getView(R.id.tv_topic);
        tvDate.setText(DateUtils.getFormarTimeToString(item.getPubtime()));
        ImageView imageView = (ImageView) helper.getView(R.id.iv_topic);
        // Keeps a 351:96 width-to-height ratio for the screen width less 30dp. For example, with a
        // 1080px screen where 30dp is 90px, (990 * 96) / 351 gives 270 after integer division.
        int height = ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) * 96) / 351;
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        GlideUtils.with(helper.itemView.getContext(), item.getDetailtop(), R.drawable.zhanwei_little_ad, imageView);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CommonDetailActivity.class);
                // Sends the same recid and page_extra pair that the module card holder sends for
                // qtype 2 items.
                intent.putExtra("recid", item.getRecid());
                intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_topic_view;
    }
}
