/*
 * Binds the fragment's news list, swipe-refresh container and GIF loading view from an inflated
 * view tree onto its fields, and clears those fields again on unbind.
 */
package cn.galvedex.caicube.mvp.fragment.indexchild;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;

import pl.droidsonroids.gif.GifImageView;

public class WealthNewsFragment_ViewBinding implements Unbinder {
  private WealthNewsFragment target;

  /**
   * Each lookup throws if the id is absent or the view has another type, so the layout must
   * contain all three views with these types.
   */
  public WealthNewsFragment_ViewBinding(WealthNewsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.wealth_news_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", SwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", GifImageView.class);
  }

  @Override
  public void unbind() {
    WealthNewsFragment target = this.target;
    // A second unbind call fails here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.commentRefresh = null;
    target.loading = null;
  }
}
