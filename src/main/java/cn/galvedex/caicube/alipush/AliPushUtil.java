/*
 * Turns push payloads into page navigation and reports this device's push ID to the server.
 * dealWithCustomAction parses a JSON message into a PushBean and, by its pushtype, starts a news,
 * comment, flash-news, report or web page, sometimes stacked above the main screen. savePhoneInfo
 * is called from AliPushInit after push registration succeeds. It sends the device brand, model,
 * OS version and push device ID as a JSON body through RetrofitManager. Neither method returns a
 * result.
 */
package cn.galvedex.caicube.alipush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.PushBean;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailsActivity;
import cn.galvedex.caicube.mvp.activity.QuickNewsActivity;
import cn.galvedex.caicube.mvp.activity.TbsWebViewActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.SystemUtil;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AliPushUtil {

    /**
     * 处理自定义推送消息，按 pushtype 跳转到对应页面
     */
    public static void dealWithCustomAction(Context context, String customMsg) {
        // An empty message does nothing. A missing pushtype matches no case and is ignored, and a
        // recid that cannot be parsed is logged and opens no page.
        if (!CommonUtils.isEmpty(customMsg)) {
            Log.d("ClfApp",customMsg);
            // Gson maps JSON keys to PushBean fields by name. Only NumberFormatException is caught
            // below, so any other exception thrown while parsing or starting a page reaches the
            // caller.
            PushBean pushBean = new Gson().fromJson(customMsg, PushBean.class);
            try {
            // String.valueOf turns a null pushtype into "null", which no case matches, so a null
            // pushtype cannot make this switch throw.
            switch (String.valueOf(pushBean.getPushtype())) {
                case "0":
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("url", pushBean.getUrl());
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity, and every intent started here sets it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                //直接跳转到目标页面
                case "1":
                    // Type 1 passes the URL through CommonUtils.getNewURL before opening it, while
                    // types 0 and 3 pass it unchanged.
                    String newURL = CommonUtils.getNewURL(pushBean.getUrl());
                    // recid is parsed to an int while the intent is built. For example, "123"
                    // becomes 123, while "abc" throws NumberFormatException before startActivity
                    // runs, so no page opens.
                    context.startActivity(new Intent(context, NewsDetailActivity.class)
                            .putExtra("title", pushBean.getTitle())
                            .putExtra("url", newURL)
                            .putExtra("recid", Integer.parseInt(pushBean.getRecid()))
                            .putExtra("put_time",pushBean.getPubtime())
                            .putExtra("type",11)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case "2"://专家观点评论页面
                    intent = new Intent(context, CommonDetailActivity.class);
                    intent.putExtra("recid",Integer.parseInt(pushBean.getRecid()));
                    intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                    intent.putExtra("put_time",pushBean.getPubtime());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case "3":
                    //观点讯息
                    context.startActivity(new Intent(context, NewsDetailActivity.class)
                            .putExtra("title", pushBean.getTitle())
                            .putExtra("url", pushBean.getUrl())
                            .putExtra("recid", Integer.parseInt(pushBean.getRecid()))
                            .putExtra("type",1)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("put_time",pushBean.getPubtime())
                            .putExtra("summary",pushBean.getSummary()));
                    break;
                // Type 4 sends the summary under the key content rather than summary.
                case "4":
                    //快讯讯息
                    context.startActivity(new Intent(context, QuickNewsActivity.class)
                            .putExtra("title", pushBean.getTitle())
                            .putExtra("recid", Integer.parseInt(pushBean.getRecid()))
                            .putExtra("content",pushBean.getSummary())
                            .putExtra("type",11)
                            .putExtra("put_time",pushBean.getPubtime())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case "21":
                    //专家研报讯息
                    intent = new Intent(context, MainActivity3.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity3 in the task and
                    // removes the activities above it, instead of creating a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivities builds a back stack with the last intent on top, so the
                    // report page shows and Back returns to MainActivity3. report_id carries the
                    // raw recid string, so types 21 to 23 never parse it and cannot throw
                    // NumberFormatException.
                    context.startActivities(new Intent[]{intent,new Intent(context, NewsDetailsActivity.class)
                            .putExtra("report_id", pushBean.getRecid()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    });
                    break;
                case "22":
                    //内部研报讯息
                    intent = new Intent(context, MainActivity3.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivities(new Intent[]{intent, new Intent(context, NewsDetailsActivity.class)
                            .putExtra("report_id", pushBean.getRecid())
                            .putExtra("IsFinancing", true)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    });
                    break;
                case "23":
                    //美股ADR讯息
                    intent = new Intent(context, MainActivity3.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent2=new Intent(context, TbsWebViewActivity.class);
                    // The ADR page shows the URL as rewritten by SystemUtil.getURl in
                    // TbsWebViewActivity, again above MainActivity3.
                    intent2.putExtra("url", SystemUtil.getURl(pushBean.getUrl()));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivities(new Intent[]{intent, intent2});
                    break;
            }
            } catch (NumberFormatException e) {
                Log.w("ClfApp", "Invalid recid in push message", e);
            }
        }
    }

    /**
     * 将设备相关信息传入服务端
     *
     * @param context
     */
    public static void savePhoneInfo(Context context, String devId) {
        try {
            // When offline, the method returns without reporting, and nothing here retries. The
            // device ID reaches the server only if a network is available at this call.
            if (!NetUtils.isNetworkAvailable(context)) {
                return;
            }

            String deviceBrand = SystemUtil.getDeviceBrand();
            String systemModel = SystemUtil.getSystemModel();
            String systemVersion = SystemUtil.getSystemVersion();

            JSONObject jsonObject = new JSONObject();
            // The server receives the keys facturer, models, osver and devicetoken; devicetoken
            // holds the Aliyun device ID passed in from AliPushInit.
            jsonObject.put("facturer", deviceBrand);
            jsonObject.put("models", systemModel);
            jsonObject.put("osver", systemVersion);
            jsonObject.put("devicetoken", devId);//阿里推送的devId

            jsonObject.toString();
            // In this okhttp3 overload the media type comes first, and the string is encoded with
            // the charset it names, here UTF-8.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            // The request runs on the io scheduler and its callbacks run on the Android main
            // thread. All four callbacks are empty, so the response and any network error are
            // dropped.
            RetrofitManager.getInstance(context).getService().saveYouMengMsg(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseGenericResult value) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {
            // Exceptions raised while building or sending the request, such as a JSONException
            // from put, are only printed.
            e.printStackTrace();

        }
    }
}
