package cn.galvedex.caicube.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.MainActivity3;

import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/**
 * What the home tests share: the home tab opened as the app opens it, and looking at and touching
 * the views a user sees.
 */
final class Home {

    private Home() {
    }

    /**
     * The main screen as a finished splash starts it (consent given, not the first install), once
     * the home channels are shown.
     */
    static MainActivity3 open(AppRun run) throws Exception {
        SPUtils.getInstance().put("IsReadPrivacy_20210118", true);
        SPUtils.getInstance().put("is_first_install_3.1.2", false);
        MainActivity3 main = run.start(MainActivity3.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        run.until(() -> !titles(main).isEmpty() || main.findViewById(R.id.ll_netError).isShown(), 10000);
        return main;
    }

    /** The channel titles of the home tab, left to right. */
    static List<String> titles(Activity main) {
        List<String> out = new ArrayList<>();
        for (View v : all(main.findViewById(R.id.magic_indicator), v -> v.getId() == R.id.tv_index_title)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Taps a channel title, as a user picks a channel, and lets the pager turn to it. */
    static void tapChannel(AppRun run, Activity main, String title) throws Exception {
        View v = text(main.findViewById(R.id.magic_indicator), title);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        run.run(100);
    }

    /** The page a pager shows now. */
    static View page(ViewPager pager) {
        try {
            // the adapter position each page view stands for, kept in its layout params
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) return child;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home channel page on screen now. */
    static View page(Activity main) {
        return page((ViewPager) main.findViewById(R.id.view_pager));
    }

    static List<View> all(View root, Predicate<View> p) {
        List<View> out = new ArrayList<>();
        if (root == null) return out;
        if (p.test(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), p));
        }
        return out;
    }

    /** The first shown text view under root whose text contains s, or null. */
    static TextView text(View root, String s) {
        List<View> found = all(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s));
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** Scrolls the list row by row until a row shows the text s; returns that text view, or null. */
    static TextView scrollTo(AppRun run, RecyclerView list, String s) throws Exception {
        for (int i = 0; i <= list.getAdapter().getItemCount(); i++) {
            TextView t = text(list, s);
            if (t != null) return t;
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            run.run(40);
        }
        return null;
    }

    /** The next screen the app asked for, as the host receives it. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the row (the nearest clickable view) that shows the text s. */
    static void tapRow(View root, String s) {
        View v = text(root, s);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Pulls the list down to refresh: the spinner shows and the refresh listener is told. */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** A touch of one action at (x, y) in the view. */
    static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Hands the finished activity's result back to the one that asked for it, as the host does. */
    static void result(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
