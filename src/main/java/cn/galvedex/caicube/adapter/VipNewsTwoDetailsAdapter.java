/*
 * Binds one two-column grid cell for the images of a report detail bean. The height is set to half
 * the screen width less 24dp, then the image is loaded with a fixed query suffix.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ReportDetailBean;
import cn.galvedex.caicube.utils.GlideUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipNewsTwoDetailsAdapter extends BaseQuickAdapter<ReportDetailBean.DataBean.DetailBean.ImagesBean, BaseViewHolder> {
    private Context context;
    public VipNewsTwoDetailsAdapter(int layoutResId, @Nullable List<ReportDetailBean.DataBean.DetailBean.ImagesBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportDetailBean.DataBean.DetailBean.ImagesBean item) {
        ImageView iv_image = helper.getView(R.id.ic_image);
        // The cast requires ic_image's parent in the cell layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        // A 720px screen at density 2 gives 360 - 48 = 312px, while the width fills the grid
        // column.
        layoutParams.height=(ScreenUtils.getScreenWidth()/2)- ConvertUtils.dp2px(24);
        iv_image.setLayoutParams(layoutParams);
        String image_url = item.getImage_url();
        GlideUtils.with(context,image_url+ "?imageView2/1/w/500/h/500",iv_image);

    }
}
