/*
 * Connects a SearchActivity to its layout: each bound field is looked up by resource id under a
 * root view, checked against its expected class and stored on the activity. Three of those views
 * also get click listeners that forward to the activity's onViewClicked. The binding keeps the
 * activity and those three views so that unbind can later null every field and detach the
 * listeners. The activity's content must already be set when this is constructed, because a
 * missing id makes the lookup throw. unbind may run only once.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.ShowButtonLayout;

import pl.droidsonroids.gif.GifImageView;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and that null is what the next unbind call checks to detect a repeat.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind can remove the listener installed in the constructor; the next two fields
   * serve the same purpose.
   */
  private View textClearView;

  private View txtCancelView;

  private View llHisDeleteView;

  /**
   * Searches from the window's decor view, so every id below must exist somewhere in the
   * activity's window hierarchy.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not the stated class; the
    // quoted text names the field in that error.
    target.refreshFavorite = Utils.findRequiredViewAsType(source, R.id.refresh_favorite, "field 'refreshFavorite'", SwipeRefreshLayout.class);
    target.textSearch = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'textSearch'", FontIconView.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    View view;
    // Clickable views are first found untyped, so the same View can be cast into the field and
    // also kept for removing its listener.
    view = Utils.findRequiredView(source, R.id.text_clear, "field 'textClear' and method 'onViewClicked'");
    target.textClear = Utils.castView(view, R.id.text_clear, "field 'textClear'", FontIconView.class);
    textClearView = view;
    // ButterKnife's debouncing listener calls doClick, which passes the clicked view on so
    // onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onViewClicked'");
    target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'searchRecyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", GifImageView.class);
    target.mShowBtnLayout = Utils.findRequiredViewAsType(source, R.id.mShowBtnLayout, "field 'mShowBtnLayout'", ShowButtonLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_his_delete, "field 'llHisDelete' and method 'onViewClicked'");
    // The history-delete control is bound as a FontIconView, so the layout element with this id
    // must be that class or the cast throws.
    target.llHisDelete = Utils.castView(view, R.id.ll_his_delete, "field 'llHisDelete'", FontIconView.class);
    llHisDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llHis = Utils.findRequiredViewAsType(source, R.id.ll_his, "field 'llHis'", LinearLayout.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", RelativeLayout.class);
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
    target.gridHot = Utils.findRequiredViewAsType(source, R.id.grid_hot, "field 'gridHot'", GridView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails loudly here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshFavorite = null;
    target.textSearch = null;
    target.etNickname = null;
    target.textClear = null;
    target.txtCancel = null;
    target.searchRecyclerView = null;
    target.loading = null;
    target.mShowBtnLayout = null;
    target.llHisDelete = null;
    target.llHis = null;
    target.llResult = null;
    target.llHot = null;
    target.gridHot = null;

    // Removing the listeners means the retained views no longer hold a reference back to the
    // activity.
    textClearView.setOnClickListener(null);
    textClearView = null;
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
    llHisDeleteView.setOnClickListener(null);
    llHisDeleteView = null;
  }
}
