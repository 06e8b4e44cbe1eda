package cn.galvedex.caicube.widget;

import cn.galvedex.caicube.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * VIP列表的加载更多底栏：加载中、加载失败（点击重试）、没有更多了。
 * Unlike the footer of CommonNewsAdapter it keeps an end view, since these lists call loadMoreEnd().
 */
public class NewLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.new_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
