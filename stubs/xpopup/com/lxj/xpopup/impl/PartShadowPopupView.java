/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.impl.PartShadowPopupView.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

/**
 * Full-width drop-down from the anchor: the popup and its shadow cover only the part of the window
 * below the anchor (or above it, when there is more room above), so the anchor's row stays usable.
 */
public abstract class PartShadowPopupView extends AttachPopupView {

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void doLayout(ViewGroup decor, FrameLayout.LayoutParams popupParams, FrameLayout.LayoutParams contentParams) {
        if (popupInfo.atView == null) {
            super.doLayout(decor, popupParams, contentParams);
            return;
        }
        Rect anchor = getAtViewRect(decor);
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (showAbove(decor, anchor)) {
            popupParams.height = anchor.top;
            contentParams.gravity = Gravity.BOTTOM;
        } else {
            popupParams.topMargin = anchor.bottom;
            contentParams.gravity = Gravity.TOP;
        }
    }
}
