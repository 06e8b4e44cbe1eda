/*
 * Shows one channel image in a Banner fixed at 40 dp high, and a tap on it opens the channel's
 * link in CommonWebActivity. The constructor sizes the banner; refreshData sets style, loader, a
 * one-item image list and the click listener, then calls start.
 */
package cn.galvedex.caicube.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import anet.channel.util.StringUtils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ChannelImgDetails;
import cn.galvedex.caicube.mvp.activity.CommonWebActivity;
import cn.galvedex.caicube.mvp.handygridview.DensityUtil;
import cn.galvedex.caicube.utils.GlideImgLoader;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ItemChannelBannerHolder extends BaseHolder<ChannelImgDetails>{
    private Banner banner;
    private Context mContext;
    private ViewGroup parent;

    public ItemChannelBannerHolder(int layoutId, ViewGroup parent, int viewType,
                                   Context context) {
        super(layoutId, parent, viewType);
        this.mContext = context;
        int width = parent.getWidth();
        banner = (Banner) itemView.findViewById(R.id.banner);
        //重设宽高
        LinearLayout.LayoutParams rl_Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,40));
        // Full width, with the 40 dp height converted to pixels for this context.
        banner.setLayoutParams(rl_Params);
    }

    @Override
    public void refreshData(final ChannelImgDetails data, int pos) {
        try {
            if(banner!=null) {
                //设置banner样式
                banner.setBannerStyle(0);
                //设置图片加载器
                banner.setImageLoader(new GlideImgLoader());
                List<String> list = new ArrayList<>();
                // The banner gets a single image, so with auto play off it stays on that picture.
                list.add(data.getImgUrl());
                banner.setImages(list);
                //关闭自动轮播
                banner.isAutoPlay(false);
                //设置点击事件
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // A blank or null link makes the tap do nothing; otherwise the URL goes
                        // out in a Bundle with source tag Channel_Img and a fixed title.
                        if (StringUtils.isNotBlank(data.getLinkUrl())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "Channel_Img");
                            bundle.putString("url", data.getLinkUrl());
                            bundle.putString("title", "示例新闻");
                            Intent intent = new Intent(mContext, CommonWebActivity.class).putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });
                //开始轮播
                banner.start();
            }
        }catch (Exception e){
            // Exceptions during setup are caught and getMessage's result is discarded, so nothing
            // is logged.
            e.getMessage();
        }
    }

}
