/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.interfaces.XPopupCallback.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Lifecycle of a popup, as seen by the code that shows it.
 */
public interface XPopupCallback {

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}
