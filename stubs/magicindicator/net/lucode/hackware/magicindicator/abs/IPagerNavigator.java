// Stand-in for MagicIndicator's abs.IPagerNavigator (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a {@link net.lucode.hackware.magicindicator.MagicIndicator} shows: told of page moves, it
 * lays out the tabs itself. Implementations are Views.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * Called when the navigator has been put into a MagicIndicator: build the tabs.
     */
    void onAttachToMagicIndicator();
}
