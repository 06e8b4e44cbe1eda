/*
 * Connects the binding activity to its layout. Each required view is looked up in the source view,
 * cast to the field's type and stored on the activity, and the back, get-code and submit views get
 * debounced click listeners that call the activity's handlers. unbind reverses this by clearing
 * the fields and the listeners; the click views are kept in fields so their listeners can be
 * removed there.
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

public class BindingSanfangPhoneActivity_ViewBinding implements Unbinder {
  private BindingSanfangPhoneActivity target;

  private View llBackClickView;

  private View btnGetCodeClickView;

  private View btnSubmitClickView;

  /**
   * Uses the window's decor view as the source, so views are searched across the whole activity
   * layout.
   */
  public BindingSanfangPhoneActivity_ViewBinding(BindingSanfangPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindingSanfangPhoneActivity_ViewBinding(final BindingSanfangPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, so the layout must
    // contain every one of these ids.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    llBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.etNewPhone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'etNewPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getCode, "field 'btnGetCode' and method 'onGetCodeClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_getCode, "field 'btnGetCode'", TextView.class);
    btnGetCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    BindingSanfangPhoneActivity target = this.target;
    // Clearing target first marks the binder as used, so a second unbind throws instead of
    // clearing the views twice.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    target.llBack = null;
    target.etNewPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.btnSubmit = null;

    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    btnGetCodeClickView.setOnClickListener(null);
    btnGetCodeClickView = null;
    btnSubmitClickView.setOnClickListener(null);
    btnSubmitClickView = null;
  }
}
