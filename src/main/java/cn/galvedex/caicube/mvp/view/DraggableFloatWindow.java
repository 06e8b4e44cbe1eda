/*
 * Floats a drag-to-move panel over the activity's content view. show() wraps a new
 * DraggableFloatView in a DragFrame and adds it to android.R.id.content, anchored at the bottom
 * end. dismiss() removes the frame and drops both references. mFrame is the shown flag, and the
 * setters reach only the view that the current show() created, so anything set before show() or
 * after dismiss() is lost. During each gesture, DragFrame decides whether touches go to the
 * panel's buttons or move the whole frame, and it reports every move step to the OnFlingListener.
 */
package cn.galvedex.caicube.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.galvedex.caicube.listener.OnFlingListener;
import cn.galvedex.caicube.mvp.handygridview.DensityUtil;

/**
 * Floats a {@link DraggableFloatView} (the voice player panel) over the activity's content, near
 * the bottom right. The user can drag it anywhere; taps still reach the panel's buttons.
 * A dismissed panel is dropped; the next show() puts up a fresh one, which the caller then fills.
 */
public class DraggableFloatWindow {

    private final Activity mActivity;
    private final OnFlingListener mOnFlingListener;
    /**
     * Non-null only between show() and dismiss(). While dragging, this outer frame is translated,
     * not the inner view.
     */
    private DragFrame mFrame;
    private DraggableFloatView mFloatView;

    private DraggableFloatWindow(Activity activity, OnFlingListener onFlingListener) {
        mActivity = activity;
        mOnFlingListener = onFlingListener;
    }

    /**
     * Each call builds a new window that is not yet shown; no instance is shared between callers.
     */
    public static DraggableFloatWindow getDraggableFloatWindow(Activity activity, OnFlingListener onFlingListener) {
        return new DraggableFloatWindow(activity, onFlingListener);
    }

    public void show() {
        if (mFrame != null) {
            return;
        }
        // The panel gets the same listener that DragFrame reports drag steps to.
        mFloatView = new DraggableFloatView(mActivity, mOnFlingListener);
        mFrame = new DragFrame(mActivity);
        mFrame.addView(mFloatView);
        // The bottom margin is five times the side margin, which lifts the panel well above the
        // bottom edge. For example, if dip2px gives 32 px, the margins are 32 px on three sides
        // and 160 px at the bottom.
        int margin = DensityUtil.dip2px(mActivity, 16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        lp.setMargins(margin, margin, margin, margin * 5);
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mFrame, lp);
    }

    public void dismiss() {
        // The frame is removed only while it still has a parent. The references are cleared in
        // every case, so the next show() builds a fresh panel.
        if (mFrame != null && mFrame.getParent() != null) {
            ((ViewGroup) mFrame.getParent()).removeView(mFrame);
        }
        mFrame = null;
        mFloatView = null;
    }

    /**
     * 收起为小图标
     */
    public void showLittle() {
        // Does nothing unless the panel is currently shown.
        if (mFloatView != null) {
            mFloatView.showLittle();
        }
    }

    /**
     * The values are written straight into the current view's fields and are not kept here. Call
     * this after show(), and again after each later show(), because each show() creates a new
     * view.
     */
    public void setContent(String title, String url, int type, int id) {
        if (mFloatView != null) {
            mFloatView.title = title;
            mFloatView.url = url;
            mFloatView.type = type;
            mFloatView.id = id;
        }
    }

    /**
     * Button clicks of the panel (start, stop, close ...), forwarded to the view's
     * setTouchButtonClickListener.
     */
    public void setOnTouchButtonListener(DraggableFloatView.OnTouchButtonClickListener listener) {
        // Like setContent, this reaches only the view the current show() created, so the listener
        // must be set again after every show().
        if (mFloatView != null) {
            mFloatView.setTouchButtonClickListener(listener);
        }
    }

    /**
     * Holds the panel; once a press moves farther than the touch slop it takes the gesture over and
     * moves itself with the finger.
     */
    private class DragFrame extends FrameLayout {
        /**
         * The distance in pixels, scaled for screen density, that a press must travel before it
         * counts as a drag.
         */
        private final int touchSlop;
        /**
         * downX/downY anchor the slop test, and lastX/lastY give the step since the previous
         * event. Raw screen coordinates are used because the frame's own coordinates shift as it
         * is translated.
         */
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        DragFrame(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Stays false until the finger has moved beyond the slop on either axis from the down
            // point. With a slop of 16, a move of 10 right and 20 down starts a drag. Returning
            // true takes the gesture from the child buttons, which then receive a cancel, and
            // later events go to onTouchEvent.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getRawX();
                    downY = lastY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    break;
            }
            // Before the slop is passed this is false, so taps still reach the panel's buttons.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                // A down event reaches this method when no child took it, for example a press on
                // the frame's padding. Returning true keeps the rest of the gesture coming here.
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getRawX();
                    downY = lastY = ev.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The step is measured from the previous event, because translation
                    // accumulates. After an intercept, lastX still holds the down position, so the
                    // first step also covers the slop. A finger that moved 20 px before the
                    // intercept moves the frame 20 px at once, and the frame catches up with it.
                    float dx = ev.getRawX() - lastX;
                    float dy = ev.getRawY() - lastY;
                    lastX = ev.getRawX();
                    lastY = ev.getRawY();
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // onMove receives the per-event step in pixels, not the total distance from
                    // the press.
                    if (mOnFlingListener != null) {
                        mOnFlingListener.onMove(dx, dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resetting the flag lets the next gesture start with taps going to the
                    // buttons again.
                    dragging = false;
                    return true;
            }
            // Other actions, such as extra pointers, fall back to the default handling.
            return super.onTouchEvent(ev);
        }
    }
}
