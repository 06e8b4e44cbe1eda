/*
 * Shows a full-screen pager of images from a URL list passed in the intent. Each page is a fresh
 * ImageView filled by GlideUtils, and a tap on any image closes the screen. The list is read once
 * in initViewsAndEvents and shared by the adapter and by showIndex. A page-change listener keeps
 * the "n/total" counter in step with the swipes.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章图片大图浏览。extras "imgUrlList"（文章里的图片地址）和 "index"（点开的那张）。
 * 左右滑动换图，底部显示 "第几张/共几张"，点图片关闭。
 */
public class ImageViewActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    private List<String> imgUrlList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_view;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViewsAndEvents() {
        imgUrlList = (List<String>) getIntent().getSerializableExtra("imgUrlList");
        // A missing extra becomes an empty list, so getCount returns 0 and showIndex clears the
        // counter instead of failing on null.
        if (imgUrlList == null) {
            imgUrlList = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager clamps an index past the end, so the counter is read back from getCurrentItem
        // and not from index; e.g. index 7 with 3 images ends on item 2 and shows 3/3. The
        // explicit showIndex call is needed because staying on page 0 fires no onPageSelected.
        viewPager.setCurrentItem(index, false);
        showIndex(viewPager.getCurrentItem());
    }

    /**
     * 左右滑动用来换图，不用来关闭页面
     */
    @Override
    public boolean enableSlideClose() {
        return false;
    }

    private void showIndex(int position) {
        if (imgUrlList.isEmpty()) {
            tvIndex.setText("");
        } else {
            // position is zero-based, so the second of five images shows 2/5.
            tvIndex.setText((position + 1) + "/" + imgUrlList.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrlList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            GlideUtils.with(mContext, imgUrlList.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view added in instantiateItem; no page view is kept for reuse, so a page
            // that comes back is built and loaded again.
            container.removeView((View) object);
        }
    }
}
