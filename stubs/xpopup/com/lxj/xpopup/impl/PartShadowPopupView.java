/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.impl.PartShadowPopupView.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Full-width drop-down from the anchor given to XPopup.Builder.atView: the popup and its shadow
 * cover only the part of the window below the anchor (or above it, when there is more room above),
 * so the anchor's row stays usable.
 */
public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void doLayout(ViewGroup decor, FrameLayout.LayoutParams popupParams, FrameLayout.LayoutParams contentParams) {
        // the anchor's top and bottom in the decor view's coordinates
        View atView = popupInfo.atView;
        int[] anchor = new int[2];
        int[] origin = new int[2];
        atView.getLocationOnScreen(anchor);
        decor.getLocationOnScreen(origin);
        int top = anchor[1] - origin[1];
        int bottom = top + atView.getHeight();
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (top > decor.getHeight() - bottom) {
            popupParams.height = top;
            contentParams.gravity = Gravity.BOTTOM;
        } else {
            popupParams.topMargin = bottom;
            contentParams.gravity = Gravity.TOP;
        }
    }
}
