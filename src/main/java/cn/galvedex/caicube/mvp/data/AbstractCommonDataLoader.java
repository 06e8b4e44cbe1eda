/*
 * Base for paged list loaders. A subclass supplies the request Observable and a hasMore rule, and
 * loadDatas runs that request on the IO scheduler and sends the result on the main thread to the
 * attached ICommonView before advancing pno. The Disposable kept from each subscription lets
 * refreshDatas and onDestroy cancel a request in flight. onDestroy also drops the view and
 * context, so a late result reaches nothing. Subclasses may override loadDatas entirely instead.
 */
package cn.galvedex.caicube.mvp.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.mvp.fragment.indexchild.ICommonView;
import cn.galvedex.caicube.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadPoolUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 抽象的数据加载类，当类型T，View对象不同的时候只需要实现部分接口即可
 *
 * @param <T> 列表的数据类型
 */
public abstract class AbstractCommonDataLoader<T> {
    protected ICommonView<T> mCommonView;
    protected Disposable mCommonDisposable;
    protected Context mContext;
    /**
     * Page number, starting at 1 and raised after each delivered page; psize is the page size of
     * 20 for subclasses to send.
     */
    protected int pno = 1;
    protected int psize = 20;
    protected Handler handler;
    protected ThreadPoolUtils threadPoolUtils;

    public AbstractCommonDataLoader(Context context) {
        this.mContext = context;

    }


    /**
     * Reads two ints in the order pno, then psize, so whatever wrote the Parcel must use that same
     * order.
     */
    protected AbstractCommonDataLoader(Parcel in) {
        pno = in.readInt();
        psize = in.readInt();
    }

    public void setContext(Context acontext) {
        this.mContext = acontext;
    }


    public void setCommonView(ICommonView<T> commonView) {
        this.mCommonView = commonView;
    }

    /**
     * @return 返回需要请求数据的Observable对象
     */
    public abstract Observable<BaseGenericResult<T>> getObservable();

    /**
     * Wraps the JSON text as a body typed application/json; a null object gives a null body, not
     * an empty one.
     */
    public RequestBody getRequestBody(JSONObject obj) {
        if (null == obj) return null;
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        return body;
    }


    /**
     * Flattens the companyBeans of each adapter entry, appends productBean's own items, stores the
     * merged list back into productBean and returns its getItems(). For example, two entries
     * holding 2 and 3 items plus 4 new items give a list of 9; a null items list adds nothing.
     */
    public List<CompanyBean.CompanyItemsBean> getAllLoadData(CompanyBean productBean, List<CompanyBean.CompanyItemsBean> adaptList) {
       List<CompanyBean.CompanyItem> data = productBean.items;
        List<CompanyBean.CompanyItem> take = new ArrayList<>();
        List<CompanyBean.CompanyItemsBean> listProduct = adaptList;
        for (CompanyBean.CompanyItemsBean companyItemsBean : listProduct) {
            take.addAll(companyItemsBean.companyBeans);
        }
        if (data != null) {
            take.addAll(data);
        }
        productBean.items = take;
        return productBean.getItems();
    }

    /**
     * 是否有更多数据
     *
     * @return true有, false没有
     */
    protected abstract boolean hasMore(BaseGenericResult<T> baseResult);

    /**
     * @return 是否支持刷新, true支持, false不支持刷新
     */
    public boolean isRefreshEnable() {
        return true;
    }

    /**
     * 刷新界面
     */
    public void refreshDatas() {
        // Resets to the first page before loading; a page still loading is cancelled first.
        if (mCommonDisposable != null && !mCommonDisposable.isDisposed()) {
            mCommonDisposable.dispose();
        }
        pno = 1;
        loadDatas();
    }

    /**
     * 加载数据
     */
    public void loadDatas() {
        getObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //这里指定回调发生在主线程
                .subscribe(new Observer<BaseGenericResult<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that refreshDatas and onDestroy can cancel this request.
                        mCommonDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<T> result) {
                        LogUtils.getResult(result);
                        if (mCommonView != null) {

                            // hasMore is judged on the page just received, before pno moves on.
                            mCommonView.refreshView(result, hasMore(result));

                        }
                        // pno advances even when no view is attached; an error leaves it
                        // unchanged.
                        pno++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCommonView != null) {
                            mCommonView.onLoadError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 保存数据用于恢复
     *
     * @param outState bundle对象
     */
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 恢复当前状态
     *
     * @param savedInstanceState bundle对象
     */
    public void onViewStateRestored(Bundle savedInstanceState) {

    }

    /**
     * 取消请求并释放引用
     */
    public void onDestroy() {
        if (mCommonDisposable != null && !mCommonDisposable.isDisposed()) {
            mCommonDisposable.dispose();
            mCommonDisposable = null;
        }

        //数据回调时，当时界面已经被摧毁的情况下，释放引用
        this.mCommonView = null;
        this.mContext = null;
    }

    /**
     * @param context 数据上下文
     * @return 返回RecyclerView的LayoutManager
     */
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        // Default is a vertical, non-reversed list.
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }
}
