/*
 * Backs a generic news list whose rows can be of several kinds. A factory, installed as the
 * multi-type delegate, maps each item to a row type and to a holder that binds it. The footer
 * shows a loading view or an error view. Each time the list switches the footer to loading, the
 * adapter asks the data loader for the next batch, so paging follows scrolling.
 */
package cn.galvedex.caicube.adapter;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.factory.CommonMultiTypeFactory;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.mvp.data.AbstractCommonDataLoader;
import cn.galvedex.caicube.mvp.fragment.CommonNewsFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.List;

/**
 * 通用资讯列表Adapter
 **/
public class CommonNewsAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    CommonNewsFragment mCommonNewsFragment;
    CommonMultiTypeFactory<T> mCommonMultiTypeFactory;
    AbstractCommonDataLoader mDataLoader;

    public CommonNewsFragment getCommonNewsFragment() {
        return mCommonNewsFragment;
    }

    /**
     * The loader may be null. In that case the footer still switches to loading, but nothing is
     * fetched.
     */
    public CommonNewsAdapter(List<T> datas, AbstractCommonDataLoader dataLoader, CommonNewsFragment commonNewsFragment) {
        super(datas);
        mDataLoader = dataLoader;
        mCommonNewsFragment = commonNewsFragment;

        setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.item_footer_loading_view;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.view_more;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.view_error;
            }

            @Override
            protected int getLoadEndViewId() {
                // Zero is returned because the end view is never shown: isLoadEndGone returns
                // true, so the footer is hidden once no more data exists.
                return 0;
            }

            @Override
            public boolean isLoadEndGone() {
                return true;
            }
        });
        // The delegate must be set before registerItemType runs, because the factory registers its
        // row types on the object that getMultiTypeDelegate returns.
        setMultiTypeDelegate(mCommonMultiTypeFactory = new CommonMultiTypeFactory<>());
        mCommonMultiTypeFactory.registerItemType(getMultiTypeDelegate());
    }


    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // A null holder means the factory has no binder for this item, and the row is left
        // unbound.
        IBaseCommonHolder itemHolder = mCommonMultiTypeFactory.getItemHolder(item);
        if (itemHolder != null) {
            itemHolder.convert(helper, getRecyclerView(), item);
        }
    }

    @Override
    public void notifyLoadMoreToLoading() {
        super.notifyLoadMoreToLoading();
        if (mDataLoader != null) {
            mDataLoader.loadDatas();
        }
    }
}
