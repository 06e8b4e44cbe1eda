/*
 * Registers this device with the Aliyun cloud push service and then with the Huawei, Xiaomi, Oppo
 * and Vivo vendor channels. Registration with the push service is asynchronous. On success the
 * callback reads the device ID and passes it to AliPushUtil.savePhoneInfo to report it to the
 * server. On failure it only logs the error code and message.
 */
package cn.galvedex.caicube.alipush;

import android.content.Context;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.utils.LogUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;

public class AliPushInit {

    /**
     * 初始化推送相关信息
     * @param context
     */
    public static void registerPush(final Context context) {
        // 此处是阿里云的设备推送功能，及监听功能，获取 DeviceID
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The callback runs later, so the vendor registrations below are issued right away,
        // without waiting for this result.
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("ClfApp","初始化阿里云推送成功");
                LogUtils.i("ClfApp","devid:"+pushService.getDeviceId());
                //将设备用户信息传给服务端
                AliPushUtil.savePhoneInfo(context,pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Failure is only logged: nothing here retries the registration, and savePhoneInfo
                // is not called.
                LogUtils.i("ClfApp", "初始化阿里云推送失败 -- 错误码:" + errorCode
                        + " -- 错误信息:" + errorMessage);
            }
        });
        /**
         * 厂商通道初始化代码
         */
        // 接入华为离线推送时自定义Push初始化过程示例
        HuaWeiRegister.register(MyApplication.getInstance());
        // 接入小米网离线推送时自定义Push初始化过程示例
        MiPushRegister.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        // 接入Oppo离线推送时自定义Push初始化过程示例，参数：AppKey，AppSecret
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY",
                "YOUR_OPPO_APP_SECRET");
        // 接入vivo离线推送时自定义Push初始化过程示例
        VivoRegister.register(context);
    }
}
