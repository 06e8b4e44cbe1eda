// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab of a CommonNavigator (a View), told how it stands while the pages move.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param leavePercent 0 while still fully on this tab, 1 once fully left
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * @param enterPercent 0 while not yet on this tab, 1 once fully on it
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
