/*
 * Stand-in for XPopup 2.x: com.lxj.xpopup.interfaces.XPopupImageLoader.
 */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads the images of the image viewer.
 */
public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    /** The image as a local file, or null; blocks, so not on the main thread. */
    File getImageFile(Context context, Object uri);
}
