/*
 * Helpers for the app version, link clean-up, query parameter lookup, date reformatting and device
 * fields read from Build. The two version methods return the same versionName.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 系统和链接相关的工具方法
 */
public class SystemUtil {

    /**
     * 版本名，作为请求头 Client-Info 的 andApp_ 后缀和关于页的版本号
     */
    public static String getVersion(Context context) {
        try {
            // Gives "" when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本名，作为接口参数 version
     */
    public static String getVersionName(Context context) {
        return getVersion(context);
    }

    /**
     * 服务端给的链接转成可以打开的地址：去掉首尾空白，把 HTML 转义的 &amp;amp; 还原成 &amp;，没有协议的补上 https
     */
    public static String getURl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = url.trim().replace("&amp;", "&");
        if (result.startsWith("//")) {
            result = "https:" + result;
        } else if (!result.contains("://")) {
            result = "https://" + result;
        }
        return result;
    }

    /**
     * 链接里查询参数 name 的值，没有时为空串
     */
    public static String getValueByName(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // getQueryParameter decodes percent-escapes and returns the first value when the name
        // repeats.
        String value = Uri.parse(url).getQueryParameter(name);
        return value == null ? "" : value;
    }

    /**
     * 把 fromPattern 格式的时间改成 toPattern 格式，解析不了时原样返回
     */
    public static String StringPattern(String date, String fromPattern, String toPattern) {
        try {
            // Both formats use the default locale and time zone, so the clock time carries over
            // unchanged. For example, "yyyy-MM-dd HH:mm:ss" to "HH:mm" keeps only hour and minute.
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
