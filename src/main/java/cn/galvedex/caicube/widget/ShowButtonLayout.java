package cn.galvedex.caicube.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Search history chips: a {@link FlowLayout} with 10dp between chips and between lines.
 */
public class ShowButtonLayout extends FlowLayout {

    public ShowButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int spacing = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setItemSpacing(spacing);
        setLineSpacing(spacing);
    }
}
