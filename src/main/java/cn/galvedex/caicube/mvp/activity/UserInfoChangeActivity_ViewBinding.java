/*
 * Connects each view field of UserInfoChangeActivity to the view with the matching id and sends
 * taps on five of those views to its onClick. The constructor looks up each id under the given
 * root and casts the view to the field's type. For clickable views it also keeps the view and sets
 * a debouncing listener. unbind reverses all of this, clearing every field and listener, and may
 * run only once.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoChangeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UserInfoChangeActivity target;

  /**
   * Views that carry listeners, held here so unbind can remove the listeners after the activity's
   * fields have been cleared.
   */
  private View commitCodeClickable;
  private View llBackClickable;
  private View rlNicknameChangeClickable;
  private View rlChangePhoneClickable;
  private View llAvatarChangeClickable;

  /**
   * Searches the whole window from its decor view. A required id that cannot be found makes the
   * lookup fail, so the layout must be set before this runs.
   */
  public UserInfoChangeActivity_ViewBinding(UserInfoChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoChangeActivity_ViewBinding(final UserInfoChangeActivity target, View source) {
    this.target = target;

    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", EditText.class);
    View view;
    // The description names both the field and the method, so an error for a missing view points
    // to both uses.
    view = Utils.findRequiredView(source, R.id.commit_code, "field 'commitCode' and method 'onClick'");
    target.commitCode = Utils.castView(view, R.id.commit_code, "field 'commitCode'", TextView.class);
    commitCodeClickable = view;
    // Filters rapid repeated taps before calling onClick. All five clickable views route to that
    // same method, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llInputCode = Utils.findRequiredViewAsType(source, R.id.ll_input_code, "field 'llInputCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    llBackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.ivAvaterRightView = Utils.findRequiredViewAsType(source, R.id.iv_avater_right_view, "field 'ivAvaterRightView'", FontIconView.class);
    target.ivAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'ivAvater'", CircleImageView.class);
    target.rlAvatarChange = Utils.findRequiredViewAsType(source, R.id.rl_avatar_change, "field 'rlAvatarChange'", RelativeLayout.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nickname_change, "field 'rlNicknameChange' and method 'onClick'");
    target.rlNicknameChange = Utils.castView(view, R.id.rl_nickname_change, "field 'rlNicknameChange'", RelativeLayout.class);
    rlNicknameChangeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivShowCodetag = Utils.findRequiredViewAsType(source, R.id.iv_show_codetag, "field 'ivShowCodetag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_change_phone, "field 'rlChangePhone' and method 'onClick'");
    target.rlChangePhone = Utils.castView(view, R.id.rl_change_phone, "field 'rlChangePhone'", RelativeLayout.class);
    rlChangePhoneClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_avatar_change, "field 'llAvatarChange' and method 'onClick'");
    target.llAvatarChange = Utils.castView(view, R.id.ll_avatar_change, "field 'llAvatarChange'", LinearLayout.class);
    llAvatarChangeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivShowOtherCodetag = Utils.findRequiredViewAsType(source, R.id.iv_show_other_codetag, "field 'ivShowOtherCodetag'", TextView.class);
    target.tvShowOtherCode = Utils.findRequiredViewAsType(source, R.id.tv_show_other_code, "field 'tvShowOtherCode'", TextView.class);
    target.rlShowothercode = Utils.findRequiredViewAsType(source, R.id.rl_showothercode, "field 'rlShowothercode'", LinearLayout.class);
  }

  /**
   * Throws on a second call. The target is cleared first, so that state is recorded before any
   * view is released.
   */
  @Override
  public void unbind() {
    UserInfoChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputCode = null;
    target.commitCode = null;
    target.llInputCode = null;
    target.llBack = null;
    target.txtTitle = null;
    target.ivAvaterRightView = null;
    target.ivAvater = null;
    target.rlAvatarChange = null;
    target.ivTag = null;
    target.tvNickname = null;
    target.rlNicknameChange = null;
    target.ivShowCodetag = null;
    target.rlChangePhone = null;
    target.llAvatarChange = null;
    target.ivShowOtherCodetag = null;
    target.tvShowOtherCode = null;
    target.rlShowothercode = null;

    // Each anonymous listener captures the activity, so it is removed from its saved view and the
    // reference is dropped.
    commitCodeClickable.setOnClickListener(null);
    commitCodeClickable = null;
    llBackClickable.setOnClickListener(null);
    llBackClickable = null;
    rlNicknameChangeClickable.setOnClickListener(null);
    rlNicknameChangeClickable = null;
    rlChangePhoneClickable.setOnClickListener(null);
    rlChangePhoneClickable = null;
    llAvatarChangeClickable.setOnClickListener(null);
    llAvatarChangeClickable = null;
  }
}
