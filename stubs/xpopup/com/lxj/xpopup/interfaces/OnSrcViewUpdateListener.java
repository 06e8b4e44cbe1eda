/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.interfaces.OnSrcViewUpdateListener.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

/**
 * Called when the image viewer pages to another image, so the caller can give it the thumbnail of
 * that image (ImageViewerPopupView.updateSrcView).
 */
public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
