package cn.galvedex.caicube.mine;

import android.view.View;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.fragment.MineFragment;

/** The Mine tab as the app shows it. */
final class Mine {

    private Mine() {
    }

    /** Starts the main screen and taps its fifth tab; returns the Mine tab's view. */
    static View open(AppRun run) throws Exception {
        MainActivity3 main = run.main();
        main.findViewById(R.id.ll_tab_five).performClick();
        run.run(300);
        return Views.fragment(main.getSupportFragmentManager(), MineFragment.class).getView();
    }
}
