/*
 * Shows NewsBean items as an auto-scrolling image banner with titles. The constructor makes the
 * banner's height half the parent's width. refreshData drops items without an image URL and builds
 * parallel lists of image URLs, titles, links, types and article ids. It hands the images and
 * titles to Banner and installs a click listener that uses the clicked position to pick a detail
 * screen.
 */
package cn.galvedex.caicube.holder;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.GlideImgLoader;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页滚动条目描述
 */
public class BannerHolder extends BaseHolder<List<NewsBean>> {

    private List<NewsBean> data;
    private Context mContext;
    private Banner banner;
    private ViewGroup parent;

    public BannerHolder(int viewId, ViewGroup parent, int type, Context context) {
        super(viewId, parent, type);
        mContext = context;
        parent.getWidth();
        banner = (Banner) itemView.findViewById(R.id.banner);
        // Height is width * 1 / 2, so a 1080 px wide parent gives a 540 px banner; if the parent
        // has not been laid out yet, getWidth returns 0 and so does the height.
        LinearLayout.LayoutParams parentViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() * 1 / 2);
        banner.setLayoutParams(parentViewParams);
    }

    @Override
    public void refreshData(final List<NewsBean> data, int position) {
        this.data = data;
        final List<String> bannerTitles = new ArrayList<>();
        final List<String> bannerURL = new ArrayList<>();
        final List<String> bannerUrls = new ArrayList<>();
        final List<Integer> bannerType = new ArrayList<>();
        final List<Integer> bannerArtID = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Items with a null image URL are skipped in every list, so all the lists stay the
            // same length.
            if (data.get(i).getImgurl() == null) {
                continue;
            }
            bannerURL.add(data.get(i).getImgurl());

            // When CommonUtils.isEmpty reports a title or link as empty, a single space is stored
            // instead. Each kept item therefore adds exactly one entry to every list.
            if (!CommonUtils.isEmpty(data.get(i).getTitle())) {
                bannerTitles.add(data.get(i).getTitle());
            } else {
                bannerTitles.add(" ");
            }
            if (!CommonUtils.isEmpty(data.get(i).getNews_url())) {
                bannerUrls.add(data.get(i).getNews_url());
            } else {
                bannerUrls.add(" ");
            }
            // Both branches add the same value, so bannerType and bannerArtID receive qtype and
            // artid as they stand, -1 included.
            if (data.get(i).getQtype() != -1) {
                bannerType.add(data.get(i).getQtype());
            } else {
                bannerType.add(-1);
            }
            if (data.get(i).getArtid() != -1) {
                bannerArtID.add(data.get(i).getArtid());
            } else {
                bannerArtID.add(-1);
            }
        }
        if (banner != null) {
            //设置banner样式
            banner.setBannerStyle(5)
                    //设置图片加载器
                    .setImageLoader(new GlideImgLoader())
                    .setIndicatorGravity(7);
            // Images and titles come from equal-length lists, so banner position i matches index i
            // of every parallel list, not index i of data.
            banner.setImages(bannerURL);//设置图片集合
            banner.setBannerTitles(bannerTitles)//设置标题集合 下面必须放在setBannerTitles方法后

                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            if (position >= data.size()) {

                            }
                        }
                    }).start();


            // Installed after start(), this listener takes the place of the one passed in the
            // chain above, so it is the one that handles clicks.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Type 0 opens NewsDetailActivity with the title, the URL converted by
                    // CommonUtils.getBannerURL, the article id and the type. Every other type,
                    // including -1, opens CommonDetailActivity's topic page with only the article
                    // id.
                    if (bannerType.get(position) == 0) {
                        mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", bannerTitles.get(position))
                                .putExtra("url", CommonUtils.getBannerURL(bannerUrls.get(position)))
                                .putExtra("recid", bannerArtID.get(position))
                                .putExtra("type", bannerType.get(position)));
                    } else {
                        Intent intent = new Intent(mContext, CommonDetailActivity.class);
                        intent.putExtra("recid", bannerArtID.get(position));
                        intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

    }
}
