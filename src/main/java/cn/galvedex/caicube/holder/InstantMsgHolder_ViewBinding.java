/*
 * ButterKnife binding for InstantMsgHolder: the constructor finds the required UPMarqueeView in
 * the source view and assigns it, and unbind clears it.
 */
package cn.galvedex.caicube.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.UPMarqueeView;

public class InstantMsgHolder_ViewBinding implements Unbinder {
  private InstantMsgHolder target;

  public InstantMsgHolder_ViewBinding(InstantMsgHolder target, View source) {
    this.target = target;

    target.uPMarqueeView = Utils.findRequiredViewAsType(source, R.id.uPMarqueeView, "field 'uPMarqueeView'", UPMarqueeView.class);
  }

  @Override
  public void unbind() {
    InstantMsgHolder target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uPMarqueeView = null;
  }
}
