/*
 * Stand-in for XPopup 2.x: the options XPopup.Builder gives a popup (com.lxj.xpopup.core.PopupInfo).
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Options of one popup, set by XPopup.Builder.
 */
public class PopupInfo {
    /** Anchor of attached popups. */
    public View atView;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput = false;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    /** A touch outside the popup also reaches the views under it. */
    public boolean isClickThrough = false;
    public XPopupCallback xPopupCallback;
}
