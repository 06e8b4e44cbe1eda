/*
 * Hands the raw content string of each custom push message, unparsed, to
 * AliPushUtil.dealWithCustomAction along with the receiver's context; nothing is stored here.
 */
package cn.galvedex.caicube.alipush;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

/**
 * 接收阿里推送的自定义消息，交给 AliPushUtil 按 pushtype 跳转
 */
public class MyMessageReceiver extends MessageReceiver {

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        AliPushUtil.dealWithCustomAction(context, cPushMessage.getContent());
    }
}
