package cn.galvedex.caicube;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import cn.galvedex.caicube.event.AppFrontEvent;
import cn.galvedex.caicube.greendao.DaoMaster;
import cn.galvedex.caicube.greendao.DaoSession;
import cn.galvedex.caicube.mvp.activity.AdActivity;
import cn.galvedex.caicube.mvp.activity.AdFullActivity;
import cn.galvedex.caicube.mvp.activity.NewGuideActivity;
import cn.galvedex.caicube.mvp.activity.PrivacyActivity;
import cn.galvedex.caicube.mvp.activity.ResumeADActivity;
import cn.galvedex.caicube.mvp.activity.SplashActivity;
import cn.galvedex.caicube.utils.ACache;
import cn.galvedex.caicube.utils.UserManager;

import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The application: login state, the greenDAO session and the file cache. It also watches the
 * activities to tell when the app comes back to the foreground: it then posts AppFrontEvent, and
 * after at least RESUME_AD_INTERVAL in the background it shows the resume ad (ResumeADActivity).
 * Utils (utilcodex) is also initialised here, as its UtilsFileProvider is not created on every
 * host (Robolectric creates no manifest providers).
 */
public class MyApplication extends Application {

    /**
     * 在后台至少这么久（毫秒）再回到前台才显示广告
     */
    public static final long RESUME_AD_INTERVAL = 30 * 1000;

    private static MyApplication instance;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 本地缓存了登录用户就算已登录
     */
    public static boolean isLogin() {
        return UserManager.getUserInfo() != null;
    }

    /**
     * 退出登录：清掉缓存的用户（凭证 identity 留给随后的 member/logout）
     */
    public static void clearLoginInfo() {
        UserManager.clearUserInfo();
    }

    public static ACache getAcache() {
        return ACache.get(instance);
    }

    /**
     * 浏览记录等本地数据库，第一次用时打开
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "caicube.db");
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    /**
     * Counts started activities. Going from none to one after the app was in the background is
     * a return to the foreground; a configuration change (stop and start of the same screen) is not.
     */
    private static class ForegroundCallbacks implements ActivityLifecycleCallbacks {

        private int startedCount = 0;
        /** 在后台（首次启动和配置变化都不算） */
        private boolean inBackground = false;
        private long backgroundSince;

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1 && inBackground) {
                inBackground = false;
                long backgroundTime = SystemClock.elapsedRealtime() - backgroundSince;
                // app是否来到前台
                EventBus.getDefault().post(new AppFrontEvent());
                if (backgroundTime >= RESUME_AD_INTERVAL && !isStartOrAdScreen(activity)) {
                    activity.startActivity(new Intent(activity, ResumeADActivity.class));
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0 && !activity.isChangingConfigurations()) {
                inBackground = true;
                backgroundSince = SystemClock.elapsedRealtime();
            }
        }

        /**
         * 启动页、隐私协议、引导页和广告页自己就在展示启动内容，回到这些页面时不再插广告
         */
        private boolean isStartOrAdScreen(Activity activity) {
            return activity instanceof SplashActivity || activity instanceof PrivacyActivity
                    || activity instanceof NewGuideActivity || activity instanceof ResumeADActivity
                    || activity instanceof AdActivity || activity instanceof AdFullActivity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
