/*
 * Shows the images of a three-column grid. Each cell is sized from the screen width, and each URL
 * is loaded with a fixed query suffix.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.FavoritelistBean;
import cn.galvedex.caicube.utils.GlideUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectionThreeAdapter extends BaseQuickAdapter<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean.ImagesBean, BaseViewHolder> {
    private Context context;

    public CollectionThreeAdapter(int layoutResId, List<FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean.ImagesBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, FavoritelistBean.DataBeanX.DataBean.ContentBeanX.ContentBean.ImagesBean item) {
        ImageView imageView = helper.getView(R.id.ic_image);
        // The cast assumes the image's parent in item_vipnewsthree is a RelativeLayout.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams) layoutParams).height = ScreenUtils.getScreenWidth() / 3 - ConvertUtils.dp2px(24);
        imageView.setLayoutParams(layoutParams);
        String url = item.getImage_url();
        // The same suffix as the single-image and two-column loads.
        GlideUtils.with(context, url + "?imageView2/1/w/500/h/500", imageView);
    }
}
