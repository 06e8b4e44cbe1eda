/*
 * Reuses the plain enterprise header for the investment detail screen. After the parent has built
 * it, this class hides the share control and gives it an empty click listener.
 */
package cn.galvedex.caicube.factory.header;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;

public class EnterpriseInvestDetailHeaderHelperHelper extends EnterpriseDetailMoreHeaderHelperHelper {

    public EnterpriseInvestDetailHeaderHelperHelper(Activity activity) {
        // The one-argument form passes a null title, so the title view shows no text.
        super(activity, null);
    }

    public EnterpriseInvestDetailHeaderHelperHelper(Activity activity, String title) {
        super(activity, title);
    }

    @Override
    public void updateHeader(FrameLayout frameLayoutTop, FrameLayout frameLayoutSuspended, RecyclerView recyclerView) {
        super.updateHeader(frameLayoutTop, frameLayoutSuspended, recyclerView);
        // Looked up in frameLayoutTop because the parent inflates the header straight into that
        // frame.
        View rlShare = frameLayoutTop.findViewById(R.id.rl_share);
        rlShare.setVisibility(View.GONE);
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getNotchHeight() {
        return 0;
    }
}
