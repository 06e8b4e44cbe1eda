package cn.galvedex.caicube.topics;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.Views;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** Where the topic and community screens show things: the whole window, the list of a kind of item. */
final class Ui {

    private Ui() {
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The shown list whose adapter holds at least one item of the given type, or null. */
    static RecyclerView list(View root, Class<?> itemType) {
        for (RecyclerView rv : Views.all(root, RecyclerView.class)) {
            if (rv.isShown() && rv.getAdapter() instanceof BaseQuickAdapter) {
                for (Object o : Views.items(rv)) {
                    if (itemType.isInstance(o)) return rv;
                }
            }
        }
        return null;
    }
}
