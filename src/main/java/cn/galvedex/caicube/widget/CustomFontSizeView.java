/*
 * Draws a horizontal track with STEPS tick marks and a round thumb, and maps touches to step
 * indices. Layout is recomputed from the current width and padding on every call. The track is
 * inset by the thumb radius so the thumb stays inside the view, and stepX spaces the steps evenly.
 * While a finger is down, dragX holds the free thumb position. On release it becomes the nearest
 * step, which is stored through setCurrentProgress, and the listener hears only about a step that
 * changed.
 */
package cn.galvedex.caicube.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Font size slider with 4 steps (0 small .. 3 extra large) on a line. The user drags the thumb or
 * taps the line; on release the thumb snaps to the nearest step and a changed step is reported.
 */
public class CustomFontSizeView extends View {

    /**
     * Changing this changes both the number of ticks and the clamp range 0 to STEPS - 1.
     */
    private static final int STEPS = 4;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /**
     * The thumb starts on step 1 until a caller sets another.
     */
    private int currentProgress = 1;
    // 拖动中的滑块位置，-1 表示未在拖动
    private float dragX = -1;
    private OnPointResultListener onPointResultListener;

    public CustomFontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(density);
        thumbPaint.setColor(Color.WHITE);
        thumbStrokePaint.setColor(0xFF999999);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(density);
    }

    /**
     * Moves the thumb to a step without notifying the listener.
     */
    public void setCurrentProgress(int progress) {
        // Out-of-range values are clamped, e.g. 7 becomes 3 and -2 becomes 0. Resetting dragX
        // makes onDraw show the stored step.
        currentProgress = Math.max(0, Math.min(STEPS - 1, progress));
        dragX = -1;
        invalidate();
    }

    public void setOnPointResultListener(OnPointResultListener onPointResultListener) {
        this.onPointResultListener = onPointResultListener;
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float lineStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float stepX(int step) {
        // Example: with no padding, radius 30px and width 330, the track runs from 30 to 300, so
        // step 2 sits at 30 + 270 * 2 / 3 = 210.
        return lineStart() + (lineEnd() - lineStart()) * step / (STEPS - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb diameter plus 8dp of slack plus vertical padding; resolveSize
        // respects exact and at-most specs.
        int height = (int) (thumbRadius() * 2 + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers the track in the vertical space left after padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(lineStart(), cy, lineEnd(), cy, linePaint);
        float tick = 4 * density;
        for (int i = 0; i < STEPS; i++) {
            float x = stepX(i);
            canvas.drawLine(x, cy - tick, x, cy + tick, linePaint);
        }
        // While dragging, the finger position wins over the stored step.
        float x = dragX >= 0 ? dragX : stepX(currentProgress);
        canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
        // The white fill is drawn first, then the grey outline over it.
        canvas.drawCircle(x, cy, thumbRadius(), thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture during a drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the press already moves the thumb
            case MotionEvent.ACTION_MOVE:
                // Clamped to the track ends so the thumb cannot leave the line.
                dragX = Math.max(lineStart(), Math.min(lineEnd(), event.getX()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float span = lineEnd() - lineStart();
                // Example: with a track from 30 to 300 (span 270), release at x=120 gives 90 * 3 /
                // 270 = 1.0, so step 1, and x=170 gives 1.56, so step 2. When the view is too
                // narrow to have a track, span is 0 or less and the step stays as it was.
                int step = span <= 0 ? currentProgress
                        : Math.round((Math.max(lineStart(), Math.min(lineEnd(), event.getX())) - lineStart()) * (STEPS - 1) / span);
                boolean changed = step != currentProgress;
                // Also clears dragX, which ends the drag and snaps the thumb.
                setCurrentProgress(step);
                if (changed && onPointResultListener != null) {
                    onPointResultListener.onPointResult(step);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the drag without changing the step or notifying the
                // listener.
                dragX = -1;
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, get the default View handling.
        return super.onTouchEvent(event);
    }

    public interface OnPointResultListener {
        void onPointResult(int currentPoint);
    }
}
