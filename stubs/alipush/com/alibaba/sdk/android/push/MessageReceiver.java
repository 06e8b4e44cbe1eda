package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

/**
 * Stand-in for the Aliyun push SDK's message receiver. A custom message arrives as a broadcast
 * with the action {@link #ACTION_RECEIVE} and the String extras "title" and "content"; the
 * receiver hands it to {@link #onMessage}.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction()) || !intent.hasExtra("content")) {
            return;
        }
        onMessage(context, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
    }

    /**
     * 收到自定义消息
     */
    protected abstract void onMessage(Context context, CPushMessage message);
}
