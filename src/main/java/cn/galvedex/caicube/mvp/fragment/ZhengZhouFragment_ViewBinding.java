/*
 * Looks up each of the fragment's seven bound views by id, checks its type and assigns it to the
 * matching field. unbind sets them all back to null so the fragment keeps no views, and it can run
 * only once per binding.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;

import pl.droidsonroids.gif.GifImageView;

public class ZhengZhouFragment_ViewBinding implements Unbinder {
  private ZhengZhouFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted field
   * name appears in that error.
   */
  public ZhengZhouFragment_ViewBinding(ZhengZhouFragment target, View source) {
    this.target = target;

    target.flContainerTop = Utils.findRequiredViewAsType(source, R.id.fl_container_top, "field 'flContainerTop'", FrameLayout.class);
    target.commonNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_news_recyclerView, "field 'commonNewsRecyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", GifImageView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", SwipeRefreshLayout.class);
    target.flContainerSuspended = Utils.findRequiredViewAsType(source, R.id.fl_container_suspended, "field 'flContainerSuspended'", FrameLayout.class);
    target.llCommunity = Utils.findRequiredViewAsType(source, R.id.ll_community, "field 'llCommunity'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ZhengZhouFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainerTop = null;
    target.commonNewsRecyclerView = null;
    target.loading = null;
    target.commentRefresh = null;
    target.flContainerSuspended = null;
    target.llCommunity = null;
    target.llNoData = null;
  }
}
