/*
 * Connects MyInvestActivity's annotated view fields to the views in a given root and routes clicks
 * on six views to the activity's onClick. The constructor finds each required view, assigns it to
 * the activity field and, for clickable ones, keeps its own reference and sets a listener. unbind
 * reverses this exactly once.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInvestActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail.
   */
  private MyInvestActivity target;

  private View view7f0901ef;

  private View view7f0902e7;

  private View view7f090085;

  private View view7f090079;

  private View view7f09006c;

  private View view7f090086;

  /**
   * Uses the activity window's decor view as the root, so every id is looked up across the whole
   * window.
   */
  public MyInvestActivity_ViewBinding(MyInvestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyInvestActivity_ViewBinding(final MyInvestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the message names both the field and the
    // handler it serves.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    // Each clickable view is also kept in its own field, so unbind can later detach the listener
    // even though the activity field has already been cleared.
    view7f0901ef = view;
    // DebouncingOnClickListener drops rapid repeat taps and then passes the view on, so onClick
    // can tell the source apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are found and cast in one step and get no listener.
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", ImageView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_copy, "field 'btnCopy' and method 'onClick'");
    target.btnCopy = Utils.castView(view, R.id.rl_copy, "field 'btnCopy'", RelativeLayout.class);
    view7f0902e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", RelativeLayout.class);
    view7f090085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_input_code, "field 'btnInputCode' and method 'onClick'");
    target.btnInputCode = Utils.castView(view, R.id.btn_input_code, "field 'btnInputCode'", TextView.class);
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edInputCode = Utils.findRequiredViewAsType(source, R.id.ed_input_code, "field 'edInputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_code, "field 'btnSubmitCode' and method 'onClick'");
    target.btnSubmitCode = Utils.castView(view, R.id.btn_submit_code, "field 'btnSubmitCode'", TextView.class);
    view7f090086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle_code, "field 'btnCancleCode' and method 'onClick'");
    target.btnCancleCode = Utils.castView(view, R.id.btn_cancle_code, "field 'btnCancleCode'", TextView.class);
    view7f09006c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlInputCode = Utils.findRequiredViewAsType(source, R.id.rl_input_code, "field 'rlInputCode'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyInvestActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field on the activity, so any code that touches these views after unbind
    // sees null.
    target.llBack = null;
    target.ivAvater = null;
    target.tvUsername = null;
    target.tvPhone = null;
    target.imgCode = null;
    target.tvCode = null;
    target.btnCopy = null;
    target.btnSubmit = null;
    target.btnInputCode = null;
    target.edInputCode = null;
    target.btnSubmitCode = null;
    target.btnCancleCode = null;
    target.rlInputCode = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // callbacks.
    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
    view7f0902e7.setOnClickListener(null);
    view7f0902e7 = null;
    view7f090085.setOnClickListener(null);
    view7f090085 = null;
    view7f090079.setOnClickListener(null);
    view7f090079 = null;
    view7f090086.setOnClickListener(null);
    view7f090086 = null;
    view7f09006c.setOnClickListener(null);
    view7f09006c = null;
  }
}
