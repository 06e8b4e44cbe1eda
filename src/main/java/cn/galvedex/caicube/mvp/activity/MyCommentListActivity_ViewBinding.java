/*
 * Binds MyCommentListActivity's back icon, title text, comment list and swipe-refresh layout from
 * a source view, and sends taps on the back icon to onBackClick. The back view is also kept here
 * so unbind can clear its listener after nulling the activity's fields. A second unbind call
 * throws.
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

public class MyCommentListActivity_ViewBinding implements Unbinder {
  private MyCommentListActivity target;

  private View llBackView;

  public MyCommentListActivity_ViewBinding(MyCommentListActivity target) {
    // Looks up views under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyCommentListActivity_ViewBinding(final MyCommentListActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both as the llBack field and as the debounced click target.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.commentRecycle = Utils.findRequiredViewAsType(source, R.id.comment_recycle, "field 'commentRecycle'", RecyclerView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCommentListActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.txtTitle = null;
    target.commentRecycle = null;
    target.commentRefresh = null;

    // The listener is cleared through the kept view, because target.llBack is already null here.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
