/*
 * Fills the top container with one title text view that spans its width, is 44dp tall, centred,
 * bold and 16sp, and leaves the suspended container and the list untouched.
 */
package cn.galvedex.caicube.factory.header;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.handygridview.DensityUtil;

public class CommunityHeaderHelperHelper extends AbsUpdateHeaderHelper {

    /**
     * Hides the inherited title; the base class saves and restores only its own field, and this
     * class never sets that field.
     */
    String title;

    public CommunityHeaderHelperHelper(String title) {
        this.title = title;
    }

    @Override
    public void updateHeader(FrameLayout top, FrameLayout suspended, RecyclerView list) {

        TextView textView = new TextView(top.getContext());
        textView.setText(title);
        textView.setTextColor(top.getContext().getColor(R.color.login_text_community_title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(top.getContext(), 44));
        textView.setLayoutParams(frameLayoutParams);
        // Each call adds another text view, and earlier ones are never removed here.
        top.addView(textView);

    }

}
