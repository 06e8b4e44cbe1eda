/*
 * Binds the edit button and close icon of GirlActivity to its fields, routes their clicks to its
 * two onViewClicked overloads, and on unbind removes the listeners and nulls the references.
 */
package cn.galvedex.caicube.mvp.handygridview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

public class GirlActivity_ViewBinding implements Unbinder {
  private GirlActivity target;

  private View btnGridEditView;

  private View iconCloseView;

  /**
   * Uses the window's decor view as the root, so both views must be in the activity's content.
   */
  public GirlActivity_ViewBinding(GirlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GirlActivity_ViewBinding(final GirlActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_grid_edit, "field 'btnGridEdit' and method 'onViewClicked'");
    target.btnGridEdit = Utils.castView(view, R.id.btn_grid_edit, "field 'btnGridEdit'", TextView.class);
    btnGridEditView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap toggles edit mode
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_close, "field 'iconClose' and method 'onViewClicked'");
    target.iconClose = Utils.castView(view, R.id.icon_close, "field 'iconClose'", FontIconView.class);
    iconCloseView = view;
    // The close icon calls the overload without arguments, which returns the first top channel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GirlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGridEdit = null;
    target.iconClose = null;

    // Removing the listeners means the views no longer reference the activity after unbind.
    btnGridEditView.setOnClickListener(null);
    btnGridEditView = null;
    iconCloseView.setOnClickListener(null);
    iconCloseView = null;
  }
}
