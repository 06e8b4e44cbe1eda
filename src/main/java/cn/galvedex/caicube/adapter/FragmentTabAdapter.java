package cn.galvedex.caicube.adapter;

/** Unused: MainActivity3 only declares a field of this type and switches pages with its ViewPager. */
public class FragmentTabAdapter {
}
