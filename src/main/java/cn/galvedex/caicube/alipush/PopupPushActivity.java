/*
 * Opens the page for a system notification the user tapped. The class is a subclass of the push
 * SDK's AndroidPopupActivity, which delivers the notification's extra parameters to
 * onSysNoticeOpened. MapToJson copies that map into a JSONObject, and Gson turns it into a
 * PushBean. A switch on pushtype then starts the same targets, with the same extras, as
 * AliPushUtil.dealWithCustomAction. Each matched case finishes this activity after starting its
 * page.
 */
package cn.galvedex.caicube.alipush;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.galvedex.caicube.bean.PushBean;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailsActivity;
import cn.galvedex.caicube.mvp.activity.QuickNewsActivity;
import cn.galvedex.caicube.mvp.activity.TbsWebViewActivity;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.SystemUtil;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupPushActivity extends AndroidPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 处理系统通知被点击后的跳转
     * @param title
     * @param summary
     * @param extFlag
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extFlag) {
        Log.i("ClfApp", "onHwSysNoticeOpened ：  : " + title + " : " + summary + " : " + extFlag);
        try {
            // The map is converted to JSON so that Gson can fill PushBean by key name. A null map
            // gives an empty object and a PushBean whose fields Gson leaves unset.
            JSONObject jsonObject =MapToJson(extFlag);
            String customMsg=jsonObject.toString();
            PushBean pushBean = new Gson().fromJson(customMsg, PushBean.class);
            // Unlike the String.valueOf switch in AliPushUtil, this one switches on the value
            // directly. A null pushtype therefore throws NullPointerException, which the catch
            // below handles; no page starts and finish() is not reached.
            switch (pushBean.getPushtype()) {
                case "0":
                    Intent intent = new Intent(PopupPushActivity.this, NewsDetailActivity.class);
                    intent.putExtra("url", pushBean.getUrl());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // finish() follows each start, so Back from the opened page does not return to
                    // this activity.
                    finish();
                    break;
                case "1":
                    Intent intent1 = new Intent(PopupPushActivity.this, NewsDetailActivity.class);
                    // As in AliPushUtil, type 1 rewrites the URL through CommonUtils.getNewURL,
                    // while types 0 and 3 use it as sent.
                    String newURL = CommonUtils.getNewURL(pushBean.getUrl());
                    // Integer.parseInt throws NumberFormatException for a non-numeric recid such
                    // as "12a". The general catch handles it, so no page opens and the activity is
                    // not finished.
                    intent1.putExtra("title", pushBean.getTitle())
                            .putExtra("url", newURL)
                            .putExtra("recid", Integer.parseInt(pushBean.getRecid()))
                            .putExtra("put_time",pushBean.getPubtime())
                            .putExtra("type",11)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    finish();
                    break;
                case "2"://专家观点评论页面
                    intent = new Intent(PopupPushActivity.this, CommonDetailActivity.class);
                    intent.putExtra("recid",Integer.parseInt(pushBean.getRecid()));
                    intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                    intent.putExtra("put_time",pushBean.getPubtime());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;
                case "3":
                    //观点讯息
                    intent = new Intent(PopupPushActivity.this, NewsDetailActivity.class);
                    intent.putExtra("title", pushBean.getTitle())
                            .putExtra("url", pushBean.getUrl())
                            .putExtra("recid", Integer.parseInt(pushBean.getRecid()))
                            .putExtra("type",1)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("put_time",pushBean.getPubtime())
                            .putExtra("summary",pushBean.getSummary());

                    startActivity(intent);
                    finish();
                    break;
                case "4":
                    //快讯讯息
                    intent = new Intent(PopupPushActivity.this, QuickNewsActivity.class);
                    intent.putExtra("title", pushBean.getTitle())
                            .putExtra("recid", Integer.parseInt(pushBean.getRecid()))
                            .putExtra("content",pushBean.getSummary())
                            .putExtra("type",11)
                            .putExtra("put_time",pushBean.getPubtime())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);
                    finish();
                    break;
                case "21":
                    //专家研报讯息
                    intent = new Intent(PopupPushActivity.this, MainActivity3.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity3 and drops
                    // anything above it. startActivities then stacks the report page over it, so
                    // Back from the report lands on MainActivity3.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    // report_id carries the recid unparsed, so the report cases cannot throw
                    // NumberFormatException.
                    startActivities(new Intent[]{intent,new Intent(PopupPushActivity.this, NewsDetailsActivity.class)
                            .putExtra("report_id", pushBean.getRecid()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    });
                    finish();

                    break;
                case "22":
                    //内部研报讯息
                    intent = new Intent(PopupPushActivity.this, MainActivity3.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivities(new Intent[]{intent, new Intent(PopupPushActivity.this, NewsDetailsActivity.class)
                            .putExtra("report_id", pushBean.getRecid())
                            .putExtra("IsFinancing", true)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    });
                    finish();
                    break;
                case "23":
                    //美股ADR讯息
                    intent = new Intent(PopupPushActivity.this, MainActivity3.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent intent2=new Intent(PopupPushActivity.this, TbsWebViewActivity.class);
                    // The ADR URL is rewritten by SystemUtil.getURl and shown in
                    // TbsWebViewActivity above MainActivity3.
                    intent2.putExtra("url", SystemUtil.getURl(pushBean.getUrl()));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivities(new Intent[]{intent, intent2});
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param map map 转json对象
     *            JSONObject
     */
    protected JSONObject MapToJson(Map<String, String> map) {
        // Each entry is copied with its string value; an empty or null map yields an empty object.
        JSONObject json = new JSONObject();
        if (map != null) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // JSONObject.put throws JSONException for a null key. Because the catch is
                    // outside the loop, entries copied before the failure are kept and the
                    // remaining ones are skipped.
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
