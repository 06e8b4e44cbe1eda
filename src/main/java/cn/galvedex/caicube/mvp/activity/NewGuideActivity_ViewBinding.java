/*
 * Binds and releases the three views ButterKnife injects into NewGuideActivity. The constructors
 * look up each id in the given root, by default the window's decor view, and fail if a view is
 * missing or of another type. unbind sets all three fields back to null.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;

public class NewGuideActivity_ViewBinding implements Unbinder {
  private NewGuideActivity target;

  public NewGuideActivity_ViewBinding(NewGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewGuideActivity_ViewBinding(NewGuideActivity target, View source) {
    this.target = target;

    target.guideViewPager = Utils.findRequiredViewAsType(source, R.id.guide_view_pager, "field 'guideViewPager'", ViewPager.class);
    target.btnEnter = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'btnEnter'", ImageView.class);
    target.rlBtn = Utils.findRequiredViewAsType(source, R.id.rl_btn, "field 'rlBtn'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewGuideActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideViewPager = null;
    target.btnEnter = null;
    target.rlBtn = null;
  }
}
