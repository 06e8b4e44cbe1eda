/*
 * Connects an AttachUrlActivity to its layout: the constructor finds the title text, back control,
 * loading and remotePdfRoot containers and close text by id and stores them in the activity's
 * fields. It also attaches debounced click listeners that call onBackClick and onViewClicked.
 * unbind reverses this by nulling those fields and detaching both listeners, and it may run only
 * once per binding.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

public class AttachUrlActivity_ViewBinding implements Unbinder {
  private AttachUrlActivity target;

  private View llBackView;

  private View txtCloseView;

  /**
   * The window's decor view is the search root, so the activity's content view must already be set
   * when this runs.
   */
  public AttachUrlActivity_ViewBinding(AttachUrlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttachUrlActivity_ViewBinding(final AttachUrlActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    // The clicked view is kept here so unbind can still remove its listener after the activity's
    // field has been nulled.
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.remotePdfRoot = Utils.findRequiredViewAsType(source, R.id.remotePdfRoot, "field 'remotePdfRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_close, "field 'txtClose' and method 'onViewClicked'");
    target.txtClose = Utils.castView(view, R.id.txt_close, "field 'txtClose'", TextView.class);
    txtCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AttachUrlActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.llBack = null;
    target.loading = null;
    target.remotePdfRoot = null;
    target.txtClose = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    txtCloseView.setOnClickListener(null);
    txtCloseView = null;
  }
}
