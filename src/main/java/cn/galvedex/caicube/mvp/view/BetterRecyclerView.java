/*
 * A RecyclerView that takes over a move gesture only once it has gone past the touch slop along an
 * axis the layout manager can scroll. Down and pointer-down events record the tracked pointer and
 * its rounded starting point. Each move compares that pointer's offset from the start against the
 * slop. Children's requests to stop interception are ignored, so this check decides when scrolling
 * takes over from a child.
 */
package cn.galvedex.caicube.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView  extends RecyclerView {
    /**
     * Pointer whose start point is tracked; it is replaced on every down and pointer-down.
     */
    private int mScrollPointerId = 0;
    private int mInitialTouchX;
    private int mInitialTouchY;
    /**
     * Scaled touch slop in pixels; a move must exceed it before scrolling is considered.
     */
    private int mTouchSlop;
public BetterRecyclerView(Context context,
                          @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    final ViewConfiguration vc = ViewConfiguration.get(context);
    mTouchSlop = vc.getScaledTouchSlop();
}

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                // Adding 0.5 rounds non-negative coordinates to the nearest pixel.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                break;
            // A newly added finger becomes the tracked pointer, and the start point resets to it.
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                mScrollPointerId = e.getPointerId(actionIndex);
                mInitialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                mInitialTouchY = (int) (e.getY(actionIndex) + 0.5f);
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                boolean startScroll = false;
                // Any failure (invalid pointer, missing layout manager) keeps the result found so far
                try {
                    final int index = e.findPointerIndex(mScrollPointerId);
                    final int x = (int) (e.getX(index) + 0.5f);
                    final int y = (int) (e.getY(index) + 0.5f);
                    // While already dragging, the slop check is skipped and startScroll stays
                    // false.
                    if (getScrollState() != SCROLL_STATE_DRAGGING) {
                        // Example with vertical-only scrolling and a slop of 8: dx=5, dy=12
                        // intercepts. dx=20, dy=12 does not, because with horizontal scrolling off
                        // dy must also exceed dx.
                        final int dx = x - mInitialTouchX;
                        final int dy = y - mInitialTouchY;

                        // Horizontal Swipe
                        if (getLayoutManager().canScrollHorizontally()
                                && Math.abs(dx) > mTouchSlop) {
                            // Vertical scrolling is enabled or the swipe is mostly horizontal
                            if (getLayoutManager().canScrollVertically() || Math.abs(dx) > Math.abs(dy)) {
                                startScroll = true;
                            }
                        }
                        // Vertical Swipe
                        if (getLayoutManager().canScrollVertically()
                                && Math.abs(dy) > mTouchSlop) {
                            // Horizontal scrolling is enabled or the swipe is mostly vertical
                            if (getLayoutManager().canScrollHorizontally() || Math.abs(dy) > Math.abs(dx)) {
                                startScroll = true;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }

                // Because of short-circuiting, the base class sees this move only when startScroll
                // is true.
                return startScroll && super.onInterceptTouchEvent(e);
            }
        }

        // Up, cancel and pointer-up go to the default handling.
        return super.onInterceptTouchEvent(e);
    }

    /**
     * The override does not call super, so the request is not passed up to ancestors either, and
     * they keep intercepting too.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Requests from children to stop intercepting are ignored
    }
}
