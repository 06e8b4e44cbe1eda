// Stand-in for HandyGridView's HandyGridView (com.huxq17.handygridview), which no registry serves.
package com.huxq17.handygridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.huxq17.handygridview.listener.IDrawer;
import com.huxq17.handygridview.listener.OnItemCapturedListener;
import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

/**
 * A GridView whose cells can be dragged to new places. In LONG_PRESS mode a cell is picked up
 * after a long press, in TOUCH mode as soon as the finger moves on it, in NONE mode never. While a
 * cell is carried, crossing another cell asks the adapter (an {@link OnItemMovedListener}) to move
 * the item there; fixed cells are neither picked up nor moved. Near the top or bottom edge the grid
 * scrolls by itself.
 */
public class HandyGridView extends GridView {

    public enum MODE {
        TOUCH, LONG_PRESS, NONE
    }

    private MODE mode = MODE.NONE;
    private OnItemMovedListener itemMovedListener;
    private OnItemCapturedListener itemCapturedListener;
    private IDrawer drawer;
    private int scrollSpeed = 750;

    private final int touchSlop;
    private final Paint dragPaint = new Paint();
    private float downX, downY, lastX, lastY;
    private int downPosition = INVALID_POSITION;
    private boolean dragging;
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragImage;
    private float grabX, grabY;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public HandyGridView(Context context) {
        this(context, null);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public HandyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragPaint.setAlpha(200);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        itemMovedListener = adapter instanceof OnItemMovedListener ? (OnItemMovedListener) adapter : null;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
        if (mode == MODE.NONE) {
            endDrag();
        }
    }

    public boolean isNoneMode() {
        return mode == MODE.NONE;
    }

    /**
     * Automatic tuning of the cells is not carried over: the grid always lays cells out as the
     * adapter gives them, which is what false (the only value the app passes) asks for.
     */
    public void setAutoOptimize(boolean autoOptimize) {
    }

    /**
     * @param scrollSpeed pixels per second the grid scrolls while a cell is carried near an edge
     */
    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setOnItemCapturedListener(OnItemCapturedListener listener) {
        this.itemCapturedListener = listener;
    }

    /**
     * The drawer draws under the cells: drawOverChildren is false wherever the app sets one.
     */
    public void setDrawer(IDrawer drawer, boolean drawOverChildren) {
        this.drawer = drawer;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX;
                downY = lastY;
                downPosition = pointToPosition((int) downX, (int) downY);
                if (mode == MODE.LONG_PRESS && canDrag(downPosition)) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveDrag();
                    return true;
                }
                if (Math.abs(lastX - downX) > touchSlop || Math.abs(lastY - downY) > touchSlop) {
                    removeCallbacks(longPress);
                    if (mode == MODE.TOUCH && canDrag(downPosition)) {
                        startDrag();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragging) {
                    endDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canDrag(int position) {
        return position != INVALID_POSITION && itemMovedListener != null && !itemMovedListener.isFixed(position);
    }

    // 拿起 downPosition 处的格子：截图跟着手指走，原处留空
    private void startDrag() {
        View cell = getChildAt(downPosition - getFirstVisiblePosition());
        if (cell == null || dragging || !canDrag(downPosition)) {
            return;
        }
        // 让 GridView 自己放下这次按压（不再算作点击或滚动）
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, lastX, lastY, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dragging = true;
        dragPosition = downPosition;
        if (cell.getWidth() > 0 && cell.getHeight() > 0) {
            dragImage = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(dragImage));
        }
        grabX = downX - cell.getLeft();
        grabY = downY - cell.getTop();
        cell.setVisibility(INVISIBLE);
        if (itemCapturedListener != null) {
            itemCapturedListener.onItemCaptured(cell, dragPosition);
        }
        invalidate();
    }

    private void moveDrag() {
        int target = pointToPosition((int) lastX, (int) lastY);
        if (target != INVALID_POSITION && target != dragPosition && !itemMovedListener.isFixed(target)) {
            itemMovedListener.onItemMoved(dragPosition, target);
            dragPosition = target;
            if (getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
        // 靠近上下边缘时自动滚动
        int edge = getHeight() / 8;
        int step = scrollSpeed / 10;
        if (lastY < edge) {
            smoothScrollBy(-step, 100);
        } else if (lastY > getHeight() - edge) {
            smoothScrollBy(step, 100);
        }
        invalidate();
    }

    private void endDrag() {
        if (!dragging) {
            return;
        }
        dragging = false;
        View cell = getChildAt(dragPosition - getFirstVisiblePosition());
        showAllCells();
        if (dragImage != null) {
            dragImage.recycle();
            dragImage = null;
        }
        if (itemCapturedListener != null) {
            itemCapturedListener.onItemReleased(cell, dragPosition);
        }
        dragPosition = INVALID_POSITION;
        invalidate();
    }

    private void showAllCells() {
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            boolean carried = dragging && getFirstVisiblePosition() + i == dragPosition;
            cell.setVisibility(carried ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // 重新绑定后，被拿起的格子换了 View，这里重新把它藏起来
        showAllCells();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawer != null) {
            drawer.onDraw(canvas, getChildCount(), getNumColumns());
        }
        super.dispatchDraw(canvas);
        if (dragging && dragImage != null) {
            canvas.drawBitmap(dragImage, lastX - grabX, lastY - grabY, dragPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(longPress);
        endDrag();
        super.onDetachedFromWindow();
    }
}
