/*
 * Connects LoginActivity's view fields to views found by id in a root view, routes clicks on eight
 * of those views to the activity's handlers, and undoes all of it in unbind. The constructor looks
 * up each required view and casts it to the field's type. For clickable views it also keeps its
 * own reference, so the listener can be removed later. Seven clickable views pass the clicked View
 * to onClick, so the activity tells them apart by id. The login button calls onLoginClick with no
 * argument. unbind works once; a second call throws.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.RoundCheckBox;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private LoginActivity target;

  /**
   * Kept apart from the target's llBack field so unbind can still detach the listener after it has
   * cleared the target's fields.
   */
  private View llBackView;

  private View btnLoginView;

  private View btnCodeView;

  private View ivWeixinView;

  private View ivWeiboView;

  private View ivQqView;

  private View btnYinsizhengceView;

  private View btnFuwutiaokuanView;

  /**
   * Binds against the window's decor view, so every id below must already exist in the content set
   * on the window; construct this only after the layout is in place.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message when the id is missing. The
    // cast that follows reports a layout type mismatch against the field name.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click has
    // finished dispatching, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call and need no stored View
    // reference.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_getCode, "field 'btnGetCode'", Button.class);
    // This handler takes no View, so unlike the other clickable views it is not dispatched by id
    // inside onClick.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    btnCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconClose = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'iconClose'", FontIconView.class);
    view = Utils.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin' and method 'onClick'");
    target.ivWeixin = Utils.castView(view, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    ivWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo, "field 'ivWeibo' and method 'onClick'");
    target.ivWeibo = Utils.castView(view, R.id.iv_weibo, "field 'ivWeibo'", ImageView.class);
    ivWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onClick'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    ivQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yinsizhengce, "field 'btnYinsizhengce' and method 'onClick'");
    target.btnYinsizhengce = Utils.castView(view, R.id.btn_yinsizhengce, "field 'btnYinsizhengce'", TextView.class);
    btnYinsizhengceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fuwutiaokuan, "field 'btnFuwutiaokuan' and method 'onClick'");
    target.btnFuwutiaokuan = Utils.castView(view, R.id.btn_fuwutiaokuan, "field 'btnFuwutiaokuan'", TextView.class);
    btnFuwutiaokuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If any id above is missing, its lookup throws before this line, and the target fields
    // assigned earlier stay set.
    target.checkAgree = Utils.findRequiredViewAsType(source, R.id.check_agree, "field 'checkAgree'", RoundCheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before anything else is released, so a second call fails at the check
    // above instead of reaching the already-nulled View fields below.
    this.target = null;

    target.llBack = null;
    target.etUsername = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.btnLogin = null;
    target.btnCode = null;
    target.iconClose = null;
    target.ivWeixin = null;
    target.ivWeibo = null;
    target.ivQq = null;
    target.btnYinsizhengce = null;
    target.btnFuwutiaokuan = null;
    target.checkAgree = null;

    // Listeners are detached through this class's stored views, because the target's matching
    // fields were nulled just above.
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    ivWeixinView.setOnClickListener(null);
    ivWeixinView = null;
    ivWeiboView.setOnClickListener(null);
    ivWeiboView = null;
    ivQqView.setOnClickListener(null);
    ivQqView = null;
    btnYinsizhengceView.setOnClickListener(null);
    btnYinsizhengceView = null;
    btnFuwutiaokuanView.setOnClickListener(null);
    btnFuwutiaokuanView = null;
  }
}
