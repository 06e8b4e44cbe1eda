package cn.galvedex.caicube.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvedex.caicube.mvp.handygridview.DensityUtil;

/**
 * Search history chips: a {@link FlowLayout} with 10dp between chips and between lines.
 */
public class ShowButtonLayout extends FlowLayout {

    public ShowButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int spacing = DensityUtil.dip2px(context, 10);
        setItemSpacing(spacing);
        setLineSpacing(spacing);
    }
}
