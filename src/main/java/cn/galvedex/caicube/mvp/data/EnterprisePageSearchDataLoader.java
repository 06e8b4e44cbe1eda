/*
 * Searches companies by name in pages of ten. setChname stores the query, loadDataWithShowLoading
 * restarts at page 1 with a loading view, and each further loadDatas call fetches the next page.
 * Results go to the view with a has-more flag based on whether the page had items, and
 * getAllLoadData merges new items with those from earlier loads. The query survives state saving
 * under the key "page_title_extra".
 */
package cn.galvedex.caicube.mvp.data;

import android.content.Context;
import android.os.Bundle;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.retrofit.RetrofitManager;

import com.alibaba.fastjson.JSONObject;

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
 * 企业搜索页
 */
public class EnterprisePageSearchDataLoader extends AbstractCommonDataLoader<CompanyBean> {

    /**
     * Search text. When it is null, loadDatas reports an error instead of sending a request.
     */
    private String mChname;

    public EnterprisePageSearchDataLoader(Context context) {
        super(context);
    }

    public void setChname(String chname) {
        mChname = chname;
    }

    /**
     * Resets pno before loading, so a new search starts from the first page rather than continuing
     * the previous query's paging.
     */
    public void loadDataWithShowLoading() {
        if (mCommonView != null) {
            mCommonView.refreshLoadingView();
        }
        pno=1;
        loadDatas();
    }

    @Override
    public void loadDatas() {
        // Without a query no request is sent and the view gets an error.
        if (mChname == null) {
            if (mCommonView != null) {
                mCommonView.onLoadError(new RuntimeException("请求失败，请重试"));
            }
        } else {
            getCompany();
        }
    }

    private void getCompany() {
        JSONObject json = new JSONObject();
        json.put("pno", pno);
        json.put("psize", 10);
        json.put("chname",mChname);

        String serializeJson = json.toString();
        RequestBody body;
        body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), serializeJson);

        RetrofitManager.getInstance(mContext).getService().getCompany(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<CompanyBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseGenericResult<CompanyBean> result) {
                        if (result.getCode() == 0 && result.getData() != null) {
                            // Only the name is set here; unlike the type loaders, no qtype is
                            // assigned.
                            result.getData().chname=mChname;

                            if (mCommonView != null){
                                mCommonView.refreshView(result,hasMore(result));
                            }

                            // Advanced only after a success, so the next call requests the
                            // following page.
                            pno++;
                        } else {
                            if (mCommonView != null) {
                                mCommonView.onLoadError(new RuntimeException("请求失败，请重试"));
                            }
                        }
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
     * Appends the companyBeans of each previously loaded entry to the new result's items list and
     * returns that list, creating it when it is null. For example, a new page with 10 items and
     * two loaded entries holding 3 and 4 companyBeans yields 17 items, with the new ones first.
     * The new bean's list is changed in place.
     */
    @Override
    public List<CompanyBean.CompanyItemsBean> getAllLoadData(CompanyBean newData,
                                                             List<CompanyBean.CompanyItemsBean> loadedData) {
        //以items为基础，在其之上添加companyBeans内容
        List<CompanyBean.CompanyItem> oldDataItems=newData.items;
        if (oldDataItems==null){
            oldDataItems=new ArrayList<>();
        }
        for (CompanyBean.CompanyItemsBean loadData : loadedData) {
            oldDataItems.addAll(loadData.companyBeans);
        }

        newData.items=oldDataItems;

        return newData.getItems();
    }

    @Override
    protected boolean hasMore(BaseGenericResult<CompanyBean> data) {
        // Another page is assumed while the current one returned items; an empty or null list
        // stops paging.
        return !(data.getData().getItems() == null || data.getData().getItems().isEmpty());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("page_title_extra", mChname);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        // Restores the query so loadDatas can run again after recreation.
        mChname= savedInstanceState.getString("page_title_extra");
    }

    @Override
    public Observable<BaseGenericResult<CompanyBean>> getObservable() {
        return null;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

}
