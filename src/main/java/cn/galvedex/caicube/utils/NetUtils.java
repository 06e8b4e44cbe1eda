/*
 * Reports whether the active network from ConnectivityManager is connected. It is used as a quick
 * check before requests such as AddScoreUtil.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    /**
     * 有已连接的网络时为 true
     */
    public static boolean isNetworkAvailable(Context context) {
        // Uses the application context, so any Context can be passed.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Requires a connection already made, not one still connecting; it does not test whether
        // the internet is reachable.
        return info != null && info.isConnected();
    }
}
