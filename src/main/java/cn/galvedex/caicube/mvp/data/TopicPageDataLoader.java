/*
 * Pages through the topic home list with the base class pno and psize. getObservable only supplies
 * the request for the current page, and hasMore keeps loading while pno is below the page count in
 * the response.
 */
package cn.galvedex.caicube.mvp.data;

import android.content.Context;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.TopicNews;
import cn.galvedex.caicube.retrofit.RetrofitManager;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;

/**
 * 专题首页
 */
public class TopicPageDataLoader extends AbstractCommonDataLoader<TopicNews> {

    public TopicPageDataLoader(Context context) {
        super(context);
    }

    @Override
    public Observable<BaseGenericResult<TopicNews>> getObservable() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pno", pno);
        jsonObject.put("psize", psize);

        return RetrofitManager.getInstance(mContext).getService()
                .getTopicNewsList(getRequestBody(jsonObject));
    }

    @Override
    protected boolean hasMore(BaseGenericResult<TopicNews> data) {
        // For example, with pages 2, loading stops once pno reaches 2.
        int totalPage = data.getData().getPages();
        return pno < totalPage;
    }

}
