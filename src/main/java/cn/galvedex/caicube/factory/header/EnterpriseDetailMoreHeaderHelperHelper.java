/*
 * Builds a plain enterprise header with only a back button and a title over an item-coloured
 * background. The share control is hidden and does nothing, and this class adds no data or scroll
 * handling.
 */
package cn.galvedex.caicube.factory.header;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;

public class EnterpriseDetailMoreHeaderHelperHelper extends AbsUpdateHeaderHelper {

    public EnterpriseDetailMoreHeaderHelperHelper(Activity activity) {
        super(activity);
    }

    public EnterpriseDetailMoreHeaderHelperHelper(Activity activity, String title) {
        super(activity);
        this.title = title;
    }

    @Override
    public void updateHeader(FrameLayout frameLayoutTop, FrameLayout frameLayoutSuspended, RecyclerView recyclerView) {
        // Passing frameLayoutTop as the root attaches the layout to it and returns the frame
        // itself, so the lookups below search the whole top frame.
        View view = View.inflate(frameLayoutTop.getContext(), R.layout.item_topic_header_enterprise_view, frameLayoutTop);
        frameLayoutTop.setBackgroundColor(frameLayoutTop.getContext().getColor(R.color.item_bg_color));
        View rlBack = view.findViewById(R.id.rl_back);
        View rlShare = view.findViewById(R.id.rl_share);
        rlShare.setVisibility(View.GONE);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getNotchHeight() {
        // This header reports no extra notch offset.
        return 0;
    }
}
