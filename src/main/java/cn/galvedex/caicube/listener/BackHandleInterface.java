/*
 * Callback that receives the fragment currently selected for back handling.
 */
package cn.galvedex.caicube.listener;

import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;

public interface BackHandleInterface {
    public abstract void onSelectedFragment(BaseFragment backHandledFragment);
}
