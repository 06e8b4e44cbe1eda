/*
 * Header helper for topic pages that reports no notch height and leaves both containers and the
 * list untouched.
 */
package cn.galvedex.caicube.factory.header;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class TopicPageHelper extends AbsUpdateHeaderHelper {
    @Override
    public int getNotchHeight() {
        return 0;
    }

    @Override
    public void updateHeader(FrameLayout frameLayoutTop, FrameLayout frameLayoutSuspended, RecyclerView recyclerView) {

    }
}
