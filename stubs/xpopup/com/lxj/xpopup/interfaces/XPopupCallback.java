/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.interfaces.XPopupCallback.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Lifecycle of a popup, as seen by the code that shows it.
 */
public interface XPopupCallback {

    /** The content was inflated; called once, before the first show. */
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    /** true: the back key was handled here and does not dismiss the popup. */
    boolean onBackPressed(BasePopupView popupView);
}
