/*
 * Fetches the detail of one topic, picked by recid, in a single request with no paging.
 */
package cn.galvedex.caicube.mvp.data;

import android.content.Context;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.TopicDetailNews;
import cn.galvedex.caicube.retrofit.RetrofitManager;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;

/**
 * The recid given to the constructor is the only request field. Unlike the other loaders here, it
 * is not saved to instance state.
 */
public class TopicPageDetailDataLoader extends AbstractCommonDataLoader<TopicDetailNews> {

    private int mRecid;

    public TopicPageDetailDataLoader(Context context, int recid) {
        super(context);
        mRecid = recid;
    }

    @Override
    public Observable<BaseGenericResult<TopicDetailNews>> getObservable() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recid", mRecid);
        return RetrofitManager.getInstance(mContext).getService()
                .getTopicNewsDetail(getRequestBody(jsonObject));
    }

    @Override
    protected boolean hasMore(BaseGenericResult<TopicDetailNews> data) {
        // Always false, since the whole detail comes back in one response.
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

}
