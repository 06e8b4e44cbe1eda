package cn.galvedex.caicube.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import cn.galvedex.caicube.mvp.handygridview.DensityUtil;

/**
 * Round check box (the "I agree" box of the login screen): an empty ring when unchecked, a filled
 * blue dot inside a blue ring when checked. A tap toggles it.
 */
public class RoundCheckBox extends AppCompatCheckBox {

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = DensityUtil.dip2px(context, 16);
        int stroke = Math.max(1, size / 10);
        StateListDrawable button = new StateListDrawable();
        button.addState(new int[]{android.R.attr.state_checked}, circle(size, stroke, 0xFF2F7CF6, 0xFF2F7CF6));
        button.addState(new int[]{}, circle(size, stroke, 0x00000000, 0xFF999999));
        CompoundButtonCompat.setButtonTintList(this, null);
        setButtonDrawable(button);
    }

    private static GradientDrawable circle(int size, int stroke, int fill, int border) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(size, size);
        drawable.setColor(fill);
        drawable.setStroke(stroke, border);
        return drawable;
    }
}
