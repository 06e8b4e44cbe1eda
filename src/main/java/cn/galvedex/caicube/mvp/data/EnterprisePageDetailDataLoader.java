/*
 * Builds the enterprise detail page in two stages: it fetches the list of company types, then
 * sends one company request per type and gathers the answers into a single detail bean. A
 * CountDownLatch sized to the number of types is counted down by every per-type response, whether
 * it succeeds or fails. A worker thread waits on the latch and then posts back to the main thread
 * through a main-looper Handler. There the collected companies are put back into the order of the
 * type list and delivered to the view in one refreshView call with no further pages.
 */
package cn.galvedex.caicube.mvp.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.bean.CompanyType;
import cn.galvedex.caicube.retrofit.RetrofitManager;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 企业详情页
 */
public class EnterprisePageDetailDataLoader extends AbstractCommonDataLoader<CommunityNews.CommunityEnterpriseDetailBean> {

    /**
     * Bean of the load in progress. Each successful type-list response replaces it, and the final
     * callback compares against it so that results of an older load are dropped.
     */
    private CommunityNews.CommunityEnterpriseDetailBean enterpriseDetailBean;

    /**
     * Sized to the number of types. getCompany reads it at call time, so it must be assigned
     * before the per-type requests start.
     */
    private CountDownLatch countDownLatch;
    /**
     * Bound to the main looper so the worker thread waiting on the latch can hand the finished
     * result back to the UI thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());

    public EnterprisePageDetailDataLoader(Context context) {
        super(context);
    }

    @Override
    public void loadDatas() {
        getCompanyList();
    }

    /**
     * 获取企业类型
     */
    private void getCompanyList() {
        RetrofitManager.getInstance(mContext).getService().getCompanyTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<List<CompanyType>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult<List<CompanyType>> result) {
                        // An error code, a null list or an empty list all end in onLoadError
                        // instead of starting any per-type requests.
                        if (result.getCode() == 0 && result.getData()!=null && result.getData().size()>0) {
                            // The bean and latch are created before the loop because getCompany
                            // captures both fields when it is called. The local copies let the
                            // callbacks below keep using this load's objects even if a later load
                            // reassigns the fields.
                            enterpriseDetailBean =new CommunityNews.CommunityEnterpriseDetailBean();
                            enterpriseDetailBean.communityEnterprise.companyType=result.getData();
                            countDownLatch =new CountDownLatch(result.getData().size());
                            final CommunityNews.CommunityEnterpriseDetailBean detailBean = enterpriseDetailBean;
                            final CountDownLatch latch = countDownLatch;

                            //依次请求各个类型下的企业信息，并填充
                            for (int i=0;i<result.getData().size();i++){
                                // Each call starts its request asynchronously and returns at once,
                                // so responses can arrive in any order; that is why the list is
                                // reordered afterwards.
                                getCompany(result.getData().get(i).getRecid(),
                                        result.getData().get(i).getChname());
                            }

                            // Waiting happens on a separate thread because await blocks. The
                            // per-type callbacks that count the latch down are delivered on the
                            // main thread, so they could not run if the main thread were blocked.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        // Returns once every type has answered or failed. On
                                        // interruption the stack trace is printed and the possibly
                                        // incomplete list is still posted.
                                        latch.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    //主线程回调
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //按照原有的类型顺序给企业列表重新赋值
                                            if (mCommonView != null && detailBean == enterpriseDetailBean){
                                                BaseGenericResult<CommunityNews.CommunityEnterpriseDetailBean> mResult =
                                                        new BaseGenericResult<>();
                                                // Copies the type list's code, which is 0 on this
                                                // path.
                                                mResult.setCode(result.getCode());

                                                List<CompanyType> companyTypes = detailBean
                                                        .communityEnterprise.companyType;
                                                List<CompanyBean> unsortedList = detailBean
                                                        .companyBeans;

                                                List<CompanyBean> sortedList=new ArrayList<>();
                                                // For each type in server order, every collected
                                                // bean whose qtype equals that type's recid is
                                                // appended. For example, types with recid 3 then 5
                                                // and arrivals in the order 5, 3 give a sorted list
                                                // 3, 5. A bean matching no type is left out.
                                                for (int i=0;i<companyTypes.size();i++){
                                                    for (int j=0;j<unsortedList.size();j++){
                                                        if (companyTypes.get(i).getRecid()==unsortedList.get(j).qtype){
                                                            sortedList.add(unsortedList.get(j));
                                                        }
                                                    }
                                                }

                                                detailBean.companyBeans=sortedList;

                                                mResult.setData(detailBean);

                                                // Passes false because every type's first page
                                                // arrives in this one call and no paging follows.
                                                mCommonView.refreshView(mResult, false);
                                            }
                                        }
                                    });
                                }
                            }).start();

                        } else {
                            if (mCommonView != null) {
                                mCommonView.onLoadError(new RuntimeException("获取失败，请重试"));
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
     * Requests the first page of up to nine companies of one type and labels the answer with the
     * type's name and id. It counts the shared latch down once, whether the call succeeds, returns
     * an error code or fails.
     */
    private void getCompany(int recid,String chname) {
        // Captured at call time so that the callback updates the load that issued it.
        final CountDownLatch latch = countDownLatch;
        final CommunityNews.CommunityEnterpriseDetailBean detailBean = enterpriseDetailBean;
        JSONObject json = new JSONObject();
        json.put("pno", 1);
        json.put("psize", 9); //每个类型获取1页9条信息
        json.put("qtype", recid);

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

                            //填充每个类型下对应的信息
                            result.getData().chname=chname;
                            // qtype is what the final ordering step matches against each type's
                            // recid.
                            result.getData().qtype=recid;
                            detailBean.companyBeans.add(result.getData());
                        }
                        // Counted down even for a rejected result, so that result still counts
                        // toward the total the waiting thread expects.
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        latch.countDown();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public Observable<BaseGenericResult<CommunityNews.CommunityEnterpriseDetailBean>>
    getObservable() {
        // Returns null; this loader issues its requests itself in loadDatas.
        return null;
    }

    @Override
    protected boolean hasMore(BaseGenericResult<CommunityNews.CommunityEnterpriseDetailBean> data) {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }


}
