/*
 * Binds an enterprise card whose container holds a three-column grid of company logos built from
 * CompanyBean.items. convert resets the container and title, wires the "see more" link, then
 * creates a GridView sized to show all rows. It fills the grid with an EnterpriseAdapter over the
 * logo URLs and registers the holder itself as the grid's item-click listener. The holder keeps
 * the last bound item list in a field, and onItemClick maps a clicked grid position back into that
 * list to open the company's news list.
 */
package cn.galvedex.caicube.holder.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.CompanyNewsListActivity;
import cn.galvedex.caicube.mvp.handygridview.DensityUtil;
import cn.galvedex.caicube.utils.GlideUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseDetailHolder implements IBaseCommonHolder<CompanyBean>, AdapterView.OnItemClickListener{

    /**
     * Both lists are replaced on each convert. onItemClick reads companyItems at click time, so
     * positions resolve against the most recently bound card's items.
     */
    List<String> imageList;
    List<CompanyBean.CompanyItem> companyItems;
    @Override
    public void convert(final BaseViewHolder helper, RecyclerView rv, final CompanyBean item) {
        Context context = rv.getContext();
        TextView tvTitle = helper.getView(R.id.tv_card_title);
        LinearLayout ll_container = helper.getView(R.id.ll_container);
        ll_container.setGravity(Gravity.CENTER);
        // Removing old views first keeps a rebound card from stacking a second grid under the
        // previous one.
        ll_container.removeAllViews();
        ll_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvTitle.setText(item.chname);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTitle.setCompoundDrawables(null,null,null,null);
        helper.setOnClickListener(R.id.tv_see_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CommonDetailActivity.class);
                // The item's qtype is passed under the "recid" key together with the
                // enterprise-more page type and the card title.
                intent.putExtra("recid", item.qtype);
                intent.putExtra("page_extra", CommonDetailActivity.ENTERPRISE_MORE_PAGE_DETAIL);
                intent.putExtra("page_title_extra", item.chname);
                v.getContext().startActivity(intent);
            }
        });

        /*
         * 计算GridVIew高度
         */
        GridView gridView = new GridView(rv.getContext()){
            protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec){
                // An AT_MOST height of Integer.MAX_VALUE >> 2 lets the grid measure every row
                // instead of scrolling inside the RecyclerView. The shift keeps the size inside
                // MeasureSpec's 30-bit size field, whose top two bits hold the mode.
                final int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, expandSpec);

            }
        };
        gridView.setVerticalSpacing(DensityUtil.dip2px(rv.getContext(),8));
        gridView.setHorizontalSpacing(DensityUtil.dip2px(rv.getContext(),8));
        // With three columns, for example, 7 logos lay out as 3 rows of 3, 3 and 1.
        gridView.setNumColumns(3);
        gridView.setVerticalScrollBarEnabled(false);

        imageList = new ArrayList<>();
        companyItems = item.items;
        // imageList is built in the same order as companyItems, so grid position i shows
        // companyItems[i]'s logo and onItemClick can index companyItems directly.
        for (int i = 0;i<companyItems.size();i++){
            imageList.add(companyItems.get(i).getLogourl());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(DensityUtil.dip2px(rv.getContext(),12),0,DensityUtil.dip2px(rv.getContext(),12),0);
        ll_container.addView(gridView,layoutParams);
        gridView.setAdapter(new EnterpriseAdapter(rv.getContext(),imageList));
        gridView.setOnItemClickListener(this);

    }

    @Override
    public int getItemLayout() {
        return R.layout.item_community_enterprise_more;
    }

    /**
     * Adapter that shows each URL as a 55dp-high ImageView; getItemId is simply the position.
     */
    class EnterpriseAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> mData;
        public EnterpriseAdapter(Context context, List<String> list) {
            mData = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {

            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New ImageViews are created only when there is no recycled view; reused views keep
            // their layout params.
            if (null == convertView) {
                convertView = new ImageView(mContext);
                convertView.setBackground(null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext,55)));
            }

            // Glide loads on every getView call, so a recycled cell gets the current position's
            // logo, with zhanwei as the placeholder.
            GlideUtils.with(mContext,mData.get(position),R.drawable.zhanwei,(ImageView)convertView);

            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position from the grid indexes companyItems; the company's recid becomes the
        // companyID extra and its chname the title.
        view.getContext().startActivity(new Intent(view.getContext(), CompanyNewsListActivity.class).putExtra("companyID",companyItems.get(position).getRecid()).putExtra("title",companyItems.get(position).getChname()));


    }
}
