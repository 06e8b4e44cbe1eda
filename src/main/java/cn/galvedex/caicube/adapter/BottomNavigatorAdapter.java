/*
 * Supplies a MagicIndicator CommonNavigator with one title view per page and a line indicator.
 * getCount returns the count given to the constructor, and getTitleView reads titleList at each
 * index, so titleList needs at least fragmentCount entries. A selected title turns share_gb, bold
 * and 18sp; a deselected one turns share_new_blace, normal and 17sp. Tapping a title sets the
 * ViewPager's current item, which ties title clicks to page changes.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.galvedex.caicube.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class BottomNavigatorAdapter extends CommonNavigatorAdapter {

    private int fragmentCount;
    private List<String> titleList;
    private ViewPager viewPager;

    public BottomNavigatorAdapter(int fragmentCount, List<String> titleList, ViewPager viewPager) {
        this.fragmentCount = fragmentCount;
        this.titleList = titleList;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return fragmentCount;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        // load custom layout
        commonPagerTitleView.setContentView(R.layout.index_magic_pager_title_view_layout);
        final TextView title = commonPagerTitleView.findViewById(R.id.tv_index_title);
        title.setText(titleList.get(index));
        // The listener captures this row's title TextView, so each title view restyles only itself
        // when the navigator selects or deselects it.
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // Context.getColor(int) requires API level 23 or higher.
                title.setTextColor(context.getColor(R.color.share_gb));
                TextPaint paint = title.getPaint();
                paint.setFakeBoldText(true);  //设置加粗
                // setTextSize(float) uses sp units, so the selected title grows from 17sp to 18sp.
                title.setTextSize(18f);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                title.setTextColor(context.getColor(R.color.share_new_blace));
                TextPaint paint = title.getPaint();
                paint.setFakeBoldText(false);  //取消加粗
                title.setTextSize(17f);
            }

            // onLeave and onEnter are left empty, so the style switches at once on selection
            // instead of blending while the pager scrolls.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index is the final parameter captured for this title, so a tap on the third
                // title, for example, calls setCurrentItem(2).
                viewPager.setCurrentItem(index);
            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        //创建指示器
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_NORMAL);
        //指示器高度
        indicator.setLineHeight(0);

        // UIUtil.dip2px converts dp to pixels for the current screen density before the offsets
        // and radius are applied.
        indicator.setXOffset(UIUtil.dip2px(context, 9));

        indicator.setRoundRadius(UIUtil.dip2px(context, 1));
        indicator.setYOffset(UIUtil.dip2px(context, 7));

        // The accelerate start and decelerate(2f) end interpolators shape how the line's two edges
        // move while scrolling between pages.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2f));
        //设置颜色
        indicator.setColors(context.getColor(R.color.color_yellow));
        return indicator;
    }
}
