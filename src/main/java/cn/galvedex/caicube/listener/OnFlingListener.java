package cn.galvedex.caicube.listener;

/**
 * Base callback for swipe gestures. Each method has an empty body, so subclasses override only the
 * directions they need, and onMove receives the travelled distances.
 */
public abstract class OnFlingListener {
    /**
     * 向左滑动
     */
    public void onSlideLeft() {

    }

    /**
     * 向右滑动
     */
    public void onSlideRight() {

    }

    /**
     * 向下滑动
     */
    public void onSlideDown() {

    }

    /**
     * 向上滑动
     */
    public void onSlideUp() {

    }

    public void onMove(float distanceX, float distanceY) {

    }
}
