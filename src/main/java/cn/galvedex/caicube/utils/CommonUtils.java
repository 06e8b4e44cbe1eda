/*
 * Static helpers for strings, article links, counters, device identity and app metadata. The link
 * helpers work as a pair: getNewURL and getBannerURL put the client marker first in the query, and
 * getADURL strips it out again. A link marked by getNewURL therefore goes back to its unmarked
 * form, e.g. "a?artid=1" to "a?client_type=1&artid=1" and back. The device id is made once and
 * then read back from blankj SPUtils storage.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.SPUtils;

import org.reactivestreams.Subscription;

import java.util.Locale;
import java.util.UUID;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * App 内打开的文章链接带的标记；分享出去的链接要去掉它（见 NewsDetailActivity.share）
     */
    private static final String CLIENT_MARK = "client_type=1";

    public static boolean isEmpty(String str) {
        // Null and "" both count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    /**
     * 文章链接加上 App 标记：…?artid=1 变成 …?client_type=1&artid=1，没有参数时补 ?client_type=1。
     * 标记放在最前，文章页结束加载时从 "?artid=" 后面取 id 的写法不受影响。
     */
    public static String getNewURL(String url) {
        if (isEmpty(url)) {
            return "";
        }
        // This check means marking a link twice is the same as marking it once, so no second
        // marker is added.
        if (url.contains(CLIENT_MARK)) {
            return url;
        }
        int index = url.indexOf('?');
        if (index < 0) {
            return url + "?" + CLIENT_MARK;
        }
        // Keeping index + 1 keeps the '?': for "x/a?artid=1" the result is
        // "x/a?client_type=1&artid=1".
        return url.substring(0, index + 1) + CLIENT_MARK + "&" + url.substring(index + 1);
    }

    /**
     * 轮播图打开的也是文章页，同 getNewURL
     */
    public static String getBannerURL(String url) {
        return getNewURL(url);
    }

    /**
     * 要分享出去的链接：去掉 App 标记
     */
    public static String getADURL(String url) {
        if (isEmpty(url)) {
            return "";
        }
        // The order matters: "client_type=1&" goes first, then "?client_type=1". Done the other
        // way, "x?client_type=1&artid=1" would become "x&artid=1" and lose its '?'. In this order
        // it becomes "x?artid=1", and "x?client_type=1" becomes "x".
        return url.replace(CLIENT_MARK + "&", "").replace("?" + CLIENT_MARK, "");
    }

    /**
     * 图片地址：去掉首尾空白，"//" 开头的补上 https:
     */
    public static String getStringUrl(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String result = url.trim();
        if (result.startsWith("//")) {
            result = "https:" + result;
        }
        return result;
    }

    /**
     * 手机号中间四位打星：13812341234 显示为 138****1234
     */
    public static String getSpecPhone(String phone) {
        // Anything shorter than 11 characters comes back unchanged, and null becomes "". Longer
        // input keeps its first 3 and last 4 characters, so "123456789012" shows as "123****9012".
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 点赞数：一万以上显示为 1.2万
     */
    public static String formatNum(String num) {
        try {
            int value = Integer.parseInt(num);
            if (value >= 10000) {
                // 12345 gives 1.2345, printed with one decimal as "1.2万". Locale.CHINA fixes '.'
                // as the decimal separator.
                return String.format(Locale.CHINA, "%.1f万", value / 10000f);
            }
            return String.valueOf(value);
        } catch (Exception e) {
            // Non-numeric text, null and values outside the int range all fall back to the input
            // as given.
            return num;
        }
    }

    /**
     * 本机的设备标识：第一次取时生成并保存在 SPUtils 的 "device_id"，以后不变
     */
    public static String getDeviceId() {
        String deviceId = SPUtils.getInstance().getString("device_id");
        if (isEmpty(deviceId)) {
            // The id is a random UUID with the dashes removed, so 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SPUtils.getInstance().put("device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * Manifest 里 application 的 meta-data，没有时为 null
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            // metaData.get returns an Object, so integer or boolean meta-data values come back as
            // their text.
            Object value = info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Reads the int versionCode field, or 0 when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        // Delegates to SystemUtil.getVersion, which returns "" when the lookup fails.
        return SystemUtil.getVersion(context);
    }

    public static void cancelSubscription(Subscription subscription) {
        // A null subscription is ignored, so callers can pass one that was never assigned.
        if (subscription != null) {
            subscription.cancel();
        }
    }
}
