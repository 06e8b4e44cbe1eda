/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.interfaces.SimpleCallback.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * XPopupCallback that does nothing, so callers override only what they need.
 */
public class SimpleCallback implements XPopupCallback {

    @Override
    public void onShow(BasePopupView popupView) {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}
