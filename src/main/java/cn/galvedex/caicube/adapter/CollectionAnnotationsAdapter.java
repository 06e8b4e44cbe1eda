/*
 * Binds one favourite's annotations into a vertical list. Each row shows the author's avatar,
 * nickname and expandable text, and the divider is hidden under the last row.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.FavoritelistBean;
import cn.galvedex.caicube.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CollectionAnnotationsAdapter extends BaseQuickAdapter<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.AnnotationsBean, BaseViewHolder> {
    private Context context;
    /**
     * Kept so convert can compare a row's position with the list size when deciding on the
     * divider.
     */
    private List<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.AnnotationsBean> data;
    public CollectionAnnotationsAdapter(int layoutResId, List<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.AnnotationsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoritelistBean.DataBeanX.DataBean.ContentBeanX.AnnotationsBean item) {
        TextView name = helper.getView(R.id.tv_name);
        ImageView iv_vip = helper.getView(R.id.iv_vip);
        ExpandableTextView content = helper.getView(R.id.tv_content);
        RoundedImageView head = helper.getView(R.id.civ_head);
        View view = helper.getView(R.id.view_line);
        String comment = item.getContent();
        String headUrl = item.getHeader_url();
        String senderName = item.getNick_name();
        // With an empty header URL no load is made, so a recycled view keeps the image it already
        // had.
        if (!TextUtils.isEmpty(headUrl)) {
            GlideUtils.with(context, headUrl, head);
        }
        name.setText(senderName);
        content.setContent(comment);
        int position = helper.getAdapterPosition();
        // Only the last position hides the divider: with 3 annotations, position 2 hides it and
        // positions 0 and 1 show it.
        if (data!=null&&data.size()>0) {
            if (data.size() - 1 == position) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

    }
}
