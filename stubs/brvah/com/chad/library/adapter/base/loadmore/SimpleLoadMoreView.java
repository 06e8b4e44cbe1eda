/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: the default load-more footer
 * (com.chad.library.adapter.base.loadmore.SimpleLoadMoreView), built in code since the stand-in
 * has no resources.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Footer used when the app sets none: one line of text per status.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout footer = new FrameLayout(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        addText(footer, LOADING_ID, "正在加载...");
        addText(footer, FAIL_ID, "加载失败，请点我重试");
        addText(footer, END_ID, "没有更多数据");
        return footer;
    }

    private static void addText(FrameLayout footer, int id, String text) {
        TextView view = new TextView(footer.getContext());
        view.setId(id);
        view.setText(text);
        view.setTextColor(0xFF999999);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        footer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getLayoutId() {
        // Returns 0 here, unlike the library's SimpleLoadMoreView, which names its footer layout
        // resource; this class builds the footer in createView, so getLayoutId is never inflated.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
