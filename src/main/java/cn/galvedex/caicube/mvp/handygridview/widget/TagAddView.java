/*
 * A text tag view that draws an ic_add icon in its top-right corner and reports taps on that
 * corner to a listener. The icon bounds are computed on the first draw, because they depend on the
 * view's width. Hit testing uses a larger rectangle that grows right and down from the icon's
 * top-left corner. While the icon is shown, touches in that area are consumed and the listener is
 * called on the up event; other touches go to normal TextView handling.
 */
package cn.galvedex.caicube.mvp.handygridview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.handygridview.DensityUtil;

public class TagAddView extends AppCompatTextView {

    private Drawable deleteIcon;
    /**
     * mDelteRect holds the drawn icon bounds and mAssumeDelteRect the larger touch area.
     */
    private Rect mDelteRect;
    private Rect mAssumeDelteRect;

    // 删除图标的宽高
    private int iconWidth, iconHeight;
    private boolean showIcon = true;

    public TagAddView(Context context) {
        super(context);
        deleteIcon = context.getResources().getDrawable(R.drawable.ic_add);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs once, when the width is known; later size changes do not move the icon.
        if (mAssumeDelteRect == null) {
            setDeleteBounds();
        }
        if (showIcon) {
            deleteIcon.draw(canvas);
        }
    }

    private void setDeleteBounds() {
        iconWidth = DensityUtil.dip2px(getContext(), 8);
        iconHeight = DensityUtil.dip2px(getContext(), 8);
        // For example, if 8dp is 16px and 5dp is 10px on a 300px-wide view, the icon spans x
        // 274–290 and y 10–26. If 15dp is 30px, the touch area spans x 274–320 and y 10–56.
        int right = getWidth() - iconWidth - DensityUtil.dip2px(getContext(), 5);
        int top = DensityUtil.dip2px(getContext(), 5);
        this.mDelteRect = new Rect(right, top, right + iconWidth, top + iconHeight);
        int dp = DensityUtil.dip2px(getContext(), 15);
        this.mAssumeDelteRect = new Rect(mDelteRect.left, mDelteRect.top, mDelteRect.left + iconWidth + dp, mDelteRect.top + iconHeight + dp);
        deleteIcon.setBounds(mDelteRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The hit test uses the enlarged area, not the drawn icon bounds.
        boolean inDeleteIcon = mAssumeDelteRect.contains(x, y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down event here keeps the matching up event coming to this view.
                if (inDeleteIcon && showIcon) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inDeleteIcon && showIcon) {
                    if (mListener != null) {
                        mListener.onDelete(this);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void log(String msg) {
        Log.e(getClass().getCanonicalName(), msg);
    }

    /**
     * invalidate() applies the change on the next draw.
     */
    public void showDeleteIcon(boolean showIcon) {
        this.showIcon = showIcon;
        invalidate();
    }


    private OnTagDeleteListener mListener;

    public void setOnTagDeleteListener(OnTagDeleteListener mListener) {
        this.mListener = mListener;
    }

    public interface OnTagDeleteListener {
        void onDelete(View tag);
    }

}
