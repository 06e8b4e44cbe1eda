package cn.galvedex.caicube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * What a user sees and touches on a screen: views by type or text, the rows of a list, the page a pager
 * shows, taps and pulls.
 */
public final class Views {

    private Views() {
    }

    /** Every view of a type under root, in tree order, shown or not. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(all(group.getChildAt(i), type));
        }
        return out;
    }

    /** The first shown text view under root whose text contains part, or null. */
    public static TextView text(View root, String part) {
        return shown(root, s -> s.contains(part));
    }

    /** The first shown text view under root whose whole text is text, or null. */
    public static TextView textIs(View root, String text) {
        return shown(root, text::equals);
    }

    private static TextView shown(View root, Predicate<String> p) {
        for (TextView v : all(root, TextView.class)) {
            if (v.isShown() && p.test(v.getText().toString())) return v;
        }
        return null;
    }

    /** The text of the view with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * A tap on v: the nearest view that takes clicks, v or one of its parents, is clicked. The main looper
     * idles before and after, as between a user's taps (ButterKnife takes one click a frame).
     */
    public static void tap(View v) {
        View target = v;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) throw new AssertionError("nothing takes a tap on " + v);
        shadowOf(Looper.getMainLooper()).idle();
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list laid out now, as a frame would (the looper alone draws no frame). */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    /** The row view of an adapter position, scrolled into view and laid out; null if there is none. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = laidOut(list).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The items a list's adapter holds (the app's lists use BaseQuickAdapter). */
    public static List<?> items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The page a pager shows now. */
    public static View page(ViewPager pager) {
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

    /** A pull on the list: the spinner shows and the refresh listener the gesture calls is told. */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** The fragment of this type a screen holds. */
    public static <T extends Fragment> T fragment(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }
}
