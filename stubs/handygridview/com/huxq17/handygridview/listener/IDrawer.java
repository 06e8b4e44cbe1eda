// Stand-in for HandyGridView's listener.IDrawer (com.huxq17.handygridview), which no registry serves.
package com.huxq17.handygridview.listener;

import android.graphics.Canvas;

/**
 * Draws extra decoration on a HandyGridView, under its cells.
 */
public interface IDrawer {

    void onDraw(Canvas canvas, int childCount, int column);
}
