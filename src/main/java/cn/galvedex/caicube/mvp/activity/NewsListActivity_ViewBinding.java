/*
 * Wires NewsListActivity's annotated fields and click handler to views found in a layout tree, and
 * later undoes it. The constructor looks up each required id, casts it, stores it in the
 * activity's field, and routes clicks on three views to onViewClicked; unbind clears all of it
 * again and may run only once.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

import pl.droidsonroids.gif.GifImageView;

public class NewsListActivity_ViewBinding implements Unbinder {
  private NewsListActivity target;

  private View llBackView;
  private View llSearchView;
  private View reconnectNetView;

  public NewsListActivity_ViewBinding(NewsListActivity target) {
    // With no view given, the search starts at the window's decor view, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewsListActivity_ViewBinding(final NewsListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source; the quoted text names the
    // field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.wealth_news_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.commentRefresh = Utils.findRequiredViewAsType(source, R.id.comment_refresh, "field 'commentRefresh'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
    // The three clickable views are kept in fields so unbind can detach their listeners.
    llBackView = view;
    // DebouncingOnClickListener suppresses clicks arriving in quick succession before passing one
    // on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", FontIconView.class);
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.reconnectNet, "field 'reconnectNet' and method 'onViewClicked'");
    target.reconnectNet = Utils.castView(view, R.id.reconnectNet, "field 'reconnectNet'", FontIconView.class);
    reconnectNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNetError = Utils.findRequiredViewAsType(source, R.id.ll_netError, "field 'llNetError'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewsListActivity target = this.target;
    // A second unbind throws, because target is nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views; code reading them afterwards,
    // such as fillAD, sees null.
    target.recyclerView = null;
    target.commentRefresh = null;
    target.llBack = null;
    target.txtTitle = null;
    target.llSearch = null;
    target.loading = null;
    target.reconnectNet = null;
    target.llNetError = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    reconnectNetView.setOnClickListener(null);
    reconnectNetView = null;
  }
}
