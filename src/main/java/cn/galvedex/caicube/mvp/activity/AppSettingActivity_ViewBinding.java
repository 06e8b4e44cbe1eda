/*
 * Binds an AppSettingActivity's views and clicks. The constructor resolves each required id under
 * the source view and stores the first ten views it finds in the activity's fields. Ten views get
 * a debounced listener that calls the activity's single onClick, and four of them (clear cache,
 * font size, about, terms) are bound only for the click, with no field. Each clickable view is
 * also kept in a private field so that unbind, which may run only once, can clear both the
 * activity's fields and every listener.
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

public class AppSettingActivity_ViewBinding implements Unbinder {
  private AppSettingActivity target;

  /**
   * This field and the nine that follow each keep one clickable view, so unbind can remove its
   * listener even though four of them have no matching field on the activity.
   */
  private View llBackClickView;

  private View btnLoginOutClickView;

  private View rlUpdateClickView;

  private View rlPrivacyPolicyClickView;

  private View rlWrittenOffAccountClickView;

  private View rlPrivacySettingClickView;

  private View rlClearCacheClickView;

  private View rlFontSizeClickView;

  private View rlAboutClickView;

  private View rlServerPolicyClickView;

  /**
   * The one-argument form searches the activity's whole window through its decor view.
   */
  public AppSettingActivity_ViewBinding(AppSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppSettingActivity_ViewBinding(final AppSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id, and the message names the field and
    // method the view was needed for. A layout missing any of these rows therefore fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    llBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three text views are display-only. They are fetched and cast in one step and get no
    // listener.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvFontSize = Utils.findRequiredViewAsType(source, R.id.tv_font_size, "field 'tvFontSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'btnLoginOut' and method 'onClick'");
    target.btnLoginOut = Utils.castView(view, R.id.btn_login_out, "field 'btnLoginOut'", TextView.class);
    btnLoginOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "field 'rlUpdate' and method 'onClick'");
    target.rlUpdate = Utils.castView(view, R.id.rl_update, "field 'rlUpdate'", RelativeLayout.class);
    rlUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tvVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy' and method 'onClick'");
    target.rlPrivacyPolicy = Utils.castView(view, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
    rlPrivacyPolicyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_written_off_account, "field 'rlWrittenOffAccount' and method 'onClick'");
    target.rlWrittenOffAccount = Utils.castView(view, R.id.rl_written_off_account, "field 'rlWrittenOffAccount'", RelativeLayout.class);
    rlWrittenOffAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_setting, "field 'rlPrivacySetting' and method 'onClick'");
    target.rlPrivacySetting = Utils.castView(view, R.id.rl_privacy_setting, "field 'rlPrivacySetting'", RelativeLayout.class);
    rlPrivacySettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row and the next three are needed only for their clicks. The description mentions just
    // the method, and no activity field is set.
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    rlClearCacheClickView = view;
    // Every listener here calls the same onClick, which switches on the view's id, so each id
    // bound here needs a case there or the tap falls to the default branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_font_size, "method 'onClick'");
    rlFontSizeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    rlAboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_server_policy, "method 'onClick'");
    rlServerPolicyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppSettingActivity target = this.target;
    // A second unbind call fails here, so the listener-clearing steps below always see non-null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.txtTitle = null;
    target.tvCacheSize = null;
    target.tvFontSize = null;
    target.btnLoginOut = null;
    target.rlUpdate = null;
    target.tvVersionName = null;
    target.rlPrivacyPolicy = null;
    target.rlWrittenOffAccount = null;
    target.rlPrivacySetting = null;

    // Detaching listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep the activity reachable.
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    btnLoginOutClickView.setOnClickListener(null);
    btnLoginOutClickView = null;
    rlUpdateClickView.setOnClickListener(null);
    rlUpdateClickView = null;
    rlPrivacyPolicyClickView.setOnClickListener(null);
    rlPrivacyPolicyClickView = null;
    rlWrittenOffAccountClickView.setOnClickListener(null);
    rlWrittenOffAccountClickView = null;
    rlPrivacySettingClickView.setOnClickListener(null);
    rlPrivacySettingClickView = null;
    rlClearCacheClickView.setOnClickListener(null);
    rlClearCacheClickView = null;
    rlFontSizeClickView.setOnClickListener(null);
    rlFontSizeClickView = null;
    rlAboutClickView.setOnClickListener(null);
    rlAboutClickView = null;
    rlServerPolicyClickView.setOnClickListener(null);
    rlServerPolicyClickView = null;
  }
}
