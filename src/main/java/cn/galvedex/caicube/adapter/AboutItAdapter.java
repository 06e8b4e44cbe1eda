/*
 * A RecyclerView adapter that shows a list of NewsBean items in rows built by
 * HorizontalImageViewHolder from the item_news_about layout. Each bind attaches a click listener
 * that passes the position and item to an optional callback. It then looks up the row's views into
 * adapter fields, shows the divider only on the first row, and calls fillData to write the title,
 * the first company label, the logo image and the formatted publish time. The view fields are
 * state shared between onBindViewHolder and fillData, so the lookups must run before fillData
 * within the same bind.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.util.Log;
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

public class AboutItAdapter extends RecyclerView.Adapter<BaseHolder> {


    private Context mContext;
    private List<NewsBean> data;

    public AboutItAdapter(Context mContext, List<NewsBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalImageViewHolder(R.layout.item_news_about, parent, viewType,mContext);
    }

    /**
     * Overwritten on every bind with the views of the row being bound; fillData writes into
     * whichever row was looked up last.
     */
    RoundedImageView ivNews;
    TextView tvNewsTitle;
    TextView tvTime;
    private TextView tv_name;

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {

        //设置点击事件，如果设置了回调则回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is captured when the row is bound, so the callback gets the
                    // item at that index of data at click time.
                    onItemClickListener.onItemClick(position, data.get(position));
                }
            }
        });

        ivNews = (RoundedImageView) holder.itemView.findViewById(R.id.iv_news);
        tvNewsTitle = (TextView) holder.itemView.findViewById(R.id.tv_invest_title);
        tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        View viewLine = holder.itemView.findViewById(R.id.v_line);
        tv_name = holder.itemView.findViewById(R.id.tv_name);
        // Only row 0 shows the divider line; every other row hides it with GONE, so it takes no
        // space.
        if (position == 0){
            viewLine.setVisibility(View.VISIBLE);
        }else {
            viewLine.setVisibility(View.GONE);
        }

        NewsBean data = this.data.get(position);
        // A null entry returns here, so fillData and holder.refreshData are both skipped for that
        // row.
        if (data == null) {
            return;
        }
        fillData(data);

        holder.refreshData(this.data, position);
    }

    private void fillData(NewsBean data) {
        try {
            String title = data.getTitle();
            tvNewsTitle.setText(title);

            List<NewsBean.Company> list = data.getCompanys();

            // Only the first company's label is shown. A null or empty list hides the name with
            // INVISIBLE, which keeps its space in the layout.
            if(list != null && list.size() > 0){
                tv_name.setVisibility(View.VISIBLE);
                NewsBean.Company company = list.get(0);
                if(company != null){
                    tv_name.setText(company.getLabel());
                }
            }else{
                tv_name.setVisibility(View.INVISIBLE);
            }
            data.getCovers();
            String logo = data.getLogo();

             Log.e("ParseException",logo + "-----");

                 // Loads the logo into ivNews, with zhanwei_hor_img as the placeholder.
                 GlideUtils.with(mContext, logo,R.drawable.zhanwei_hor_img, ivNews);

            // The catch below handles the checked ParseException from a call in this block; the
            // trace is printed and the row keeps whatever was set before the failure.
            tvTime.setText(DateUtils.formatNewsTime(data.getPubtime()));
        }  catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //--------------------------------------- 点击option
    private AboutItAdapter.OnItemClickListener onItemClickListener = null;

    //点击option回调接口
    public interface OnItemClickListener {
        void onItemClick(int position, NewsBean info);
    }

    /**
     * Passing null turns click callbacks off, because onClick checks for null before calling.
     */
    public void setOnItemClickListener(AboutItAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
