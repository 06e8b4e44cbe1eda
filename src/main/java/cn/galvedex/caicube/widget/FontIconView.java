package cn.galvedex.caicube.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Icon button text (back, search, share ...). The glyphs were meant to come from an icon font; the
 * app ships none, so the view shows the text its layout gives in the normal typeface.
 */
public class FontIconView extends AppCompatTextView {

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
