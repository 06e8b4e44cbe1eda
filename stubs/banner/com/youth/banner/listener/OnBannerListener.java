// Stand-in for the banner 1.4 library's listener.OnBannerListener (com.youth.banner), which no registry serves.
package com.youth.banner.listener;

/**
 * Told which image of a {@link com.youth.banner.Banner} was tapped.
 */
public interface OnBannerListener {
    /**
     * @param position 0-based index into the list given to setImages
     */
    void OnBannerClick(int position);
}
