package cn.galvedex.caicube.topics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * What a user sees and touches on a screen: views by type or text, the rows of a list, taps.
 */
final class Ui {

    private Ui() {
    }

    /** Every view of a type under root, in tree order, shown or not. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(all(group.getChildAt(i), type));
        }
        return out;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The view of the page a pager of fragments shows now. */
    static View page(ViewPager pager) {
        PagerAdapter a = pager.getAdapter();
        int i = pager.getCurrentItem();
        return (a instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) a).getItem(i)
                : ((FragmentStatePagerAdapter) a).getItem(i)).getView();
    }

    /** The first shown text view under root whose text is exactly text, or null. */
    static TextView text(View root, String text) {
        for (TextView v : all(root, TextView.class)) {
            if (v.isShown() && text.contentEquals(v.getText())) return v;
        }
        return null;
    }

    /** The shown list whose adapter holds at least one item of the given type, or null. */
    static RecyclerView list(View root, Class<?> itemType) {
        for (RecyclerView rv : all(root, RecyclerView.class)) {
            if (rv.isShown() && rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
                for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
                    if (itemType.isInstance(o)) return rv;
                }
            }
        }
        return null;
    }

    /** The row view of an adapter position, scrolled into view first. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A tap on v: the nearest view that takes clicks, v or one of its parents, is clicked. */
    static void tap(View v) {
        View target = v;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) throw new AssertionError("nothing takes a tap on " + v);
        target.performClick();
    }

    /**
     * The oldest activity the app asked for and nobody started yet (null if none), taken off the
     * queue: a check of where a tap leads without opening that screen.
     */
    static Intent asked() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
