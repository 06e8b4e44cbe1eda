/*
 * Connects eleven views of a FinancingFragment layout to fields of that fragment: a news
 * RecyclerView with its SwipeRefreshLayout, the no-data and data containers, and several icons and
 * labels. The constructor resolves each id under the source view in turn. unbind drops its own
 * reference first and then nulls every field, so the views can be freed while the fragment object
 * lives on.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

public class FinancingFragment_ViewBinding implements Unbinder {
  private FinancingFragment target;

  /**
   * Each lookup throws if its id is absent or the view is not of the requested class, and the
   * quoted field text names the field in that error.
   */
  public FinancingFragment_ViewBinding(FinancingFragment target, View source) {
    this.target = target;

    target.wealthNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.wealth_news_recyclerView, "field 'wealthNewsRecyclerView'", RecyclerView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", SwipeRefreshLayout.class);
    target.icCode = Utils.findRequiredViewAsType(source, R.id.ic_code, "field 'icCode'", ImageView.class);
    target.rlOpen = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'rlOpen'", RelativeLayout.class);
    target.tvDataNo = Utils.findRequiredViewAsType(source, R.id.tv_data_no, "field 'tvDataNo'", TextView.class);
    // The view at this id must be a FontIconView or a subclass of it, or the cast fails.
    target.reconnectNet = Utils.findRequiredViewAsType(source, R.id.reconnectNet, "field 'reconnectNet'", FontIconView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvTitlePop = Utils.findRequiredViewAsType(source, R.id.tv_title_pop, "field 'tvTitlePop'", TextView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FinancingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated call stop at the null check above.
    this.target = null;

    target.wealthNewsRecyclerView = null;
    target.commentRefresh = null;
    target.icCode = null;
    target.rlOpen = null;
    target.tvDataNo = null;
    target.reconnectNet = null;
    target.llNoData = null;
    target.llBottom = null;
    target.ivTop = null;
    target.tvTitlePop = null;
    target.llData = null;
  }
}
