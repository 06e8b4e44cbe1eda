// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs from a {@link CommonNavigatorAdapter} with its indicator laid over them. The tabs
 * keep their own widths and the row scrolls sideways with the pages, keeping the current tab's
 * centre at the pivot. Positions outside the tabs are ignored.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private float scrollPivotX = 0.5f;

    private boolean attached;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<Rect> tabs = new ArrayList<>();
    private final List<Rect> contents = new ArrayList<>();
    private int count;
    private int selected = -1;
    private float lastScrolled;
    private boolean scrollPending;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) {
            build();
        }
    }

    /**
     * The app turns adjust mode off, as the navigator always is: the tabs keep their own widths.
     */
    public void setAdjustMode(boolean adjustMode) {
    }

    /**
     * The app turns pivot scroll on, as the navigator always is: the current tab goes to the pivot.
     */
    public void setEnablePivotScroll(boolean enablePivotScroll) {
    }

    /**
     * Where the current tab's centre is placed, as a fraction of the width from the left.
     */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * The app turns follow-touch on, as the navigator always is: the row scrolls along with the
     * page while it is dragged.
     */
    public void setFollowTouch(boolean followTouch) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    private void build() {
        removeAllViews();
        tabs.clear();
        contents.clear();
        selected = -1;
        count = adapter == null ? 0 : adapter.getCount();
        FrameLayout frame = new FrameLayout(getContext());
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        scrollView.addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            frame.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // 初始选中第一个
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                title(i).onDeselected(i, count);
            }
        }
        onPageSelected(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        tabs.clear();
        contents.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            Rect tab = new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
            tab.offset(titleContainer.getLeft(), titleContainer.getTop());
            Rect content = new Rect(tab);
            if (title instanceof ViewGroup && ((ViewGroup) title).getChildCount() > 0) {
                View c = ((ViewGroup) title).getChildAt(0);
                content.set(tab.left + c.getLeft(), tab.top + c.getTop(), tab.left + c.getRight(), tab.top + c.getBottom());
            }
            tabs.add(tab);
            contents.add(content);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(new ArrayList<>(tabs), new ArrayList<>(contents));
        }
        if (scrollPending && selected >= 0) {
            scrollPending = false;
            scrollView.scrollTo(scrollXFor(selected), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < 0 || position >= count) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int next = position + 1;
        float now = position + positionOffset;
        boolean leftToRight = now >= lastScrolled;
        lastScrolled = now;
        if (positionOffset > 0 && next < count) {
            if (leftToRight) {
                title(position).onLeave(position, count, positionOffset, true);
                title(next).onEnter(next, count, positionOffset, true);
            } else {
                title(next).onLeave(next, count, 1 - positionOffset, false);
                title(position).onEnter(position, count, 1 - positionOffset, false);
            }
        }
        if (tabs.size() == count) {
            int from = scrollXFor(position);
            int to = scrollXFor(Math.min(next, count - 1));
            scrollView.scrollTo((int) (from + (to - from) * positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= count) {
            return;
        }
        if (selected != position) {
            if (selected >= 0) {
                title(selected).onDeselected(selected, count);
            }
            selected = position;
            title(position).onSelected(position, count);
        }
        if (tabs.size() != count) {
            // the tabs are not laid out yet: onLayout scrolls to the tab
            scrollPending = true;
        }
    }

    private IPagerTitleView title(int index) {
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    // 让第 index 个标签停在支点处
    private int scrollXFor(int index) {
        return (int) (tabs.get(index).exactCenterX() - scrollView.getWidth() * scrollPivotX);
    }
}
