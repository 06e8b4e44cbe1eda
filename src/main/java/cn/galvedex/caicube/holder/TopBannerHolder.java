/*
 * Binds a list of news items to an image carousel and fills a header row with a title, a logo and
 * an optional "more" row. The constructor looks up the views once and sizes the carousel from the
 * parent's width. refreshDataHor sets the header from an ArticleItem. refreshData builds image and
 * title lists in data order, hands them to the carousel and then starts it. The data list passed
 * to refreshData is kept in a field and is also read by the carousel's click listener.
 */
package cn.galvedex.caicube.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ArticleItem;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.GlideImgLoader;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.utils.ToastUtils;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class TopBannerHolder extends BaseHolder<List<NewsBean>> {

    private Banner banner;
    private List<NewsBean> data;
    private ViewGroup parent;
    private TextView tvTitle;
    private ImageView ivLogo;
    private Context mContext;
    private LinearLayout llMore;


    public TopBannerHolder(int itemViewRes, ViewGroup parent, int type, Context context) {
        super(itemViewRes, parent, type);
        mContext = context;
        int width = parent.getWidth();

        banner = itemView.findViewById(R.id.banner);
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivLogo = itemView.findViewById(R.id.img_logo);
        llMore = itemView.findViewById(R.id.ll_more);
        // Height is width*20/35 in integer pixels, so a 700 px wide parent gives a 400 px tall
        // carousel; the width is read once, when the holder is built.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (parent.getWidth() * 20 / 35));
        banner.setLayoutParams(params);
    }

    @Override
    public void refreshDataHor(ArticleItem data) {
        if (tvTitle != null && data.getItemTitle() != null) tvTitle.setText(data.getItemTitle());
        // The logo loads through GlideUtils with the zhanwei drawable as its placeholder; when the
        // item has no icon, the logo is removed from the layout.
        if (ivLogo != null && data.getItemIcon() != null) {
            GlideUtils.with(mContext, data.getItemIcon(), R.drawable.zhanwei, ivLogo);
        } else ivLogo.setVisibility(View.GONE);

        // An itemMore of -1 hides the "more" row. Any other value shows it.
        if (data.getItemMore() == -1) {
            llMore.setVisibility(View.GONE);
        } else {
            llMore.setVisibility(View.VISIBLE);
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void refreshData(final List<NewsBean> data, int position) {
        this.data = data;
        final List bannerTitles = new ArrayList<String>();
        //放图片地址的list
        List<Object> bannerImages = new ArrayList();
        List<Object> bannerUrls = new ArrayList();
        // Titles and URLs always get one entry per item, using " " when a value is empty, so their
        // indices match data positions. Null image URLs are stored as " " in the image list.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getImgurl() != null) bannerImages.add(data.get(i).getImgurl());
            else bannerImages.add(" ");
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
        }

        //设置图片集合
        if (banner != null) {
            banner.setBannerStyle(5);
            banner.setImageLoader(new GlideImgLoader());
            banner.setIndicatorGravity(7);
            // Images and titles are handed over as lists whose index i matches data position i, so
            // a banner position maps straight back into data.
            banner.setImages(bannerImages);
            banner.setBannerTitles(bannerTitles)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // A click does nothing unless its position is not below data's size;
                            // in that case it shows a short toast with the position number.
                            if (position >= data.size()) {
                                ToastUtils.showShort(mContext, position + "");
                            }
                        }
                    })
                    .start();
        }

    }
}
