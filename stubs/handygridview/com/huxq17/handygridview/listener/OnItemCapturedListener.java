// Stand-in for HandyGridView's listener.OnItemCapturedListener (com.huxq17.handygridview), which no registry serves.
package com.huxq17.handygridview.listener;

import android.view.View;

/**
 * Told when a cell is picked up for dragging and where it is put down.
 */
public interface OnItemCapturedListener {

    void onItemCaptured(View v, int position);

    void onItemReleased(View v, int position);
}
