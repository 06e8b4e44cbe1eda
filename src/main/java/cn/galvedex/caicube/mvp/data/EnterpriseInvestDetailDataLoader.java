/*
 * Detail loader keyed by a recid that is written to and read back from the saved-state Bundle.
 * getObservable builds a request carrying the recid, but loadDatas is overridden to hand eight
 * locally built entries straight to the view, so that request is not sent from here.
 */
package cn.galvedex.caicube.mvp.data;

import android.content.Context;
import android.os.Bundle;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.bean.TopicDetailNews;
import cn.galvedex.caicube.retrofit.RetrofitManager;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseInvestDetailDataLoader extends AbstractCommonDataLoader<TopicDetailNews> {
    private int mRecid;

    public EnterpriseInvestDetailDataLoader(Context context) {
        super(context);
    }

    public EnterpriseInvestDetailDataLoader(Context context, int recid) {
        super(context);
        mRecid = recid;
    }

    @Override
    public Observable<BaseGenericResult<TopicDetailNews>> getObservable() {
        JSONObject obj = new JSONObject();
        obj.put("recid", mRecid);
        return RetrofitManager.getInstance(mContext).getService().getTopicNewsDetail(getRequestBody(obj));
    }


    @Override
    public void loadDatas() {
        // The raw result type lets a CommunityNews stand as the data where TopicDetailNews is
        // declared. Its getItems builds new entries numbered 0 to 7 on every call.
        BaseGenericResult result = new BaseGenericResult<>();
        // 本地生成的测试数据
        result.setData(new CommunityNews() {
            @Override
            public List<Object> getItems() {
                List<Object> objectList = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    objectList.add(new CommunityNews.CommunityInvestDetailBean("测试企业库" + i));
                }

                return objectList;
            }
        });
        // mCommonView is not null-checked here, so setCommonView must be called first and
        // onDestroy must not have run.
        mCommonView.refreshView(result, false);

    }

    @Override
    protected boolean hasMore(BaseGenericResult<TopicDetailNews> baseResult) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //注意：必须将该recid设置进去，让下次恢复的时候将该值设置回去
        super.onSaveInstanceState(outState);
        outState.putInt("recid", mRecid);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A null bundle keeps the current recid; a bundle without the key gives 0.
            mRecid = savedInstanceState.getInt("recid");
        }

    }


}
