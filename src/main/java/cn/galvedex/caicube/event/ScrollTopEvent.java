/*
 * Carries two independent boolean flags, each false by default with its own getter and setter, so
 * one instance may have either, both or neither set.
 */
package cn.galvedex.caicube.event;

public class ScrollTopEvent {
    //    回到首页tab通知顶部
    boolean homeAnimationReset;

    public boolean isHomeAnimationReset() {
        return homeAnimationReset;
    }

    public void setHomeAnimationReset(boolean homeAnimationReset) {
        this.homeAnimationReset = homeAnimationReset;
    }

    boolean newsPageScrollTop;

    public boolean isNewsPageScrollTop() {
        return newsPageScrollTop;
    }

    public void setNewsPageScrollTop(boolean newsPageScrollTop) {
        this.newsPageScrollTop = newsPageScrollTop;
    }
}
