/*
 * Shows the layout fragment_a through BaseFragment, and its setup hooks do nothing further.
 */
package cn.galvedex.caicube.mvp.fragment;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;

public class InvestmentFragment extends BaseFragment {


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_a;
    }

    @Override
    public void initInjector() {

    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void initViewsAndEvents() {

    }

}
