/*
 * Binds an AdFullActivity's views to its fields. The constructor looks up each required id in the
 * source view, which defaults to the window's decor view, and writes the cast view into the
 * activity. The image and the text button also get debounced click listeners that both call the
 * activity's single onClick. unbind undoes this and may be called only once.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;

public class AdFullActivity_ViewBinding implements Unbinder {
  private AdFullActivity target;

  /**
   * Held only so unbind can remove the image's click listener; btnTxtClickView plays the same role
   * for the text button.
   */
  private View imageClickView;

  private View btnTxtClickView;

  public AdFullActivity_ViewBinding(AdFullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdFullActivity_ViewBinding(final AdFullActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string becomes part
    // of that error message.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    imageClickView = view;
    // The debouncing listener drops repeat clicks that arrive while a click is still being
    // handled, then passes the tapped view on, so the activity tells the two sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_txt, "field 'btnTxt' and method 'onClick'");
    target.btnTxt = Utils.castView(view, R.id.btn_txt, "field 'btnTxt'", TextView.class);
    btnTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    target.btnCovertext = Utils.findRequiredViewAsType(source, R.id.btn_covertext, "field 'btnCovertext'", TextView.class);
    target.tlText = Utils.findRequiredViewAsType(source, R.id.tl_text, "field 'tlText'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AdFullActivity target = this.target;
    // The null check makes a second unbind fail with a clear message instead of dereferencing the
    // already cleared click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.btnTxt = null;
    target.rlAd = null;
    target.btnCovertext = null;
    target.tlText = null;

    imageClickView.setOnClickListener(null);
    imageClickView = null;
    btnTxtClickView.setOnClickListener(null);
    btnTxtClickView = null;
  }
}
