/*
 * Finds six views in a fragment's inflated layout by resource ID and assigns them to that
 * fragment's fields. Each lookup fails if its view is missing or has another type. The constructor
 * does all the binding, and unbind nulls the fields and the stored target, so unbind can succeed
 * only once per binding.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    target.wealthNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.wealth_news_recyclerView, "field 'wealthNewsRecyclerView'", RecyclerView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", SwipeRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.reconnectNet = Utils.findRequiredViewAsType(source, R.id.reconnectNet, "field 'reconnectNet'", FontIconView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    target.tvContentNo = Utils.findRequiredViewAsType(source, R.id.tv_content_no, "field 'tvContentNo'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionFragment target = this.target;
    // A second unbind call finds the target already null and throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wealthNewsRecyclerView = null;
    target.commentRefresh = null;
    target.llNoData = null;
    target.reconnectNet = null;
    target.llData = null;
    target.tvContentNo = null;
  }
}
