/*
 * Fills twelve view fields of VIPNewsFragment from its layout by id, and sets them back to null on
 * unbind. No click listeners are attached, so binding only assigns fields. The constructor must
 * run once on a layout that holds every id, and unbind may follow it only once.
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

import pl.droidsonroids.gif.GifImageView;

public class VIPNewsFragment_ViewBinding implements Unbinder {
  private VIPNewsFragment target;

  /**
   * Each lookup throws IllegalStateException if its id is missing or the view has the wrong type.
   * Fields bound before the failure stay set.
   */
  public VIPNewsFragment_ViewBinding(VIPNewsFragment target, View source) {
    this.target = target;

    target.wealthNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.wealth_news_recyclerView, "field 'wealthNewsRecyclerView'", RecyclerView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", SwipeRefreshLayout.class);
    target.icCode = Utils.findRequiredViewAsType(source, R.id.ic_code, "field 'icCode'", ImageView.class);
    target.rlOpen = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'rlOpen'", RelativeLayout.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", GifImageView.class);
    target.reconnectNet = Utils.findRequiredViewAsType(source, R.id.reconnectNet, "field 'reconnectNet'", FontIconView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.tvDataNo = Utils.findRequiredViewAsType(source, R.id.tv_data_no, "field 'tvDataNo'", TextView.class);
    target.tvTitlePop = Utils.findRequiredViewAsType(source, R.id.tv_title_pop, "field 'tvTitlePop'", TextView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the field and then nulling it means a second unbind finds null and throws instead of
    // clearing again.
    VIPNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind all twelve fields are null, so the fragment must not touch them once its view
    // is unbound.
    target.wealthNewsRecyclerView = null;
    target.commentRefresh = null;
    target.icCode = null;
    target.rlOpen = null;
    target.ivTop = null;
    target.llBottom = null;
    target.loading = null;
    target.reconnectNet = null;
    target.llNoData = null;
    target.tvDataNo = null;
    target.tvTitlePop = null;
    target.llData = null;
  }
}
