/*
 * Wires four views of a CommunityFragment layout (a status bar strip, a title label, a title bar
 * and a FrameLayout field named webView1) into that fragment's fields, and clears them again. The
 * constructor looks each id up under the source view and casts it to the field's widget type.
 * unbind then nulls the same four fields and works only once.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    target.stausBarView = Utils.findRequiredViewAsType(source, R.id.staus_bar_view, "field 'stausBarView'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.webView1 = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView1'", FrameLayout.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stausBarView = null;
    target.txtTitle = null;
    target.webView1 = null;
    target.titleRl = null;
  }
}
