/*
 * Loads paged results from an Observable that each subclass supplies and reports them to a view
 * callback on the main thread. loadDatas runs the request on an io thread and, for each result,
 * gives the view that result and the subclass's hasMore answer, then advances pno. refreshDatas
 * cancels the running subscription and starts again at page 1. The latest subscription, pno and
 * the view are shared across these calls; onDestroy disposes the subscription and drops the view
 * and context.
 */
package cn.galvedex.caicube.factory.header;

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

public abstract class AbstractCommonDataLoader<T> {
    /**
     * Pages count from 1: refreshDatas resets pno to 1, and each delivered result adds one; psize
     * defaults to 20 per page.
     */
    protected int pno = 1;
    protected int psize = 20;
    protected Context mContext;
    protected ICommonView mCommonView;
    protected Disposable mCommonDisposable;
    protected ThreadPoolUtils threadPoolUtils;
    protected Handler handler;

    public AbstractCommonDataLoader(Context context) {

        mContext = context;
    }

    /**
     * Reads pno first and then psize, so the parcel must hold those two ints in that order.
     */
    protected AbstractCommonDataLoader(Parcel in) {
        pno = in.readInt();
        psize = in.readInt();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setCommonView(ICommonView<T> commonView) {
        mCommonView = commonView;
    }

    /**
     * A null object gives a null body; otherwise the object's JSON text becomes a body with a JSON
     * UTF-8 media type.
     */
    public RequestBody getRequestBody(JSONObject jsonObject){
        if(jsonObject==null)return null;
        return FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    /**
     * Appends each beforeData element's companyBeans, in order, to afterData.items, starting a new
     * list if that is null, and stores the list back; for example, 2 existing items plus beans of
     * 3 and 1 give 6. beforeData and every companyBeans list must be non-null, because the loop
     * and addAll dereference them.
     */
    public List<CompanyBean.CompanyItemsBean> getAllLoadData(CompanyBean afterData,List<CompanyBean.CompanyItemsBean> beforeData) {
        List<CompanyBean.CompanyItem> result = afterData.items;
        if(result == null){
            result = new ArrayList<>();
        }
        for(CompanyBean.CompanyItemsBean companyItemsBean : beforeData){
            result.addAll(companyItemsBean.companyBeans);
        }
        afterData.items = result;
        return afterData.getItems();
    }

    /**
     * 刷新
     */
    public void refreshDatas() {
        // Disposing first stops an older request from delivering after the reset and pushing pno
        // past 1.
        if (mCommonDisposable != null && !mCommonDisposable.isDisposed()) {
            mCommonDisposable.dispose();
        }
        pno = 1;
        loadDatas();
    }

    /**
     * 加载下一页数据
     */
    public void loadDatas() {
        // getObservable is called again on every load; this method does not dispose the previous
        // subscription, and mCommonDisposable ends up holding the newest one.
        getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCommonDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<T> result) {
                        LogUtils.getResult(result);
                        if (mCommonView != null) {
                            mCommonView.refreshView(result,hasMore(result));
                        }
                        // pno goes up even when no view is attached; after a refresh, the first
                        // result moves it from 1 to 2.
                        pno++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error leaves pno unchanged, so the next load runs with the same page
                        // number.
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
     * 是否还有更多数据
     * @param result
     *
     * @return
     */
    protected abstract boolean hasMore(BaseGenericResult<T> result);

    /**
     * 是否可以刷新
     *
     * @return
     */
    public boolean isRefreshEnable() {
        return true;
    }

    /***
     * 返回观察者
     * @return
     */

    public abstract Observable<BaseGenericResult<T>> getObservable();

    /**
     * 在 onDestroy 中取消刷新
     */
    public void onDestroy() {
        if (mCommonDisposable != null && !mCommonDisposable.isDisposed()) {
            mCommonDisposable.dispose();
            mCommonDisposable = null;
        }
        // With the view cleared, a result from any later load skips the view callback.
        mCommonView = null;
        mContext = null;
    }



    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onViewStateRestored(Bundle savedInstanceState) {

    }

}
