/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.core.BottomPopupView.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Popup whose content (getImplLayoutId) spans the bottom of the window.
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void doLayout(ViewGroup decor, FrameLayout.LayoutParams popupParams, FrameLayout.LayoutParams contentParams) {
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentParams.gravity = Gravity.BOTTOM;
    }
}
