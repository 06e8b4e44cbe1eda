/*
 * Binds the list fragment's eight view fields from its inflated layout by resource ID and wires
 * clicks on the reconnect icon to the fragment's onViewClicked. The constructor does every lookup,
 * each failing when the view is missing or has the wrong type. unbind nulls the fields, detaches
 * the click listener and drops the target, and a second call throws.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

import pl.droidsonroids.gif.GifImageView;

public class CommonNewsFragment_ViewBinding implements Unbinder {
  private CommonNewsFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view after the fragment's
   * reconnectNet field is nulled.
   */
  private View reconnectNetView;

  public CommonNewsFragment_ViewBinding(final CommonNewsFragment target, View source) {
    this.target = target;

    target.frameLayoutTop = Utils.findRequiredViewAsType(source, R.id.fl_container_top, "field 'frameLayoutTop'", FrameLayout.class);
    target.frameLayoutSuspended = Utils.findRequiredViewAsType(source, R.id.fl_container_suspended, "field 'frameLayoutSuspended'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_news_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", SwipeRefreshLayout.class);
    target.llCommunity = Utils.findRequiredViewAsType(source, R.id.ll_community, "field 'llCommunity'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.reconnectNet, "field 'reconnectNet' and method 'onViewClicked'");
    target.reconnectNet = Utils.castView(view, R.id.reconnectNet, "field 'reconnectNet'", FontIconView.class);
    reconnectNetView = view;
    // The debouncing listener forwards a click to the fragment, so taps in quick succession are
    // not each forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llNetError = Utils.findRequiredViewAsType(source, R.id.ll_netError, "field 'llNetError'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", GifImageView.class);
  }

  @Override
  public void unbind() {
    CommonNewsFragment target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails without touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayoutTop = null;
    target.frameLayoutSuspended = null;
    target.recyclerView = null;
    target.commentRefresh = null;
    target.llCommunity = null;
    target.reconnectNet = null;
    target.llNetError = null;
    target.loading = null;

    // Clearing the listener keeps the view from holding the anonymous listener, which in turn
    // holds the fragment.
    reconnectNetView.setOnClickListener(null);
    reconnectNetView = null;
  }
}
