/*
 * Connects FontResizeActivity's view fields to the views in its layout. The constructor looks each
 * id up under a root view, casts it to the field's type and assigns it, then hooks the back icon's
 * clicks to the activity's onClick. unbind reverses this by nulling every field and removing that
 * click listener, and it may be called only once.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.CustomFontSizeView;
import cn.galvedex.caicube.widget.FontIconView;

public class FontResizeActivity_ViewBinding implements Unbinder {
  private FontResizeActivity target;

  /**
   * Keeps the back icon so unbind can still remove its click listener after the activity's field
   * has been nulled.
   */
  private View view7f0901ef;

  public FontResizeActivity_ViewBinding(FontResizeActivity target) {
    // Uses the activity window's decor view as the root, so the views are found only once the
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public FontResizeActivity_ViewBinding(final FontResizeActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong class, throws at bind time with the quoted field and
    // method names in the message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    view7f0901ef = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tv_small = Utils.findRequiredViewAsType(source, R.id.tv_small, "field 'tv_small'", TextView.class);
    target.sizeView = Utils.findRequiredViewAsType(source, R.id.sizeView, "field 'sizeView'", CustomFontSizeView.class);
    target.tv_normal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tv_normal'", TextView.class);
    target.tv_large = Utils.findRequiredViewAsType(source, R.id.tv_large, "field 'tv_large'", TextView.class);
    target.tv_simple = Utils.findRequiredViewAsType(source, R.id.tv_simple, "field 'tv_simple'", TextView.class);
    target.tvLargeLarge = Utils.findRequiredViewAsType(source, R.id.tv_large_large, "field 'tvLargeLarge'", TextView.class);
    target.tvSimpleTip = Utils.findRequiredViewAsType(source, R.id.tv_simple_tip, "field 'tvSimpleTip'", TextView.class);
  }

  @Override
  public void unbind() {
    FontResizeActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.txtTitle = null;
    target.tv_small = null;
    target.sizeView = null;
    target.tv_normal = null;
    target.tv_large = null;
    target.tv_simple = null;
    target.tvLargeLarge = null;
    target.tvSimpleTip = null;

    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
  }
}
