/*
 * Binds GuideActivity's guideViewPager field to the ViewPager with id guide_view_pager, looked up
 * under the window's decor view unless another root is given. unbind nulls the field again and
 * throws if called twice.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.guideViewPager = Utils.findRequiredViewAsType(source, R.id.guide_view_pager, "field 'guideViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideViewPager = null;
  }
}
