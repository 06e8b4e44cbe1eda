/*
 * Binds annotation entries into rows that show the author's avatar, nickname and expandable
 * content, with a divider under every row except the last. The caller supplies the layout id. The
 * list given to the constructor is both passed to BaseQuickAdapter and kept here to find the last
 * position.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ReportDetailBean;
import cn.galvedex.caicube.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NewsDetailsAdapter extends BaseQuickAdapter<ReportDetailBean.DataBean.AnnotationsBean, BaseViewHolder> {
    private Context context;
    /**
     * The same list reference given to super, so its size follows the adapter's data.
     */
    private List<ReportDetailBean.DataBean.AnnotationsBean> data;

    public NewsDetailsAdapter(int layoutResId, List<ReportDetailBean.DataBean.AnnotationsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportDetailBean.DataBean.AnnotationsBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_vips = helper.getView(R.id.iv_vip);
        ExpandableTextView tv_content = helper.getView(R.id.tv_content);
        RoundedImageView civ_head = helper.getView(R.id.civ_head);
        View viewLine = helper.getView(R.id.view_line);  //分割线
        String content = item.getContent();
        String header_url = item.getHeader_url();
        String nick_name = item.getNick_name();

        // An empty or null URL skips Glide and leaves civ_head as it was.
        if (!TextUtils.isEmpty(header_url)) {
            GlideUtils.with(context, header_url, civ_head);
        }
        tv_name.setText(nick_name);
        tv_content.setContent(content);

        int pos = helper.getAdapterPosition();
        // The divider is hidden only on the last row. With 3 annotations, position 2 is GONE and
        // positions 0 and 1 are VISIBLE.
        if (data != null && data.size() > 0){
            if ((data.size()-1) == pos){
                viewLine.setVisibility(View.GONE);
            }else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }


}
