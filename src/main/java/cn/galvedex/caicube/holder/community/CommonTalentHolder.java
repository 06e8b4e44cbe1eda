/*
 * Renders a talent card by copying its articleNews and chname into a CommunityInvestBean and
 * passing it to a fresh CommunityInvestPageHolder, which uses the same item layout.
 */
package cn.galvedex.caicube.holder.community;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.holder.IBaseCommonHolder;

import com.chad.library.adapter.base.BaseViewHolder;

public class CommonTalentHolder implements IBaseCommonHolder<CommunityNews.CommunityTalentBean> {


    @Override
    public void convert(BaseViewHolder baseViewHolder, RecyclerView recyclerView, CommunityNews.CommunityTalentBean data) {
        // A new delegate is created on each convert call, so the delegate's instance state never
        // carries over between rows.
        CommunityInvestPageHolder holder = new CommunityInvestPageHolder();

        //使用CommunityInvestBean数据结构
        CommunityNews.CommunityInvestBean bean = new CommunityNews.CommunityInvestBean();
        bean.articleNews = data.articleNews;
        bean.name = data.getChname();
        //相同布局，直接复用CommunityInvestPageHolder的convert方法
        holder.convert(baseViewHolder, recyclerView, bean);


    }

    @Override
    public int getItemLayout() {
        return R.layout.item_community_invest_page;
    }
}
