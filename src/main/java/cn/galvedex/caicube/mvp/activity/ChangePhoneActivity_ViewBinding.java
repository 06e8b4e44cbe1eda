/*
 * Connects ChangePhoneActivity's annotated fields and click handlers to the views in its layout,
 * and undoes that on unbind. The constructor looks up each required view under the given root and
 * stores it in the activity's field. For the back, get-code and next views it also installs a
 * debouncing listener that forwards taps to the matching handler. Those three clickable views are
 * kept in fields so unbind can clear their listeners after nulling the activity's fields.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View view2131296751;

  private View view2131296375;

  private View view2131296381;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent from
    // the layout, so a layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    view2131296751 = view;
    // DebouncingOnClickListener ignores a click that follows another in quick succession, so a
    // rapid double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentPhone'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getCode, "field 'btnGetCode' and method 'onGetCodeClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_getCode, "field 'btnGetCode'", TextView.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvCurrentPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.btnNext = null;
    target.tvSend = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
  }
}
