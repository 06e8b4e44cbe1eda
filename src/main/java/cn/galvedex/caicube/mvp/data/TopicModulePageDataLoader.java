/*
 * Pages through the news of one topic module, identified by subject and module id, using the base
 * class pno and psize. getObservable builds the request body for the current page, and hasMore
 * compares the page number with the page count the server reports. Both ids are written to and
 * read from saved state so that paging can resume after recreation.
 */
package cn.galvedex.caicube.mvp.data;

import android.content.Context;
import android.os.Bundle;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.TopicModuleDetailNews;
import cn.galvedex.caicube.retrofit.RetrofitManager;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;

/**
 * 专题模块新闻页
 */
public class TopicModulePageDataLoader extends AbstractCommonDataLoader<TopicModuleDetailNews> {

    /**
     * Package-private ids that the request sends. Restored values default to -1 when the keys are
     * missing.
     */
    int subjectid,moduleid;

    public TopicModulePageDataLoader(Context context) {
        super(context);
    }

    public TopicModulePageDataLoader(Context context, int subjectid, int moduleid) {
        super(context);
        this.subjectid=subjectid;
        this.moduleid=moduleid;
    }

    @Override
    public Observable<BaseGenericResult<TopicModuleDetailNews>> getObservable() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pno", pno);
        jsonObject.put("psize", psize);
        jsonObject.put("subjectid", subjectid);
        jsonObject.put("moduleid", moduleid);
        // Offset of the first item of the page; for example, pno 3 with psize 10 gives start 20.
        jsonObject.put("start", (pno-1)*psize);

        return RetrofitManager.getInstance(mContext).getService()
                .getTopicModuleNewsDetail(getRequestBody(jsonObject));
    }

    @Override
    protected boolean hasMore(BaseGenericResult<TopicModuleDetailNews> data) {
        // For example, with pages 4, pno 3 gives true and pno 4 gives false.
        int totalPage = data.getData().getPages();
        return pno < totalPage;
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        subjectid= savedInstanceState.getInt("page_topic_subjectid", -1);
        moduleid= savedInstanceState.getInt("page_topic_moduleid", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_topic_subjectid", subjectid);
        outState.putInt("page_topic_moduleid", moduleid);
    }
}
