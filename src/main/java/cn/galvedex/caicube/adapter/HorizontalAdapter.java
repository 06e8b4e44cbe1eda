/*
 * Binds news items to a horizontal strip of image cards, each a HorizontalImageViewHolder on one
 * layout. On bind it sizes the cover from the screen width and sets title, cover and time. It then
 * lets the holder refresh from the list, and reports taps to an optional listener with the
 * position and item.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.holder.BaseHolder;
import cn.galvedex.caicube.holder.HorizontalImageViewHolder;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.util.List;

/**
 * The three view fields hold the views of the row being bound. onBindViewHolder sets them just
 * before fillData reads them, so the two steps must stay in that order.
 */
public class HorizontalAdapter extends RecyclerView.Adapter<BaseHolder> {
    RoundedImageView ivNews;
    TextView tvNewsTitle;
    TextView tvTime;

    private OnItemClickListener onItemClickListener = null;
    private Context mContext;
    private List<NewsBean> data;

    public HorizontalAdapter(Context context, List<NewsBean> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder baseHolder = null;
        baseHolder = new HorizontalImageViewHolder(R.layout.item_news_hor_image, parent, viewType, mContext);
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {

        // The listener is read at tap time, so one set after binding still fires. The item is
        // fetched from the list by the position captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, data.get(position));
                }
            }
        });
        ivNews = (RoundedImageView) holder.itemView.findViewById(R.id.iv_news);
        // The cover is 4/11 of the screen width at a 3:2 ratio, using integer steps. For example,
        // a 1080 px screen gives 4320 / 11 = 392 wide and 784 / 3 = 261 high.
        int with = ScreenUtils.getScreenWidth() * 4 / 11;
        int height = with * 2 / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(with, height);
        ivNews.setLayoutParams(params);
        tvNewsTitle = (TextView) holder.itemView.findViewById(R.id.tv_invest_title);
        tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        NewsBean dataBean = data.get(position);
        // A null item skips filling and refreshData, but the click listener and cover size are
        // already set.
        if (dataBean == null) {
            return;
        }
        fillData(dataBean);
        holder.refreshData(data, position);
    }

    private void fillData(NewsBean data) {
        try {
            tvNewsTitle.setText(data.getTitle());
            List<String> covers = data.getCovers();
            // Without a usable first cover, no image call is made and the view keeps what it last
            // showed.
            if (covers != null && covers.size() > 0 && covers.get(0) != null && !covers.get(0).equals("")) {
                GlideUtils.with(mContext, covers.get(0), R.drawable.zhanwei_hor_img, ivNews);
            }
            tvTime.setText(DateUtils.formatNewsTime(data.getPubtime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, NewsBean data);
    }


}
