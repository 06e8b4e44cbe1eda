/*
 * Builds the top header of an enterprise detail list and keeps it in step with the RecyclerView in
 * both directions. The header is a back, title and share bar above a horizontally scrolling strip
 * of company-type tabs. updateHeader lays out the views and registers the helper as the list's
 * scroll listener, and updateHeaderData later supplies the company types that create the tabs.
 * Scrolling the list highlights the tab for the nearest company row above. Tapping a tab, or an
 * entry in the arrow's drop-down popup, scrolls the list to that type's first company row. Tabs
 * and rows are matched by equal chname strings.
 */
package cn.galvedex.caicube.factory.header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.CommonNewsAdapter;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.bean.CompanyType;
import cn.galvedex.caicube.changemode.ChangeModeHelper;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.handygridview.DensityUtil;
import cn.galvedex.caicube.widget.FlowLayout;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class EnterpriseDetailHeaderHelperHelper extends AbsUpdateHeaderHelper {

    private View channelView;
    /**
     * Null until the first non-empty channel data arrives; onScrolled checks it before use.
     */
    MagicIndicator magicIndicator;
    private String title;
    RecyclerView recyclerView;
    View viewDivider;
    /**
     * Built on the first arrow tap and reused for later taps while it is not showing.
     */
    PopupWindow popWindow;
    /**
     * Company types behind the tabs, in tab order, so tab index j stands for channelData.get(j).
     */
    private List<CompanyType> channelData;

    public EnterpriseDetailHeaderHelperHelper(Activity activity) {
        super(activity);
    }

    public EnterpriseDetailHeaderHelperHelper(Activity activity, String title) {
        super(activity);
        this.title = title;
    }

    @Override
    public void updateHeader(FrameLayout frameLayoutTop, FrameLayout frameLayoutSuspended, RecyclerView recyclerView) {
        // Kept for updateHeaderData, which builds the tabs later, so updateHeader must run before
        // any data update.
        this.recyclerView = recyclerView;
        View topTouView = View
                .inflate(frameLayoutTop.getContext(), R.layout.item_topic_header_enterprise_view, null);
        channelView = View.inflate(frameLayoutTop
                .getContext(), R.layout.item_topic_detail_channels, null);
        // The divider is the anchor the channel popup drops down from.
        viewDivider = channelView.findViewById(R.id.view_divider);
        // Stacks the 55dp title bar above the 50dp channel strip, and the top frame wraps their
        // combined height.
        LinearLayout layout = new LinearLayout(frameLayoutTop.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(topTouView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(recyclerView.getContext(), 55)));
        layout.addView(channelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(recyclerView.getContext(), 50)));
        frameLayoutTop.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View rlBack = topTouView.findViewById(R.id.rl_back);
        View rlShare = topTouView.findViewById(R.id.rl_share);
        TextView tvTitle = topTouView.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share opens the common detail activity in enterprise-search page mode, carrying
                // the current title.
                Intent intent = new Intent(activity, CommonDetailActivity.class);
                intent.putExtra("page_title_extra", title);
                intent.putExtra("page_extra", CommonDetailActivity.ENTERPRISE_SEARCH_PAGE);
                activity.startActivity(intent);
            }
        });
        // The helper itself receives the list's scroll events in onScrolled, which drives the tab
        // highlight.
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public <T> void updateHeaderData(T object) {
        // Any other payload type is ignored, and so is a missing or empty company-type list, so no
        // tabs are built in either case.
        if (!(object instanceof CommunityNews.CommunityEnterpriseDetailBean)) {
            return;
        }
        List<CompanyType> data = ((CommunityNews.CommunityEnterpriseDetailBean) object).communityEnterprise.companyType;
        if (null == data || data.size() == 0) {
            return;
        }
        initChannelView(recyclerView, channelView, data);
    }

    @Override
    public int getNotchHeight() {
        return 0;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // the indicator only exists once channel data has arrived
        if (null != layoutManager && null != magicIndicator) {
            // The list position is mapped to the tab of the nearest company row at or above it.
            // Nothing changes when no row is fully visible or no tab matches.
            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int tabIndex = findTabIndex(recyclerView, firstVisiblePosition);
            if (tabIndex >= 0) {
                // Offset 0 puts the indicator line exactly on the tab, and the selection then
                // updates the titles' selected and deselected styles.
                magicIndicator.onPageScrolled(tabIndex, 0, 0);
                magicIndicator.onPageSelected(tabIndex);
            }
        }
    }

    /**
     * Returns the channel index for the last company row at or above position. It returns -1 when
     * the position is NO_POSITION, no channel data is set, the adapter is not a CommonNewsAdapter,
     * or no row matches. Example: with position 7 and 5 items the scan starts at index 4; if index
     * 2 is the first CompanyBean met walking upward and its chname equals
     * channelData.get(1).getChname(), the result is 1.
     */
    private int findTabIndex(RecyclerView recyclerView, int position) {
        if (position == RecyclerView.NO_POSITION || null == channelData
                || !(recyclerView.getAdapter() instanceof CommonNewsAdapter)) {
            return -1;
        }
        List data = ((CommonNewsAdapter) recyclerView.getAdapter()).getData();
        // Clamping to size - 1 keeps the start index inside the adapter data; with empty data the
        // loop does not run.
        for (int i = Math.min(position, data.size() - 1); i >= 0; i--) {
            Object object = data.get(i);
            if (object instanceof CompanyBean) {
                String chname = ((CompanyBean) object).chname;
                // A null chname skips the inner loop, so that row cannot match; the first equal
                // channel wins, so duplicate names resolve to the lowest index.
                for (int j = 0; null != chname && j < channelData.size(); j++) {
                    if (chname.equals(channelData.get(j).getChname())) {
                        return j;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Stores the tab data, builds the indicator and wires the arrow that opens a popup listing
     * every company type.
     */
    private void initChannelView(final RecyclerView recyclerView, View channelView, final List<CompanyType> item) {
        magicIndicator = channelView.findViewById(R.id.magic_indicator);
        channelData = item;
        initMagicIndicator(recyclerView, channelView.getContext(), item, magicIndicator);
        channelView.findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing hidden popup is shown again as it is. Otherwise, when no popup
                // exists yet or the current one is showing, a new FlowLayout popup is built and
                // replaces popWindow.
                if (null != popWindow && !popWindow.isShowing()) {
                    PopupWindowCompat.showAsDropDown(popWindow, viewDivider, 0, 0, Gravity.TOP);
                } else {
                    FlowLayout flowLayout = new FlowLayout(recyclerView.getContext());
                    flowLayout.setItemSpacing(DensityUtil.dip2px(recyclerView.getContext(), 26));
                    flowLayout.setLineSpacing(DensityUtil.dip2px(recyclerView.getContext(), 16));
                    flowLayout.setPadding(DensityUtil.dip2px(recyclerView.getContext(), 16), DensityUtil.dip2px(recyclerView
                            .getContext(), 12), DensityUtil.dip2px(recyclerView.getContext(), 16), DensityUtil.dip2px(recyclerView
                            .getContext(), 12));
                    // Each entry is a plain centred label. Its click acts only while the popup is
                    // showing: it dismisses the popup, then selects the matching tab and scrolls
                    // the list.
                    for (int i = 0; i < item.size(); i++) {
                        CompanyType companyType = item.get(i);
                        TextView textView = getTextView(recyclerView.getContext(), companyType.getChname());
                        final int finalI = i;
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != popWindow && popWindow.isShowing()) {
                                    popWindow.dismiss();
                                    selectIndex(magicIndicator, finalI, item, recyclerView);
                                }
                            }
                        });
                        flowLayout.addView(textView);
                    }
                    // The last argument makes the popup focusable, and with outside touch enabled
                    // a touch outside it dismisses it.
                    popWindow = new PopupWindow(flowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popWindow.setOutsideTouchable(true);
                    popWindow.setTouchable(true);
                    // Drops the popup below the divider with no offset.
                    PopupWindowCompat.showAsDropDown(popWindow, viewDivider, 0, 0, Gravity.TOP);
                }
            }
        });
    }

    /**
     * Configures a navigator whose tabs size to their own content and scroll horizontally because
     * adjust mode is off, and pivot scroll keeps the selected tab scrolled toward the centre.
     */
    private void initMagicIndicator(final RecyclerView recyclerView, final Context context, final List<CompanyType> item, final MagicIndicator magicIndicator) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setFollowTouch(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs rather than failing.
                return item == null ? 0 : item.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                commonPagerTitleView.setContentView(R.layout.index_magic_pager_title_view_layout_topic);
                final TextView title = commonPagerTitleView.findViewById(R.id.tv_index_title);
                title.setText(item.get(index).getChname());

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected tab gets a fixed highlight colour and fake bold text.
                        title.setTextColor(context.getResources().getColor(R.color.share_gb));
                        title.getPaint().setFakeBoldText(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // The deselected colour depends on day or night mode, and the mode is read
                        // each time a tab is deselected.
                        if (ChangeModeHelper.isDayMode(context)) {
                            title.setTextColor(context.getResources().getColor(R.color.color_topic_detail_guide));
                        } else {
                            title.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                        }
                        title.getPaint().setFakeBoldText(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab takes the same path as choosing the type from the popup.
                        selectIndex(magicIndicator, index, item, recyclerView);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20dp by 3dp rounded line under the tab instead of
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                //设置颜色
                indicator.setColors(context.getResources().getColor(R.color.login_text_detail_indicator));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * 选中某一页，联动列表
     */
    private void selectIndex(MagicIndicator magicIndicator, int index, List<CompanyType> item, RecyclerView recyclerView) {
        // Highlights the tab first, then scrolls to the first company row whose chname equals the
        // chosen type's; if none matches, only the tab changes. Example: choosing index 2, whose
        // name first appears in a CompanyBean at adapter position 9, calls scrollToPosition(9).
        // The resulting scroll event is then mapped back to a tab by onScrolled.
        magicIndicator.onPageScrolled(index, 0, 0);
        magicIndicator.onPageSelected(index);
        CompanyType countryInfo = item.get(index);
        List data = ((CommonNewsAdapter) recyclerView.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            Object object = data.get(i);
            if (object instanceof CompanyBean) {
                String chname = ((CompanyBean) object).chname;
                if (null != chname && chname.equals(countryInfo.getChname())) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * Builds one popup label with 15sp text centred in its bounds.
     */
    public TextView getTextView(Context context, String name) {
        TextView textView = new TextView(context);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setText(name);
        return textView;
    }
}
