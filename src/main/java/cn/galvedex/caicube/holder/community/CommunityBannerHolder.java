/*
 * Shows community banner entries in an auto-playing carousel and opens a detail screen when one is
 * tapped. Each convert call sizes the carousel, clears five parallel lists and refills them from
 * the banner beans in order. It then passes the images and titles to the carousel and starts it.
 * The click listener reads those same lists by banner position, so index i in every list describes
 * banner bean i. Nothing is changed when the bean carries no banner list.
 */
package cn.galvedex.caicube.holder.community;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BannerOnlyBean;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.handygridview.DensityUtil;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.GlideImgLoader;

import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区--banner 页面holder
 */
public class CommunityBannerHolder implements IBaseCommonHolder<CommunityNews.CommunityBannerBean> {
    /**
     * Taken from the RecyclerView on each convert call and used by the click listener to start
     * activities.
     */
    private Context mContext;
    private Banner banner;
    //轮播标题列表
    private List<String> bannerTitles = new ArrayList<>();
    //轮播图片地址的list
    private List<String> bannerPics = new ArrayList<>();

    /**
     * These lists are instance fields that each convert call clears and refills, so a click reads
     * whatever the most recent convert stored.
     */
    List<String> bannerUrls = new ArrayList<>();
    //文章类型
    List<Integer> bannerType = new ArrayList<>();
    List<Integer> bannerArtID = new ArrayList<>();
    @Override
    public void convert(BaseViewHolder holder, RecyclerView parent, CommunityNews.CommunityBannerBean data) {
        mContext = parent.getContext();
        //轮播图list
        List<BannerOnlyBean> bannerListData = data.banner;
        if (bannerListData == null) {
            return;
        }
        banner = holder.getView(R.id.banner);
        //轮播图高度为宽*1/2
        int width = parent.getWidth() * 1 / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        params.bottomMargin = DensityUtil.dip2px(parent.getContext(), 8f);
        banner.setLayoutParams(params);
        banner.setLayoutParams(params);


        //清空原数据
        bannerTitles.clear();
        // Clearing first keeps the lists from growing across repeated binds; without it, carousel
        // positions would point at entries from earlier binds.
        bannerPics.clear();
        bannerUrls.clear();
        bannerType.clear();
        bannerArtID.clear();

        for ( BannerOnlyBean bannerbean  : bannerListData
        ) {
            bannerTitles.add(bannerbean.getTitle());
            bannerPics.add(bannerbean.getImgurl());
            bannerUrls.add(bannerbean.getNews_url());
            bannerType.add(bannerbean.getQtype());
            bannerArtID.add(bannerbean.getArtid());
        }

        if (banner != null) {
            banner.setBannerStyle(5);
            banner.setImageLoader(new GlideImgLoader());
            banner.setIndicatorGravity(7);
            banner.setImages(bannerPics);
            banner.setBannerTitles(bannerTitles)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Type 0 opens the news screen with the title, the URL passed through
                            // CommonUtils.getBannerURL, the article id and a "0" type extra. Any
                            // other type opens the topic detail page with only the article id.
                            if (bannerType.get(position) == 0) {

                                    mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                            .putExtra("title", bannerTitles.get(position))
                                            .putExtra("url", CommonUtils.getBannerURL(bannerUrls.get(position)))
                                            .putExtra("recid", bannerArtID.get(position))
                                            .putExtra("type", "0"));

                            } else {
                                Intent intent = new Intent(mContext, CommonDetailActivity.class);
                                intent.putExtra("recid", bannerArtID.get(position));
                                intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                                mContext.startActivity(intent);
                            }

                        }
                    })
                    .start();
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.banner_layout;
    }
}
