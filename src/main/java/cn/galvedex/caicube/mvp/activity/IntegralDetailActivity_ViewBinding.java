/*
 * Connects IntegralDetailActivity's view fields to its layout: each id is looked up under the root
 * view, cast to the field's type and assigned. The back icon and the btn_roul text view get
 * debounced click listeners that call onBackClick and onViewClicked. unbind nulls each field,
 * removes both listeners and throws if called a second time.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

public class IntegralDetailActivity_ViewBinding implements Unbinder {
  private IntegralDetailActivity target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View view7f0901ef;

  private View view7f090081;

  public IntegralDetailActivity_ViewBinding(IntegralDetailActivity target) {
    // Looks the views up under the window's decor view, which needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public IntegralDetailActivity_ViewBinding(final IntegralDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if either clickable view is missing or of the wrong class, naming the
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    view7f0901ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", SwipeRefreshLayout.class);
    target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.my_fav_recyclerView, "field 'commentRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_roul, "field 'btnRoul' and method 'onViewClicked'");
    target.btnRoul = Utils.castView(view, R.id.btn_roul, "field 'btnRoul'", TextView.class);
    view7f090081 = view;
    // Like the back icon, repeated quick taps on btn_roul reach onViewClicked only once until the
    // listener re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvIntegradlTotal = Utils.findRequiredViewAsType(source, R.id.tv_integradl_total, "field 'tvIntegradlTotal'", TextView.class);
    target.tvIntegradlLevel = Utils.findRequiredViewAsType(source, R.id.tv_integradl_level, "field 'tvIntegradlLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    IntegralDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.txtTitle = null;
    target.commentRefresh = null;
    target.commentRecycle = null;
    target.btnRoul = null;
    target.tvIntegradlTotal = null;
    target.tvIntegradlLevel = null;

    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
    // Removing each listener drops the view's reference to the activity, which the anonymous
    // listener holds through target.
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
  }
}
