/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.core.AttachPopupView.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Popup whose content (getImplLayoutId) hangs from the anchor given to XPopup.Builder.atView:
 * below it, or above it when there is more room above.
 */
public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void doLayout(ViewGroup decor, FrameLayout.LayoutParams popupParams, FrameLayout.LayoutParams contentParams) {
        if (popupInfo.atView == null) {
            super.doLayout(decor, popupParams, contentParams);
            return;
        }
        Rect anchor = getAtViewRect(decor);
        if (showAbove(decor, anchor)) {
            contentParams.gravity = Gravity.BOTTOM | Gravity.START;
            contentParams.bottomMargin = decor.getHeight() - anchor.top;
        } else {
            contentParams.gravity = Gravity.TOP | Gravity.START;
            contentParams.topMargin = anchor.bottom;
        }
        contentParams.leftMargin = anchor.left;
    }

    /** The anchor's bounds in the decor view's coordinates. */
    protected Rect getAtViewRect(ViewGroup decor) {
        View atView = popupInfo.atView;
        int[] anchor = new int[2];
        int[] origin = new int[2];
        atView.getLocationOnScreen(anchor);
        decor.getLocationOnScreen(origin);
        int left = anchor[0] - origin[0];
        int top = anchor[1] - origin[1];
        return new Rect(left, top, left + atView.getWidth(), top + atView.getHeight());
    }

    protected boolean showAbove(ViewGroup decor, Rect anchor) {
        return anchor.top > decor.getHeight() - anchor.bottom;
    }
}
