// Stand-in for the ExpandableTextView library's view (com.ctetin.expandabletextviewlibrary), which no registry serves.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows at most a few lines (android:maxLines from the layout, else 4) ending in
 * "...展开"; tapping 展开 shows all of it followed by 收起, which folds it again. Text that fits
 * is shown as it is.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int DEFAULT_LINES = 4;
    private static final String EXPAND = "展开";
    private static final String COLLAPSE = "收起";
    private static final String ELLIPSIS = "...";

    private final int limitLines;
    private String content = "";
    private boolean expanded;
    private int laidOutWidth = -1;
    // 当前“展开/收起”在文字里的起点，没有时为 -1
    private int linkStart = -1;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int max = getMaxLines();
        // The limit comes from android:maxLines here, whereas the library's view reads its own
        // ep_max_line attribute.
        limitLines = max > 0 && max < Integer.MAX_VALUE ? max : DEFAULT_LINES;
        setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Shows the text folded.
     */
    public void setContent(String content) {
        // Content is shown as plain text here, whereas the library's view by default also turns
        // web links and @mentions in it into tappable spans.
        this.content = content == null ? "" : content;
        this.expanded = false;
        if (laidOutWidth > 0) {
            show();
        } else {
            linkStart = -1;
            setText(this.content);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED && width > 0 && width != laidOutWidth) {
            laidOutWidth = width;
            show();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void show() {
        StaticLayout full = layout(content);
        if (full.getLineCount() <= limitLines) {
            linkStart = -1;
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (expanded) {
            text.append(content).append(' ');
        } else {
            // 最后一行截短，留出“...展开”的位置
            int lastStart = full.getLineStart(limitLines - 1);
            int lastEnd = full.getLineEnd(limitLines - 1);
            float room = laidOutWidth - getPaint().measureText(ELLIPSIS + EXPAND);
            int end = lastStart + getPaint().breakText(content, lastStart, lastEnd, true, Math.max(0, room), null);
            int newline = content.indexOf('\n', lastStart);
            if (newline >= 0 && newline < end) {
                end = newline;
            }
            text.append(content, 0, end).append(ELLIPSIS);
        }
        linkStart = text.length();
        text.append(expanded ? COLLAPSE : EXPAND);
        text.setSpan(new ForegroundColorSpan(getLinkTextColors().getDefaultColor()), linkStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    private StaticLayout layout(CharSequence text) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), laidOutWidth)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (linkStart >= 0 && getLayout() != null) {
            boolean onLink = getOffsetForPosition(event.getX(), event.getY()) >= linkStart;
            int action = event.getActionMasked();
            if (onLink && action == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (onLink && action == MotionEvent.ACTION_UP) {
                // The switch happens at once here, whereas the library's view animates it by
                // default.
                expanded = !expanded;
                show();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
