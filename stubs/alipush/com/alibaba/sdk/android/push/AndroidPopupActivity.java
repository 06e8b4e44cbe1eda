package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Aliyun push SDK's notification-open activity. The notification-open intent
 * carries the String extras "title", "summary" and "extraMap" (the push's extra parameters as a
 * JSON object); onCreate hands them to {@link #onSysNoticeOpened}.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"),
                toMap(intent.getStringExtra("extraMap")));
    }

    /**
     * 系统通知被点击
     */
    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Log.w("AndroidPopupActivity", "extraMap is not a JSON object: " + json);
        }
        return map;
    }
}
