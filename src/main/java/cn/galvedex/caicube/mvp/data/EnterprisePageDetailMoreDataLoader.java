/*
 * Loads one company type's list page by page for the "more" screen, sixty entries per request,
 * using the type id and name passed in or restored from saved state. Each successful page is
 * labelled with that type and passed to the view together with a has-more flag. It then advances
 * pno so that the next loadDatas call asks for the following page.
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

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 企业详情-“更多”页面
 */
public class EnterprisePageDetailMoreDataLoader extends AbstractCommonDataLoader<CompanyBean> {

    private int mRecid;//主要通过recid（企业类型id）来匹配获取数据
    private String mChname;

    public EnterprisePageDetailMoreDataLoader(Context context) {
        super(context);
    }

    /**
     * recid selects the type on the server; chname is only copied onto results and saved with
     * state.
     */
    public EnterprisePageDetailMoreDataLoader(Context context, int recid,String chname) {
        super(context);
        mRecid = recid;
        mChname=chname;
    }

    @Override
    public void loadDatas() {
        getCompany();
    }

    private void getCompany() {
        JSONObject json = new JSONObject();
        json.put("pno", pno);
        // Larger than the nine entries per type requested on the detail page.
        json.put("psize", 60);
        json.put("qtype", mRecid);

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
                            result.getData().chname=mChname;
                            result.getData().qtype=mRecid;

                            if (mCommonView != null){
                                mCommonView.refreshView(result,hasMore(result));
                            }

                            // Incremented only after a successful page, so a failed request is
                            // retried at the same page.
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

    @Override
    protected boolean hasMore(BaseGenericResult<CompanyBean> data) {
        // More pages are expected while the last page returned any items. For example, a page with
        // 60 items gives true, and an empty or missing items list gives false.
        return !(data.getData().getItems() == null || data.getData().getItems().isEmpty());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("recid", mRecid);
        outState.putString("page_title_extra", mChname);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        // Falls back to -1 when the bundle lacks the key.
        mRecid = savedInstanceState.getInt("recid", -1);
        mChname= savedInstanceState.getString("page_title_extra");
    }

    @Override
    public Observable<BaseGenericResult<CompanyBean>> getObservable() {
        // Returns null; requests are built and sent in getCompany.
        return null;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

}
