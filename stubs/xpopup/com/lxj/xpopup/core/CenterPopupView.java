/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.core.CenterPopupView.
 */
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Popup whose content (getImplLayoutId) sits in the middle of the window.
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }
}
