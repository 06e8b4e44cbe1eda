/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x:
 * com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback. The app only declares a field
 * of this type (BrowseHistoryAty) and never creates one, so only the type is given.
 */
package com.chad.library.adapter.base.callback;

import androidx.recyclerview.widget.ItemTouchHelper;

public abstract class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
}
