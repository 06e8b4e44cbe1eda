/*
 * Fills MineFragment's view fields from the inflated layout, connects their clicks to the
 * fragment, and later undoes both. The constructor looks up each view by id under source, casts it
 * to the field's type and stores it on target. Seventeen of those views, plus source itself, get a
 * debouncing click listener that calls back into the fragment. Each clickable view is also kept in
 * a field of this object, so unbind can still reach it to remove the listener after the fragment's
 * fields are nulled. The constructor runs once on a layout that holds every id, and unbind may run
 * only once after it, because a second call throws.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Refers to the fragment until unbind, which sets it to null; a null value is how unbind knows
   * the bindings are already cleared.
   */
  private MineFragment target;

  /**
   * Each of these eighteen fields holds a view that has a listener, kept apart from the fragment's
   * fields so unbind can remove every listener.
   */
  private View btnEditView;
  private View ivAvaterView;
  private View llSignView;
  private View btnPhoneView;
  private View btnWeixinView;
  private View btnXinlangView;
  private View btnQqView;
  private View iconMoreView;
  private View rlFavView;
  private View rlPublishView;
  private View rlUserGradeView;
  private View rlHistoryView;
  private View rlMsgView;
  private View rlMyInvestView;
  private View rlSettingView;
  private View rlFeedbackView;
  private View rlShareFriendsView;
  private View sourceView;

  /**
   * source must be the root that contains every id below. Utils.findRequiredView throws
   * IllegalStateException if an id is missing, and castView throws if the view is not of the given
   * class. Fields set before the failing lookup stay assigned on the fragment.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup: it carries the found view into the cast, into the saved
    // field and into setOnClickListener.
    View view;
    // The quoted field and method names appear only in the exception message when the view is
    // missing, which helps trace a layout mismatch back to its field.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onViewClicked'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", ImageView.class);
    btnEditView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so fast repeat taps do not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed in because all seventeen views call this same
        // onViewClicked(View); the argument is the only thing that tells the click sources apart.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call and is not saved in a field here.
    target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", RelativeLayout.class);
    // top is stored as a plain View with no cast, so any view type at that id is accepted.
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    // The avatar image is clickable, so it follows the same find, cast, save and listen steps as
    // btnEdit.
    view = Utils.findRequiredView(source, R.id.iv_avater, "field 'ivAvater' and method 'onViewClicked'");
    target.ivAvater = Utils.castView(view, R.id.iv_avater, "field 'ivAvater'", CircleImageView.class);
    ivAvaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvUserGrade = Utils.findRequiredViewAsType(source, R.id.tv_user_grade, "field 'tvUserGrade'", TextView.class);
    target.llEditUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_edit_userinfo, "field 'llEditUserinfo'", LinearLayout.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
    target.llSign = Utils.castView(view, R.id.ll_sign, "field 'llSign'", RelativeLayout.class);
    llSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'btnPhone' and method 'onViewClicked'");
    target.btnPhone = Utils.castView(view, R.id.btn_phone, "field 'btnPhone'", CircleImageView.class);
    btnPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weixin, "field 'btnWeixin' and method 'onViewClicked'");
    target.btnWeixin = Utils.castView(view, R.id.btn_weixin, "field 'btnWeixin'", CircleImageView.class);
    btnWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xinlang, "field 'btnXinlang' and method 'onViewClicked'");
    target.btnXinlang = Utils.castView(view, R.id.btn_xinlang, "field 'btnXinlang'", CircleImageView.class);
    btnXinlangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btnQq' and method 'onViewClicked'");
    target.btnQq = Utils.castView(view, R.id.btn_qq, "field 'btnQq'", CircleImageView.class);
    btnQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_more, "field 'iconMore' and method 'onViewClicked'");
    target.iconMore = Utils.castView(view, R.id.icon_more, "field 'iconMore'", FontIconView.class);
    iconMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llUnlogin is bound for display only and gets no listener, unlike the rows around it.
    target.llUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_unlogin, "field 'llUnlogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_fav, "field 'rlFav' and method 'onViewClicked'");
    // rlFav is cast to LinearLayout, not RelativeLayout. If the layout changes this view's type,
    // castView throws when binding.
    target.rlFav = Utils.castView(view, R.id.rl_fav, "field 'rlFav'", LinearLayout.class);
    rlFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_publish, "field 'rlPublish' and method 'onViewClicked'");
    target.rlPublish = Utils.castView(view, R.id.rl_publish, "field 'rlPublish'", LinearLayout.class);
    rlPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_grade, "field 'rlUserGrade' and method 'onViewClicked'");
    // rlUserGrade is also cast to LinearLayout. A type mismatch fails when binding, not when the
    // view is first clicked.
    target.rlUserGrade = Utils.castView(view, R.id.rl_user_grade, "field 'rlUserGrade'", LinearLayout.class);
    rlUserGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The icon inside each row is bound separately from the row. Only the row gets the listener,
    // so taps go to the row's handler.
    target.ivIconHistory = Utils.findRequiredViewAsType(source, R.id.iv_icon_history, "field 'ivIconHistory'", FontIconView.class);
    view = Utils.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'onViewClicked'");
    target.rlHistory = Utils.castView(view, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    rlHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIconMsg = Utils.findRequiredViewAsType(source, R.id.iv_icon_msg, "field 'ivIconMsg'", FontIconView.class);
    // ivMsg is cast to TextView despite its name, so text calls on it work but image calls do not.
    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'ivMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_msg, "field 'rlMsg' and method 'onViewClicked'");
    target.rlMsg = Utils.castView(view, R.id.rl_msg, "field 'rlMsg'", RelativeLayout.class);
    rlMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIconInvest = Utils.findRequiredViewAsType(source, R.id.iv_icon_invest, "field 'ivIconInvest'", FontIconView.class);
    target.ivInvest = Utils.findRequiredViewAsType(source, R.id.iv_invest, "field 'ivInvest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_invest, "field 'rlMyInvest' and method 'onViewClicked'");
    target.rlMyInvest = Utils.castView(view, R.id.rl_my_invest, "field 'rlMyInvest'", RelativeLayout.class);
    rlMyInvestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIconSetting = Utils.findRequiredViewAsType(source, R.id.iv_icon_setting, "field 'ivIconSetting'", FontIconView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onViewClicked'");
    target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIconFeedback = Utils.findRequiredViewAsType(source, R.id.iv_icon_feedback, "field 'ivIconFeedback'", FontIconView.class);
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIconShareFriends = Utils.findRequiredViewAsType(source, R.id.iv_icon_shareFriends, "field 'ivIconShareFriends'", FontIconView.class);
    view = Utils.findRequiredView(source, R.id.rl_shareFriends, "field 'rlShareFriends' and method 'onViewClicked'");
    target.rlShareFriends = Utils.castView(view, R.id.rl_shareFriends, "field 'rlShareFriends'", RelativeLayout.class);
    rlShareFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These last three fields are bound without listeners, after all the clickable rows.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // The root view itself is made clickable and calls the no-argument onViewClicked(), a
    // different overload from the per-view handler. Children that have their own listener are
    // clickable and take their own touches, so this fires for taps that land elsewhere on the
    // root.
    view = source;
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then set to null before any clearing, so a second unbind
    // always fails at the null check instead of clearing twice.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields read as null. Code that uses them must run
    // between construction and unbind.
    target.btnEdit = null;
    target.llMine = null;
    target.top = null;
    target.ivAvater = null;
    target.tvUsername = null;
    target.tvUserGrade = null;
    target.llEditUserinfo = null;
    target.ivSign = null;
    target.llSign = null;
    target.btnPhone = null;
    target.btnWeixin = null;
    target.btnXinlang = null;
    target.btnQq = null;
    target.iconMore = null;
    target.llUnlogin = null;
    target.rlFav = null;
    target.rlPublish = null;
    target.rlUserGrade = null;
    target.ivIconHistory = null;
    target.rlHistory = null;
    target.ivIconMsg = null;
    target.ivMsg = null;
    target.rlMsg = null;
    target.ivIconInvest = null;
    target.ivInvest = null;
    target.rlMyInvest = null;
    target.ivIconSetting = null;
    target.rlSetting = null;
    target.ivIconFeedback = null;
    target.rlFeedback = null;
    target.ivIconShareFriends = null;
    target.rlShareFriends = null;
    target.nestedScrollView = null;
    target.rlLogin = null;
    target.tvSign = null;

    // Each anonymous listener holds the final target parameter. Removing the listeners stops
    // clicks from reaching the fragment after unbind and drops the views' references to it.
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    ivAvaterView.setOnClickListener(null);
    ivAvaterView = null;
    llSignView.setOnClickListener(null);
    llSignView = null;
    btnPhoneView.setOnClickListener(null);
    btnPhoneView = null;
    btnWeixinView.setOnClickListener(null);
    btnWeixinView = null;
    btnXinlangView.setOnClickListener(null);
    btnXinlangView = null;
    btnQqView.setOnClickListener(null);
    btnQqView = null;
    iconMoreView.setOnClickListener(null);
    iconMoreView = null;
    rlFavView.setOnClickListener(null);
    rlFavView = null;
    rlPublishView.setOnClickListener(null);
    rlPublishView = null;
    rlUserGradeView.setOnClickListener(null);
    rlUserGradeView = null;
    rlHistoryView.setOnClickListener(null);
    rlHistoryView = null;
    rlMsgView.setOnClickListener(null);
    rlMsgView = null;
    rlMyInvestView.setOnClickListener(null);
    rlMyInvestView = null;
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlShareFriendsView.setOnClickListener(null);
    rlShareFriendsView = null;
    // The root's listener is removed last, in the same way, since source was stored in sourceView
    // when binding.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
