/*
 * Binds BindingNewPhoneActivity's back control, two input fields and two buttons by id into the
 * activity's fields. Debounced listeners route clicks on back, get-code and submit to onBackClick,
 * onGetCodeClick and onSubmitClick. The clicked views are also kept here so unbind can detach
 * their listeners after nulling the activity's fields. unbind works once and throws if called
 * again.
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

public class BindingNewPhoneActivity_ViewBinding implements Unbinder {
  private BindingNewPhoneActivity target;

  private View llBackView;

  private View btnGetCodeView;

  private View btnSubmitView;

  public BindingNewPhoneActivity_ViewBinding(BindingNewPhoneActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BindingNewPhoneActivity_ViewBinding(final BindingNewPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent, naming both the field and
    // the click method that need the view.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    llBackView = view;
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
    btnGetCodeView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap triggers onGetCodeClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    BindingNewPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.etNewPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.btnSubmit = null;

    // Each listener captures the activity through target, so removing it stops the views from
    // keeping the activity reachable after unbind.
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
