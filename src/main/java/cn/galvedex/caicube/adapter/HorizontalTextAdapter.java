/*
 * Binds news items to a horizontal list in one of two styles, chosen by the viewType given to the
 * constructor. Value 3 uses a card layout that splits each title on "·" into a heading, a
 * two-character tag and a bracketed time, and picks one of two background, icon and line-colour
 * sets. Any other value shows the plain title and publish time. Taps go to an optional listener
 * with the position and item. Row views are looked up into adapter fields on each bind, and the
 * fill methods read those fields right after.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.holder.BaseHolder;
import cn.galvedex.caicube.holder.HorizontalImageViewHolder;
import cn.galvedex.caicube.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class HorizontalTextAdapter extends RecyclerView.Adapter<BaseHolder> {
    TextView tvNewsTitle;
    TextView tvTime;

    private OnItemClickListener onItemClickListener = null;
    private Context mContext;
    private List<NewsBean> data;
    /**
     * Fixed at construction and applied to every row. This field, not the viewType passed to
     * onCreateViewHolder, decides the layout.
     */
    private int viewType;
    private TextView tv_title,tv_content,tv_time_new;
    private ImageView iv_tag;

    public HorizontalTextAdapter(Context context, List<NewsBean> data,int viewType) {
        this.mContext = context;
        this.data = data;
        this.viewType = viewType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder baseHolder = null;
        if (this.viewType == 3){
             baseHolder = new HorizontalImageViewHolder(R.layout.item_news_text, parent, viewType, mContext);
        }else {
             baseHolder = new HorizontalImageViewHolder(R.layout.item_news_hor_text, parent, viewType, mContext);
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, data.get(position));
                }
            }
        });
        // This reads the same field as onCreateViewHolder, so each bound holder has the layout its
        // fill method expects.
        if (viewType == 3) {
            setBirds(holder,position);
        }else {
            setText(holder,position);
        }
    }

    /**
     * Both fields are looked up before fillData reads them. A null item returns before filling and
     * before refreshData.
     */
    private void setText(BaseHolder holder, final int position) {
        tvNewsTitle = (TextView) holder.itemView.findViewById(R.id.tv_invest_title);
        tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        NewsBean dataBean = data.get(position);
        if (dataBean == null) {
            return;
        }
        fillData(dataBean);
        holder.refreshData(data, position);
    }

    private View lineView;
    private LinearLayout layout;
    private View viewLine;
    private void setBirds(BaseHolder holder, final int position) {
        tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        iv_tag = (ImageView) holder.itemView.findViewById(R.id.iv_tag);
        tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
        tv_content = (TextView) holder.itemView.findViewById(R.id.tv_content);
        tv_time_new = (TextView) holder.itemView.findViewById(R.id.tv_time_new);
        lineView = holder.itemView.findViewById(R.id.v_line);
        layout = (LinearLayout) holder.itemView.findViewById(R.id.ll_bg);
        viewLine = holder.itemView.findViewById(R.id.view_line);
        NewsBean dataBean = data.get(position);
        if (dataBean == null) {
            return;
        }
        String title = dataBean.getTitle();
        // Only a title containing "·" changes the card's look. Otherwise the background, tag icon
        // and line colour keep the values from the row's earlier use.
        String[] split = title.split("·");
        if (split.length > 1 ){
            // The tag is the first two characters of the part after the first "·", or fewer if
            // that part is shorter. Only an exact "早报" match picks the first style; anything else
            // picks the second.
            String substring = split[1].substring(0, Math.min(2, split[1].length()));
            if (substring.equals("早报")){
                layout.setBackgroundResource(R.mipmap.ic_index1);
                iv_tag.setImageResource(R.mipmap.ic_hongniao);
                viewLine.setBackgroundColor(Color.parseColor("#ff9c66"));
            }else {
                layout.setBackgroundResource(R.mipmap.ic_index2);
                iv_tag.setImageResource(R.mipmap.ic_lanniao);
                viewLine.setBackgroundColor(Color.parseColor("#75A6EA"));
            }
        }
        fillBirdsData(dataBean);
        holder.refreshData(data, position);
        // Only the first row shows v_line.
        if (position == 0){
            lineView.setVisibility(View.VISIBLE);
        }else {
            lineView.setVisibility(View.GONE);
        }
    }

    private void fillBirdsData(NewsBean data) {
        try {
            // The title parts are set first. The time is set after them, so a ParseException
            // leaves only the time unset.
            String title = data.getTitle();
            // For a title "Alpha·早报（9:30）", t is "Alpha", biaoq is "早报" and time is "9:30", taken
            // between the first full-width brackets. With no closing bracket after the opening
            // one, time is empty. Text after a second "·" is ignored.
            String[] split = title.split("·");
            if (split.length > 1 ){
                String t = split[0];
                String titleNew = split[1];
                String biaoq = titleNew.substring(0, Math.min(2, titleNew.length()));
                int open = titleNew.indexOf("（");
                int close = titleNew.indexOf("）");
                String time = (open >= 0 && close > open) ? titleNew.substring(open + 1, close) : "";
                tv_title.setText(t);
                tv_content.setText(biaoq);
                tv_time_new.setText(time);
            }
            tvTime.setText(DateUtils.formatNewsTime(data.getPubtime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void fillData(NewsBean data) {
        try {
            // In the plain style, a ParseException from the time format leaves the time text as it
            // was; the title is already set.
            tvNewsTitle.setText(data.getTitle());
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
