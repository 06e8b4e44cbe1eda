package cn.galvedex.caicube.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Channel pages of the home tab, with the channel names as page titles. IndexFragment sets a new
 * adapter with new fragments whenever the channels change. A state adapter keys its pages by
 * position only and removes (not just detaches) the old fragments when the pager drops it, so the
 * pager shows the new fragments and the old ones are destroyed.
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titleList;
    private List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragments) {
        // 页面的可见/不可见由 setUserVisibleHint 通知（懒加载）
        super(fm);
        this.titleList = titleList;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titleList.size() ? titleList.get(position) : null;
    }
}
