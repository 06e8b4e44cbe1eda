/*
 * Sends a score-award request for one user action to the backend through the shared Retrofit
 * service. It skips the request when no network is connected. The call runs on the IO scheduler
 * and its result arrives on the main thread, where it is only logged. Nothing is returned to the
 * caller, and a failed request is logged, not retried.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.retrofit.RetrofitManager;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 用户行为加积分
 */
public class AddScoreUtil {

    /**
     * 为当前登录用户的一次行为加积分（member/score/add，body {"type": action}），结果只记日志
     *
     * @param action 行为，例如评论 "discuss"
     */
    public static void addScore(Context context, String action) {
        // With no connection the method returns silently, so the action earns nothing and nothing
        // is queued for a later attempt.
        if (!NetUtils.isNetworkAvailable(context)) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("type", action);
        // The body is the serialized JSON object, e.g. action "discuss" gives {"type":"discuss"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        RetrofitManager.getInstance(context).getService().addScore(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        LogUtils.getResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The action is put in the message so the log shows which award failed.
                        LogUtils.e("AddScoreUtil", "addScore " + action + ": " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
