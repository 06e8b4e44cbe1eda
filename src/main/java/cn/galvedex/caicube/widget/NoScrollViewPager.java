package cn.galvedex.caicube.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link CustomViewPager} switched the other way round: setNoScroll(true) turns swiping off; pages
 * then change only through setCurrentItem.
 */
public class NoScrollViewPager extends CustomViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        setScanScroll(!noScroll);
    }
}
