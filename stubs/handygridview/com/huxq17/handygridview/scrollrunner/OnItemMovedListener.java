// Stand-in for HandyGridView's scrollrunner.OnItemMovedListener (com.huxq17.handygridview), which no registry serves.
package com.huxq17.handygridview.scrollrunner;

/**
 * Implemented by a HandyGridView's adapter: moves its data as a dragged cell crosses other cells.
 */
public interface OnItemMovedListener {

    /**
     * Move the item at from to to (the items between shift by one).
     */
    void onItemMoved(int from, int to);

    /**
     * @return true for a cell that is never dragged nor moved
     */
    boolean isFixed(int position);
}
