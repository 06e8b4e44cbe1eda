package cn.galvedex.caicube.mvp.handygridview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.galvedex.caicube.mvp.handygridview.DensityUtil;

/**
 * Channel tag of "my channels": text with a small round delete badge in its top-right corner. In
 * edit mode a tap on the badge (or just below/left of it) reports a delete.
 */
public class TagView extends AppCompatTextView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect touchRect = new Rect();
    private boolean showIcon = false;
    private OnTagDeleteListener mListener;

    public TagView(Context context) {
        super(context);
        badgePaint.setColor(0xFF999999);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(DensityUtil.dip2px(context, 1.5f));
    }

    public void showDeleteIcon(boolean showIcon) {
        this.showIcon = showIcon;
        invalidate();
    }

    public void setOnTagDeleteListener(OnTagDeleteListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showIcon) {
            return;
        }
        // 右上角删除标记：直径 12dp，距右、上边 3dp
        int size = DensityUtil.dip2px(getContext(), 12);
        int inset = DensityUtil.dip2px(getContext(), 3);
        float cx = getWidth() - inset - size / 2f;
        float cy = inset + size / 2f;
        float arm = size / 4f;
        canvas.drawCircle(cx, cy, size / 2f, badgePaint);
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch area is the badge corner grown by 12dp to the left and below, so it is easy to hit.
        int reach = DensityUtil.dip2px(getContext(), 3 + 12 + 12);
        touchRect.set(getWidth() - reach, 0, getWidth(), reach);
        boolean inDeleteIcon = showIcon && touchRect.contains((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inDeleteIcon) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inDeleteIcon) {
                    if (mListener != null) {
                        mListener.onDelete(this);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTagDeleteListener {
        void onDelete(View view);
    }
}
