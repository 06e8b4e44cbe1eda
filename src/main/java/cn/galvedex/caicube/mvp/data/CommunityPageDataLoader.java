/*
 * Builds the community page from four separate requests (banner, company list, investment articles
 * and talent articles) instead of one Observable. loadDatas creates a fresh CommunityNews and a
 * CountDownLatch of 4. Each request fills its own section on the main thread and counts the latch
 * down on success or error. A pool thread waits on the latch and then posts back to the main
 * thread. There the page is shown or an error is reported, but only if no newer load has replaced
 * communityNews.
 */
package cn.galvedex.caicube.mvp.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ArticleNews;
import cn.galvedex.caicube.bean.BannerOnlyBean;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.bean.CompanyBean;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadPoolUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommunityPageDataLoader extends AbstractCommonDataLoader<CommunityNews> {

    /**
     * CommunityNews of the newest load; posted callbacks compare their captured copy against it to
     * tell whether their load was replaced.
     */
    private CommunityNews communityNews;
    /**
     * Latch of the newest load; the request methods read it when they start, so it must be
     * assigned before they are called.
     */
    private CountDownLatch countDownLatch;

    public CommunityPageDataLoader(Context context) {
        super(context);
    }

    @Override
    public Observable<BaseGenericResult<CommunityNews>> getObservable() {
        // Not used: loadDatas is overridden, so the base subscription path that would call this is
        // never taken and mCommonDisposable stays unset.
        return null;
    }

    @Override
    public void loadDatas() {
        // Created lazily on the main looper so that the latch waiter, running on a pool thread,
        // can hand the outcome back to the UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // result wraps the same CommunityNews instance that the four requests fill in, so it is
        // complete by the time the latch opens.
        BaseGenericResult<CommunityNews> result = new BaseGenericResult<>();
        communityNews = new CommunityNews();
        final CommunityNews news = communityNews;
        result.setData(communityNews);
        // Offline, no request is sent and the view gets the network error text. communityNews has
        // still been replaced, so an earlier load in flight is now ignored when it posts.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            if (mCommonView != null) {
                mCommonView.onLoadError(new RuntimeException(mContext.getResources().getString(R.string.net_error)));
            }
        } else {
            // 四个请求全部结束后再统一回调界面
            countDownLatch = new CountDownLatch(4);
            // The count of 4 matches the four request calls below; each of those calls countDown
            // once, in onNext or onError.
            final CountDownLatch latch = countDownLatch;
            // A pool left by an earlier load is reused; the posted cleanup clears the field only
            // if it still points at the pool it shut down.
            if (threadPoolUtils == null) {
                threadPoolUtils = new ThreadPoolUtils(2, 1);
            }
            final ThreadPoolUtils pool = threadPoolUtils;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupted wait is only printed, and the code still posts, possibly
                        // before all four sections are filled.
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A load that a later one replaced shows nothing.
                            if (mCommonView != null && news == communityNews) {
                                // The outcome rests on news.isLoadSuccess(). Success shows the
                                // whole page with hasMore false; anything else reports a fixed
                                // network error message.
                                if (news.isLoadSuccess() && mCommonView != null) {
                                    mCommonView.refreshView(result, false);
                                } else if (mCommonView != null) {

                                    mCommonView.onLoadError(new RuntimeException("网络异常，请重试"));
                                }


                            }
                            // Shuts this load's pool down after the post, even for a replaced
                            // load. The field is cleared only while it still refers to that pool.
                            pool.shutDown();
                            if (threadPoolUtils == pool) {
                                threadPoolUtils = null;
                            }
                        }
                    });
                }
            });
            // The requests start after the waiter is queued. Their callbacks arrive on the main
            // thread, so all writes into news happen there.
            getBanner();//banner
            getCompany();
            getInvestment();
            getTalent();
        }


    }

    private void getBanner() {
        // Captured now, so a later loadDatas that replaces both fields cannot send this response
        // into the newer page.
        final CountDownLatch latch = countDownLatch;
        final CommunityNews news = communityNews;
        JSONObject obj = new JSONObject();
        // Banner request for channel 29; getInvestment uses the same channel id but a different
        // endpoint.
        obj.put("channelid", 29);
        obj.toString();
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        RetrofitManager.getInstance(mContext).getService().getBanner(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //这里指定回调发生在主线程
                .subscribe(new Observer<BaseGenericResult<List<BannerOnlyBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult<List<BannerOnlyBean>> listBaseGenericResult) {
                        // The banner section is set only for code 0 with a non-empty list;
                        // otherwise it stays null on this CommunityNews.
                        if (listBaseGenericResult.getCode() == 0) {
                            if (listBaseGenericResult.getData().size() > 0) {
                                CommunityNews.CommunityBannerBean  communityBannerBean = new CommunityNews.CommunityBannerBean();
                                communityBannerBean.banner = listBaseGenericResult.getData();
                                news.communityBannerBean = communityBannerBean;
                            }


                        }
                        // Counted down on both success and error, so a failed request still
                        // releases its share of the latch.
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


    private void getCompany() {
        final CountDownLatch latch = countDownLatch;
        final CommunityNews news = communityNews;
        JSONObject obj = new JSONObject();
        // Asks for the first page of six companies with qtype 1.
        obj.put("pno", 1);
        obj.put("psize", 6);
        obj.put("qtype", 1);
        obj.toString();
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        RetrofitManager.getInstance(mContext).getService().getCompany(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //这里指定回调发生在主线程
                .subscribe(new Observer<BaseGenericResult<CompanyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult<CompanyBean> companyBeanBaseGenericResult) {

                        if (companyBeanBaseGenericResult.getCode() == 0) {
                            // As with the banner, the enterprise section is set only when code is
                            // 0 and the item list is non-empty.
                            if (companyBeanBaseGenericResult.getData().items.size() > 0) {
                                CommunityNews.CommunityEnterpriseBean communityEnterpriseBean = new CommunityNews.CommunityEnterpriseBean();
                                communityEnterpriseBean.companyBeans = companyBeanBaseGenericResult.getData().items;
                                news.communityEnterpriseBean = communityEnterpriseBean;
                            }
                        }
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


    private void getTalent() {
        final CountDownLatch latch = countDownLatch;
        final CommunityNews news = communityNews;
        JSONObject obj = new JSONObject();
        // Talent articles come from channel 28: first page, three items, starting at id 0.
        obj.put("channelid", 28);
        obj.put("pno", 1);
        obj.put("psize", 3);
        obj.put("startid", 0);
        obj.toString();
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        RetrofitManager.getInstance(mContext).getService().getNewCaiWenNewsIndex(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //这里指定回调发生在主线程
                .subscribe(new Observer<BaseGenericResult<ArticleNews>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult<ArticleNews> articleNewsBaseGenericResult) {
                        LogUtils.getResult(articleNewsBaseGenericResult);
                        // Unlike the banner and company sections, this one is set whenever code is
                        // 0, even if the article data is empty.
                        if (articleNewsBaseGenericResult.getCode() == 0) {
                            CommunityNews.CommunityTalentBean communityTalentBean = new CommunityNews.CommunityTalentBean();
                            communityTalentBean.articleNews = articleNewsBaseGenericResult.getData();
                            news.communityTalentBean = communityTalentBean;
                        }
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


    private void getInvestment() {
        final CountDownLatch latch = countDownLatch;
        final CommunityNews news = communityNews;
        JSONObject obj = new JSONObject();
        // Investment articles use channel 29 with the same paging as getTalent and fill the invest
        // section instead.
        obj.put("channelid", 29);
        obj.put("pno", 1);
        obj.put("psize", 3);
        obj.put("startid", 0);
        obj.toString();
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        RetrofitManager.getInstance(mContext).getService().getNewCaiWenNewsIndex(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //这里指定回调发生在主线程
                .subscribe(new Observer<BaseGenericResult<ArticleNews>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult<ArticleNews> articleNewsBaseGenericResult) {

                        LogUtils.getResult(articleNewsBaseGenericResult);
                        if (articleNewsBaseGenericResult.getCode() == 0) {
                            CommunityNews.CommunityInvestBean communityInvestBean = new CommunityNews.CommunityInvestBean();
                            communityInvestBean.articleNews = articleNewsBaseGenericResult.getData();
                            news.communityInvestBean = communityInvestBean;
                        }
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
    protected boolean hasMore(BaseGenericResult<CommunityNews> baseResult) {
        // The whole page arrives in one response, so there is never a next page.
        return false;
    }
}
