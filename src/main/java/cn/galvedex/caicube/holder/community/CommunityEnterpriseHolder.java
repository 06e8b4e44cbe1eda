/*
 * Renders a community card of six company logos with a title and a "see more" link, and opens a
 * company's news list when a logo is tapped. convert stores the company list and hides all six
 * image views. It shows and loads them only when there are exactly six companies, and it wires
 * each view to the company at the same index. The class also offers a grid route:
 * EnterpriseAdapter loads one image per URL, setGridViewHeight sizes a GridView to its rows, and
 * onItemClick opens the company at the tapped grid index from the list stored by the last convert
 * call.
 */
package cn.galvedex.caicube.holder.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.CompanyNewsListActivity;
import cn.galvedex.caicube.utils.GlideUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 社区 -- 六个头像页面holder
 */
public class CommunityEnterpriseHolder implements IBaseCommonHolder<CommunityNews.CommunityEnterpriseBean>, AdapterView.OnItemClickListener {


    private Context mContext;
    // 图片list
    List<String> imageList;
    /**
     * Filled by convert from the bound bean and read later by onItemClick, so grid taps resolve
     * against the most recently bound card.
     */
    List<CompanyBean.CompanyItem> companyBeans;

    @Override
    public void convert(BaseViewHolder holder, RecyclerView parent, final CommunityNews.CommunityEnterpriseBean data) {
        mContext = parent.getContext();
        companyBeans = data.companyBeans;
        // A null or empty list returns before any view is touched, so the row keeps whatever the
        // previous bind left on it.
        if (companyBeans == null || companyBeans.isEmpty()) {
            return;
        }
        TextView tvTitle = holder.getView(R.id.tv_card_title);
        ImageView imageView1 = holder.getView(R.id.img_view1);
        ImageView imageView2 = holder.getView(R.id.img_view2);
        ImageView imageView3 = holder.getView(R.id.img_view3);
        ImageView imageView4 = holder.getView(R.id.img_view4);
        ImageView imageView5 = holder.getView(R.id.img_view5);
        ImageView imageView6 = holder.getView(R.id.img_view6);


        tvTitle.setText(data.getChname());

        //查看更多
        holder.setOnClickListener(R.id.tv_see_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the enterprise detail page with the enterprise title string as its page
                // title; it does not depend on which companies were bound.
                Intent intent = new Intent(view.getContext(), CommonDetailActivity.class);
                intent.putExtra("page_extra", CommonDetailActivity.ENTERPRISE_PAGE_DETAIL);
                intent.putExtra("page_title_extra",
                        view.getContext().getString(R.string.text_enterprise_title));
                view.getContext().startActivity(intent);
            }
        });
        // All six views start hidden on every bind, so a recycled row never shows logos from an
        // earlier card when this one doesn't qualify.
        imageView1.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.INVISIBLE);
        imageView3.setVisibility(View.INVISIBLE);
        imageView4.setVisibility(View.INVISIBLE);
        imageView5.setVisibility(View.INVISIBLE);
        imageView6.setVisibility(View.INVISIBLE);

        //加载图片，数量为6时才显示
        List<CompanyBean.CompanyItem> companyItems = data.companyBeans;
        // Logos appear only for exactly six companies: a list of five or seven leaves all six
        // views invisible. View i gets company i's logourl, with zhanwei as its placeholder.
        if (companyItems.size() == 6) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.VISIBLE);
            GlideUtils.with(holder.itemView.getContext(), companyItems.get(0).getLogourl(), R.drawable.zhanwei, imageView1);
            GlideUtils.with(holder.itemView.getContext(), companyItems.get(1).getLogourl(), R.drawable.zhanwei, imageView2);
            GlideUtils.with(holder.itemView.getContext(), companyItems.get(2).getLogourl(), R.drawable.zhanwei, imageView3);
            GlideUtils.with(holder.itemView.getContext(), companyItems.get(3).getLogourl(), R.drawable.zhanwei, imageView4);
            GlideUtils.with(holder.itemView.getContext(), companyItems.get(4).getLogourl(), R.drawable.zhanwei, imageView5);
            GlideUtils.with(holder.itemView.getContext(), companyItems.get(5).getLogourl(), R.drawable.zhanwei, imageView6);
        }


        //imageView1
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener and the five below are set whatever the list size, and each looks
                // up its fixed index in data.companyBeans only when tapped: view 1 uses index 0,
                // and so on up to view 6 with index 5. The company's recid goes out as companyID
                // and its chname as title.
                view.getContext().startActivity(new Intent(view.getContext(), CompanyNewsListActivity.class)
                        .putExtra("companyID", data.companyBeans.get(0).getRecid())
                        .putExtra("title", data.companyBeans.get(0).getChname()));
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), CompanyNewsListActivity.class)
                        .putExtra("companyID", data.companyBeans.get(1).getRecid())
                        .putExtra("title", data.companyBeans.get(1).getChname()));
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), CompanyNewsListActivity.class)
                        .putExtra("companyID", data.companyBeans.get(2).getRecid())
                        .putExtra("title", data.companyBeans.get(2).getChname()));
            }
        });
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), CompanyNewsListActivity.class)
                        .putExtra("companyID", data.companyBeans.get(3).getRecid())
                        .putExtra("title", data.companyBeans.get(3).getChname()));
            }
        });
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), CompanyNewsListActivity.class)
                        .putExtra("companyID", data.companyBeans.get(4).getRecid())
                        .putExtra("title", data.companyBeans.get(4).getChname()));
            }
        });
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), CompanyNewsListActivity.class)
                        .putExtra("companyID", data.companyBeans.get(5).getRecid())
                        .putExtra("title", data.companyBeans.get(5).getChname()));
            }
        });
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_community_enterprise_page  ;
    }




    /**
     * GridView头像跳转点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The grid position i indexes companyBeans, so the grid adapter's order must match that
        // list.
        view.getContext().startActivity(new Intent(view.getContext(), CompanyNewsListActivity.class)
                .putExtra("companyID", companyBeans.get(i).getRecid())
                .putExtra("title", companyBeans.get(i).getChname()));

    }

    //动态设置GridView高度
    public void setGridViewHeight(GridView gridview) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridview.getAdapter();
        // Without an adapter there is nothing to measure, and the height stays as it was.
        if (listAdapter == null) {
            return;
        }
        // 每行显示的个数
        int columns = gridview.getNumColumns();

        //循环计算高度，每行取第一个item
        int totalHeight = 0;
        // Stepping by the column count measures only the first item of each row and treats it as
        // that row's height. With 7 items and 3 columns, i takes 0, 3 and 6, so three rows are
        // summed.
        for (int i = 0; i < listAdapter.getCount(); i += columns) {
            // 获取GridView的每一个item
            View listItem = listAdapter.getView(i, null, gridview);
            // measure(0, 0) passes an UNSPECIFIED spec for both axes, so each item reports the
            // size it wants with no limit from the grid.
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取GridView的布局参数
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        // Setting the summed height makes the grid as tall as all of its rows together.
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    /**
     * gridview adapter
     *
     */
    class EnterpriseAdapter extends BaseAdapter {
        /**
         * Holds the image URLs, one per cell, and the context used to build cells.
         */
        private List<String> mData;
        private Context mContext;

        public EnterpriseAdapter(Context mContext, List<String> data) {
            this.mData = data;
            this.mContext = mContext;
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
            // A supplied view is reused as it is, and a new ImageView is made only when none is
            // supplied. Either way, the URL for this position is loaded with zhanwei as its
            // placeholder.
            if (convertView == null) {
                convertView = new ImageView(mContext);
            }
            //加载图片
            GlideUtils.with(mContext, mData.get(position), R.drawable.zhanwei, (ImageView) convertView);

            return convertView;
        }
    }
}
