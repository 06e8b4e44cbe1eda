package cn.galvedex.caicube.home;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.MainActivity3;

import java.util.ArrayList;
import java.util.List;

/** What the home tests share: the home tab as the app opens it, its channels, scrolling its lists. */
final class Home {

    private Home() {
    }

    /** The main screen as a finished splash starts it, once the home channels are shown. */
    static MainActivity3 open(AppRun run) throws Exception {
        MainActivity3 main = run.main();
        run.until(() -> !titles(main).isEmpty() || main.findViewById(R.id.ll_netError).isShown(), 10000);
        return main;
    }

    /** The channel titles of the home tab, left to right. */
    static List<String> titles(Activity main) {
        List<String> out = new ArrayList<>();
        for (TextView v : Views.all(main.findViewById(R.id.magic_indicator), TextView.class)) {
            if (v.getId() == R.id.tv_index_title) out.add(v.getText().toString());
        }
        return out;
    }

    /** Taps a channel title, as a user picks a channel, and lets the pager turn to it. */
    static void tapChannel(AppRun run, Activity main, String title) throws Exception {
        Views.tap(Views.text(main.findViewById(R.id.magic_indicator), title));
        run.run(100);
    }

    /** The home channel page on screen now. */
    static View page(Activity main) {
        return Views.page((ViewPager) main.findViewById(R.id.view_pager));
    }

    /** Scrolls the list row by row until a row shows the text s; returns that text view, or null. */
    static TextView scrollTo(AppRun run, RecyclerView list, String s) throws Exception {
        for (int i = 0; i <= list.getAdapter().getItemCount(); i++) {
            TextView t = Views.text(list, s);
            if (t != null) return t;
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            run.run(40);
        }
        return null;
    }

    /** A touch of one action at (x, y) in the view. */
    static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
