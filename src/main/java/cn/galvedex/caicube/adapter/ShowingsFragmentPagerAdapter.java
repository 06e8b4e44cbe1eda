/*
 * Serves a ViewPager its pages from a fragment list passed in through setFragments, which must be
 * called before the pager asks for getCount or getItem.
 */
package cn.galvedex.caicube.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowingsFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;

    public void setFragments(ArrayList<Fragment> fragmentList) {
        this.mFragmentList = fragmentList;
    }

    public ShowingsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of the list yields a new empty Fragment instead of an index
        // error.
        if (mFragmentList.size() > position) {
            Fragment fragment = mFragmentList.get(position);
            return fragment;
        }
        return new Fragment();
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

}
