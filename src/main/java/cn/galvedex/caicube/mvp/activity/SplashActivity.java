/*
 * Launch screen that holds startup until the privacy agreement is accepted, then sends the user
 * on. initViewsAndEvents starts LoadADService and checks a stored agreement flag. Without the
 * flag, it opens PrivacyActivity for result 101: agreeing starts the SDKs, registers the device
 * and runs loadAD, and any other outcome ends the process. With the flag, a two-second animation
 * runs before loadAD. loadAD picks a cached ad by its time window and always hands off to
 * redirectTo, which opens the guide, an ad or the main screen and finishes this activity.
 */
package cn.galvedex.caicube.mvp.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.alipush.AliPushInit;
import cn.galvedex.caicube.bean.AdIndex;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.service.LoadADService;
import cn.galvedex.caicube.umeng.UmengUtils;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.in_zw)
    ImageView inZw;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    /**
     * Set by loadAD; stays null when no cached ad qualifies, which makes redirectTo open
     * MainActivity3.
     */
    private AdIndex CurrentAdIndex;//当前广告数据

    private static final String TAG = "SplashActivity";
    private int openSort = 0;
    /**
     * Only forwarded by redirectTo as the "isfull" extra; nothing shown changes it from 0, so the
     * extra is the text "0".
     */
    private int isFull = 0;
    private boolean isAgreePrivacy = false; //是否同意隐私协议和用户协议


    @Override
    public boolean enableSlideClose() {
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        //防止需要重新启动
        if (!isTaskRoot()) {
            // When this activity is not the root of its task, it closes instead of running the
            // startup flow again.
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with result 101 counts as agreement. Any other combination finishes and
        // kills the process, including a back press, which returns RESULT_CANCELED.
        if (requestCode==101&&resultCode==101){
            //用户同意了隐私协议
            UmengUtils.umengShare(mContext);
            //阿里推送
            AliPushInit.registerPush(this);
            //X5
            initX5();
            //Bugly
            initBugly();
            //设备注册
            CommonUtils.getDeviceId();
            // The SDKs and registration above run in this path only after agreement; the
            // already-agreed path in checkPrivacy does none of them except registration.
            getRegister("","");
            isAgreePrivacy = true;
            loadAD();
        }else{
            //用户不同意隐私协议，退出应用
            finish();
            // Ends the whole process, not just this activity, so the app does not keep running
            // without agreement.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // Started before the privacy check, so the service is started whether or not the user has
        // agreed yet.
        startService(new Intent(this, LoadADService.class));//启动广告加载service
        checkPrivacy();
        openSort = getIntent().getIntExtra("openSort", 0);
    }

    private void initData() {
        // Alpha goes from 1.0 to 1.0, so nothing changes on screen; the animation only acts as a
        // 2000 ms timer before loadAD.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setDuration(2000);
        ivImage.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CommonUtils.getDeviceId();
                loadAD();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void redirectTo() {
        //是否第一次安装
        if (SPUtils.getInstance().getBoolean("is_first_install_3.1.2", true)) {
            SPUtils.getInstance().put("is_first_install_3.1.2", false);
            // API 26 and above get the guide screen; older devices go straight to the main screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //引导页
                startActivity(new Intent(getApplicationContext(), NewGuideActivity.class));
            }else {
                startActivity(new Intent(getApplicationContext(), MainActivity3.class));
            }
            finish();
        } else {
                //显示广告
            if (CurrentAdIndex != null) {
                //获取图片名字
                String imgName = CurrentAdIndex.getImgurl().substring(CurrentAdIndex.getImgurl().lastIndexOf("/") + 1, CurrentAdIndex.getImgurl().length());//图片名字
                //跳转到广告展示页面
                if (CurrentAdIndex.getFull() == 0) {
                    //不是全屏广告
                    startActivity(new Intent(getApplicationContext(), AdActivity.class).putExtra("start_ad_imgpath", imgName).putExtra("url", CurrentAdIndex.getLinkurl()).putExtra("covertext", CurrentAdIndex.getCovertext()).putExtra("isfull", isFull + ""));
                } else {
                    //是全屏广告
                    startActivity(new Intent(getApplicationContext(), AdFullActivity.class).putExtra("start_ad_imgpath", imgName).putExtra("url", CurrentAdIndex.getLinkurl()).putExtra("covertext", CurrentAdIndex.getCovertext()).putExtra("isfull", isFull + ""));
                }
            } else {
                startActivity(new Intent(getApplicationContext(), MainActivity3.class));
            }
        }
        finish();
    }

    /**
     * 获取广告数据
     */
    private void loadAD() {
        try {
            // Ad list JSON cached under "save_ad_data"; a null or empty value skips selection and
            // goes straight to redirectTo.
            String data = SPUtils.getInstance().getString("save_ad_data");//获取之前存储到SP里面的广告数据json
            if (data != null && !data.equals("")) {
                Gson gson = new Gson();
                List<AdIndex> adIndexList = new ArrayList();
                adIndexList = gson.fromJson(data, new TypeToken<List<AdIndex>>() {
                }.getType());//解析数据
                if (adIndexList != null && adIndexList.size() > 0) {
                    // No break, so when several ads qualify the last one in the list wins.
                    for (int i = 0; i < adIndexList.size(); i++) {
                        //广告开始时间
                        String startTime = adIndexList.get(i).getStime();
                        //广告结束时间
                        String endTime = adIndexList.get(i).getEtime();
                        boolean isBig = false;
                        boolean isSmall = false;

                        // A null or empty time leaves its flag false, so an ad with no end time is
                        // never selected, while one with no start time passes the start check.
                        if (startTime != null && !startTime.equals("")) {
                            isBig = DateUtils.isCurrentBigger(startTime);
                        }
                        if (endTime != null && !endTime.equals("")) {
                            isSmall = DateUtils.isCurrentBigger(endTime);
                        }
                        // Chosen when isCurrentBigger is false for the start time and true for the
                        // end time.
                        if (isBig == false && isSmall == true) {
                            CurrentAdIndex = adIndexList.get(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse or date failure is only printed; redirectTo still runs with whatever ad was
            // selected before the failure.
            e.printStackTrace();
        }
        //跳转到其他页面
        redirectTo();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 检查是否同意了隐私协议
     */
    private void checkPrivacy(){
        // Defaults to false, so a fresh install always sees PrivacyActivity first.
        boolean agreeProtocol = SPUtils.getInstance().getBoolean("IsReadPrivacy_20210118",false);
        if (!agreeProtocol){
            //如果用户没有同意隐私协议
            Intent intent = new Intent(this, PrivacyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The result comes back in onActivityResult with request code 101.
            startActivityForResult(intent,101);
        }else {
            initData();
            // Registration starts here while the animation timer runs; loadAD follows when it
            // ends.
            getRegister("","");//设备注册
        }
    }
    /**
     * 初始化Bugly
     */
    private void initBugly() {
        Context context = getApplicationContext();
        String pageName = context.getPackageName();
        String processName = getProcessName(this);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports upload only from the process whose name equals the package name, or when
        // the name cannot be found.
        strategy.setUploadProcess(processName == null || processName.equals(pageName));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }
    /**
     * 初始化X5内核
     */
    private void initX5(){

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("ClfApp", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        // Initialisation continues in the background and reports through cb; the launch flow does
        // not wait for it.
        QbSdk.initX5Environment(getApplicationContext(), cb);



    }
    /**
     * Finds this process's name by matching its pid against the running app processes; returns
     * null for a null context or when no entry matches.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
