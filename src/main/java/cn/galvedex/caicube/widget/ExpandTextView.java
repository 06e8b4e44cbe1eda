package cn.galvedex.caicube.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Summary text of a collected report row (et_summary). CollectionAdapter only looks it up; the
 * row's expandable summary is the library ExpandableTextView next to it.
 */
public class ExpandTextView extends AppCompatTextView {

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
