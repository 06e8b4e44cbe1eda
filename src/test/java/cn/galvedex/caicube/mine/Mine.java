package cn.galvedex.caicube.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.fragment.MineFragment;
import cn.galvedex.caicube.retrofit.RetrofitInterface;
import cn.galvedex.caicube.retrofit.RetrofitManager;

import io.reactivex.rxjava3.core.Observable;

import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/** What the Mine tests share: the Mine tab as the app shows it, the backend as the app asks it, texts on screen. */
final class Mine {

    private Mine() {
    }

    /** Starts the main screen and taps its fifth tab; returns the Mine tab's view. */
    static View open(AppRun run) throws Exception {
        MainActivity3 main = run.start(MainActivity3.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        main.findViewById(R.id.ll_tab_five).performClick();
        run.run(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    /** A call through the app's own Retrofit service, with the logged-in user's token, waited for. */
    static <T> T backend(Function<RetrofitInterface, Observable<T>> call) {
        return call.apply(RetrofitManager.getInstance(RuntimeEnvironment.getApplication()).getService()).blockingFirst();
    }

    static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /** Every text shown under a view (visible TextViews only), joined with "|". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The row at a position, laid out on screen (scrolled to first). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a list shows now (laid out first: the looper alone draws no frame). */
    static String shown(RecyclerView list) {
        layout(list);
        return texts(list);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }
}
