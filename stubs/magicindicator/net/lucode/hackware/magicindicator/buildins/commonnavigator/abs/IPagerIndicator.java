// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the tabs of a CommonNavigator (a View laid over the tabs, same size).
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Where the tabs are, in the indicator's own coordinates: each tab's bounds, and the bounds of
     * what the tab shows inside them.
     */
    void onPositionDataProvide(List<Rect> tabs, List<Rect> contents);
}
