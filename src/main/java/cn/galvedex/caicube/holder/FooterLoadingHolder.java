/*
 * Footer row that asks an IDataLoader for the next page, using the bound ArticleItem's loading
 * flag to stop a second request while one is marked in progress.
 */
package cn.galvedex.caicube.holder;

import android.view.ViewGroup;

import cn.galvedex.caicube.bean.ArticleItem;
import cn.galvedex.caicube.listener.IDataLoader;

/**
 * 加载更多数据holder
 */
public class FooterLoadingHolder extends BaseHolder<ArticleItem> {

    private IDataLoader mDataLoader;
    private ArticleItem mArticleItem;

    public FooterLoadingHolder(int viewId, ViewGroup parent, int type, IDataLoader dataLoader) {
        super(viewId, parent, type);
        mDataLoader = dataLoader;
    }

    @Override
    public void refreshData(ArticleItem data, int position) {
        super.refreshData(data, position);
        mArticleItem = data;
    }


    public void loadMoreDates() {
        if (mArticleItem != null && !mArticleItem.isLoading() && mDataLoader != null) {
            // The flag is set before the loader is called, so a repeat call arriving before it is
            // reset returns without starting another load.
            mArticleItem.setLoading(true);
            mDataLoader.loadMoreDates();
        }
    }
}
