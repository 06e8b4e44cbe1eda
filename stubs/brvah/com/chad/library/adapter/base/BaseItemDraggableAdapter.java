/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: com.chad.library.adapter.base.BaseItemDraggableAdapter.
 * The app uses none of its drag or swipe features, so it is a plain BaseQuickAdapter here.
 */
package com.chad.library.adapter.base;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@Nullable List<T> data) {
        super(data);
    }
}
