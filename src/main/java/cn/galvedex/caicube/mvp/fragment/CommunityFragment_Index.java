package cn.galvedex.caicube.mvp.fragment;

/**
 * 首页里显示网页的频道（qtype 3，频道的 linkurl）。与 CommunityFragment 相同，只是不留状态栏、
 * 不显示标题栏（首页上方已有频道栏），也不响应企业 tab 的点击。
 */
public class CommunityFragment_Index extends CommunityFragment {

    /**
     * @param type    页面类型，调用方都传 0
     * @param linkurl 频道的网页地址
     */
    public static CommunityFragment_Index newInstance(int type, String linkurl) {
        return withArguments(new CommunityFragment_Index(), type, linkurl);
    }

    @Override
    protected boolean isMainTab() {
        return false;
    }
}
