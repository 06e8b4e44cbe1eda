/*
 * Binds a horizontal tab strip for a topic: each tab is one module of the channel that still has
 * articles. Tapping a tab scrolls the list to the card whose module name matches. The holder is
 * also the list's scroll listener, and it moves the selected tab as the first fully visible
 * position changes. selectIndex is shared by the header helper sync, tab clicks and the indicator
 * setup. The previous holder's listener is unregistered through a view tag before this one is
 * added.
 */
package cn.galvedex.caicube.holder.topic;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.CommonNewsAdapter;
import cn.galvedex.caicube.bean.TopicDetailNews;
import cn.galvedex.caicube.changemode.ChangeModeHelper;
import cn.galvedex.caicube.factory.header.TopicDetailHeaderHelperHelper;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.mvp.handygridview.DensityUtil;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TopicDetailChannelsPageHolder extends RecyclerView.OnScrollListener implements IBaseCommonHolder<TopicDetailNews.TopicChannel> {
    /**
     * Reassigned on every convert; onScrolled and the tab clicks drive it directly instead of
     * through a ViewPager.
     */
    public MagicIndicator magicIndicator;
    /**
     * The selected tab index: set from the header helper when shown, set by tab clicks, and
     * applied by initMagicIndicator after the navigator is built.
     */
    public int selectIndex = 0;
    /**
     * Stored before the null checks, so getDate can return null or an item whose modules were
     * pruned.
     */
    private TopicDetailNews.TopicChannel mItem;
    @Override
    public int getItemLayout() {
        return R.layout.item_topic_detail_channels;
    }

    @Override
    public void convert(BaseViewHolder helper, RecyclerView recyclerview, final TopicDetailNews.TopicChannel item) {
        // Calls through the interface always sync the header and register the scroll listener.
        convert(helper, recyclerview, item, true);
    }

    public TopicDetailNews.TopicChannel getDate() {
        return mItem;
    }

    public void convert(BaseViewHolder helper, RecyclerView recyclerview, final TopicDetailNews.TopicChannel item, boolean isShow) {
        magicIndicator = helper.getView(R.id.magic_indicator);
        mItem = item;
        if (item == null) return;
        if (item.getModules() == null) return;
        if (item.getModules().size() <= 0) return;
        // Empty modules are removed from the item's own list, so the tabs and the header helper
        // see the same modules. Example: for [A(3), B(0), C(2)], B is removed at index 1 and C is
        // checked next at that index. getArticles() and getItems() must be non-null here.
        for (int i = 0; i < item.getModules().size(); i++) {
            if (item.getModules().get(i).getArticles().getItems().size() <= 0) {
                item.getModules().remove(i);
                // stay on this index, the next module has moved into it
                i--;
            }
        }
        // Built after pruning, so getCount and each tab index match the list that is left.
        initMagicIndicator(recyclerview, helper.itemView.getContext(), item, magicIndicator);
        if (isShow) {
            // The header sync runs only with a CommonNewsAdapter: the fragment's header helper
            // gives the index to restore, and then receives the pruned item.
            RecyclerView.Adapter adapter =  recyclerview.getAdapter();
            if (adapter instanceof CommonNewsAdapter) {
                TopicDetailHeaderHelperHelper headerHelper = (TopicDetailHeaderHelperHelper) ((CommonNewsAdapter) adapter).getCommonNewsFragment().getmUpdatePageHeader();
                selectIndex = headerHelper.selectIndex();
                headerHelper.updateHeaderData(selectIndex, item);
            }
            // Each bind makes a new holder, so the one that listened before is kept on the list
            // and removed before this one is added.
            Object previous = recyclerview.getTag(R.id.magic_indicator);
            if (previous instanceof RecyclerView.OnScrollListener) {
                recyclerview.removeOnScrollListener((RecyclerView.OnScrollListener) previous);
            }
            recyclerview.setTag(R.id.magic_indicator, this);
            recyclerview.addOnScrollListener(this);
        }
    }

    private void initMagicIndicator(final RecyclerView recyclerview, final Context context, final TopicDetailNews.TopicChannel item, final MagicIndicator magicIndicator) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // With adjust mode off, tabs keep their own widths and the strip can scroll sideways
        // instead of squeezing them to fit.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return item.getModules() == null ? 0 : item.getModules().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.index_magic_pager_title_view_layout_topic);
                final TextView tv_index_title = commonPagerTitleView.findViewById(R.id.tv_index_title);
                tv_index_title.setText(item.getModules().get(i).getChname());
                // A selected tab is bold in share_gb. A deselected tab is plain, in
                // share_new_blace in day mode and color_cccccc otherwise.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tv_index_title.setTextColor(context.getResources().getColor(R.color.share_gb));
                        tv_index_title.getPaint().setFakeBoldText(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (ChangeModeHelper.isDayMode(context)) {
                            tv_index_title.setTextColor(context.getResources().getColor(R.color.share_new_blace));
                        } else {
                            tv_index_title.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                        }
                        tv_index_title.getPaint().setFakeBoldText(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                // A click records the index and moves the indicator by hand. It then scrolls to
                // the first list item that is a TopicDetailBean with the same module name. bean is
                // read using the tab index i before the loop's own i shadows it.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicDetailChannelsPageHolder.this.selectIndex = i;
                        magicIndicator.onPageScrolled(i, 0, 0);
                        magicIndicator.onPageSelected(i);
                        TopicDetailNews.TopicDetailBean bean = item.getModules().get(i);
                        List<?> data = ((CommonNewsAdapter) recyclerview.getAdapter()).getData();
                        for (int i = 0; i < data.size(); i++) {
                            Object common = data.get(i);
                            if (common instanceof TopicDetailNews.TopicDetailBean) {
                                String chname = ((TopicDetailNews.TopicDetailBean) common).getChname();
                                if (chname != null && chname.equals(bean.getChname())) {
                                    // The last item uses a plain scroll; any other match is placed
                                    // 92 dp below the top of the list.
                                    if (i == data.size() - 1) {
                                        recyclerview.scrollToPosition(i);
                                    } else {
                                        ((LinearLayoutManager) recyclerview.getLayoutManager()).scrollToPositionWithOffset(i, DensityUtil.dip2px(context, 92));
                                    }
                                    return;
                                }
                            }
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a rounded bar exactly 20 dp wide and 3 dp high under the selected tab.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(context.getResources().getColor(R.color.login_text_detail_indicator));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Restores selectIndex on the new navigator, for example the index just read from the
        // header helper.
        magicIndicator.onPageScrolled(selectIndex, 0, 0);
        magicIndicator.onPageSelected(selectIndex);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisibleItemPosition > 1) {
                magicIndicator.onPageScrolled(firstVisibleItemPosition - 2, 0, 0);
                magicIndicator.onPageSelected(firstVisibleItemPosition - 2);
            }
        }
    }
}
