/*
 * Banner ImageLoader that passes each image path, cast to String, to GlideUtils with the
 * application context.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImgLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.with(context.getApplicationContext(), (String) path, imageView);
    }
}
