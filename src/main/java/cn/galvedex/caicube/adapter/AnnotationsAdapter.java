/*
 * A BaseQuickAdapter that binds annotation items into rows of the layout given to the constructor.
 * Each row shows a nickname, an avatar and expandable content. It hides the divider on the last
 * row by comparing the holder's adapter position with the size of the list passed to the
 * constructor.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ReportPageBean;
import cn.galvedex.caicube.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AnnotationsAdapter extends BaseQuickAdapter<ReportPageBean.DataBeanX.DataBean.AnnotationsBean, BaseViewHolder> {

    private Context context;
    private List<ReportPageBean.DataBeanX.DataBean.AnnotationsBean> data;

    public AnnotationsAdapter(int layoutResId, List<ReportPageBean.DataBeanX.DataBean.AnnotationsBean> data,Context context) {
        super(layoutResId, data);
        this.data = data;

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportPageBean.DataBeanX.DataBean.AnnotationsBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivVip = helper.getView(R.id.iv_vip);
        ExpandableTextView tvContent = helper.getView(R.id.tv_content);
        RoundedImageView civHead = helper.getView(R.id.civ_head);
        View viewLine = helper.getView(R.id.view_line);

        String content = item.getContent();
        String header_url = item.getHeader_url();
        String nick_name = item.getNick_name();

        // The avatar is loaded only for a non-empty URL; otherwise no load is started for civHead.
        if (!TextUtils.isEmpty(header_url)) {

            GlideUtils.with(context, header_url, civHead);

        }
        Log.e("header_url",header_url+"---");

        tvName.setText(nick_name);

        tvContent.setContent(content);
        int adapterPosition = helper.getAdapterPosition();
        // With three items, positions 0 and 1 show the divider and position 2 hides it. An empty
        // or null list leaves the divider's visibility unchanged.
        if (data != null && data.size() > 0) {
            if (data.size() - 1 == adapterPosition) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
