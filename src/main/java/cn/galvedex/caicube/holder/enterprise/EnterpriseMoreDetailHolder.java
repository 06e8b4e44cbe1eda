/*
 * Binds one row of up to three company logos from a CompanyBean.CompanyItemsBean into three fixed
 * ImageViews. convert hides every slot, shows and loads as many slots as the list holds when it
 * has one to three entries, and gives each slot a click listener. The listener opens that
 * company's news list with its recid as companyID and its chname as the title.
 */
package cn.galvedex.caicube.holder.enterprise;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.mvp.activity.CompanyNewsListActivity;
import cn.galvedex.caicube.utils.GlideUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EnterpriseMoreDetailHolder implements IBaseCommonHolder<CompanyBean.CompanyItemsBean> {

    private Context mContext;


    @Override
    public void convert(BaseViewHolder helper, RecyclerView rv, final CompanyBean.CompanyItemsBean item) {
        // Stored only in the field; loading and clicks below use the item view's or clicked view's
        // own context.
        mContext = rv.getContext();
        ImageView img_view1 = helper.getView(R.id.img_view1);
        ImageView img_view2 = helper.getView(R.id.img_view2);
        ImageView img_view3 = helper.getView(R.id.img_view3);
        // All three slots are hidden first so a recycled row never keeps logos from a previous
        // item with more companies.
        img_view1.setVisibility(View.INVISIBLE);
        img_view2.setVisibility(View.INVISIBLE);
        img_view3.setVisibility(View.INVISIBLE);

        List<CompanyBean.CompanyItem> companyBeans = item.companyBeans;

        // Only sizes 1, 2 and 3 are handled. An empty list or one with more than three entries
        // leaves all slots INVISIBLE, and a null list throws here.
        if (companyBeans.size() ==1){
            img_view1.setVisibility(View.VISIBLE);
            GlideUtils.with(helper.itemView.getContext(),companyBeans.get(0).getLogourl(),R.drawable.zhanwei,img_view1);
        }else if (companyBeans.size()==2){
            img_view1.setVisibility(View.VISIBLE);
            img_view2.setVisibility(View.VISIBLE);
            GlideUtils.with(helper.itemView.getContext(),companyBeans.get(0).getLogourl(),R.drawable.zhanwei,img_view1);
            GlideUtils.with(helper.itemView.getContext(),companyBeans.get(1).getLogourl(),R.drawable.zhanwei,img_view2);
        }else if (companyBeans.size()==3){
            img_view1.setVisibility(View.VISIBLE);
            img_view2.setVisibility(View.VISIBLE);
            img_view3.setVisibility(View.VISIBLE);
            GlideUtils.with(helper.itemView.getContext(),companyBeans.get(0).getLogourl(),R.drawable.zhanwei,img_view1);
            GlideUtils.with(helper.itemView.getContext(),companyBeans.get(1).getLogourl(),R.drawable.zhanwei,img_view2);
            GlideUtils.with(helper.itemView.getContext(),companyBeans.get(2).getLogourl(),R.drawable.zhanwei,img_view3);
        }
        // Listeners are set on all three slots whatever the list size. Each reads
        // item.companyBeans at click time: slot 1 uses index 0, slot 2 index 1 and slot 3 index 2.
        img_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), CompanyNewsListActivity.class).putExtra("companyID",item.companyBeans.get(0).getRecid()).putExtra("title",item.companyBeans.get(0).getChname()));
            }
        });
        img_view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            v.getContext().startActivity(new Intent(v.getContext(), CompanyNewsListActivity.class).putExtra("companyID",item.companyBeans.get(1).getRecid()).putExtra("title",item.companyBeans.get(1).getChname()));
            }
        });
        img_view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), CompanyNewsListActivity.class).putExtra("companyID",item.companyBeans.get(2).getRecid()).putExtra("title",item.companyBeans.get(2).getChname()));
            }
        });

    }

    @Override
    public int getItemLayout() {
        return R.layout.item_enterprise_image;
    }
}
