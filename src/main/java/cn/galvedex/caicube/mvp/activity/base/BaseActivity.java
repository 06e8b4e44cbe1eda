/*
 * Serves as the shared base for screens and fixes the onCreate order: window flag, layout,
 * fitsSystemWindows, view binding, then subclass setup. Touches are intercepted at the window
 * level to implement closing by an edge swipe. The four swipe fields are all reset on each
 * ACTION_DOWN, so every gesture is judged on its own. The class also offers toast, dialog and
 * device-report helpers for subclasses.
 */
package cn.galvedex.caicube.mvp.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.mvp.activity.LoginActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId, binds the ButterKnife
 * fields and then calls initViewsAndEvents. A right swipe that starts at the left edge closes the
 * screen unless enableSlideClose returns false. EventBus is not registered here: screens that
 * subscribe register themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 侧滑关闭：按下点离左边缘不超过这个宽度（dp）才算
     */
    private static final int SLIDE_EDGE_DP = 24;

    /**
     * Set to this at the start of onCreate, so subclasses and the helpers below can use it from
     * initViewsAndEvents on.
     */
    protected Context mContext;

    private float mDownX;
    private float mDownY;
    private boolean mSlideTracking;
    private boolean mSliding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        if (isApplyKitKatTranslucency()) {
            // 页面从状态栏下面开始，状态栏透出页面的背景
            ViewGroup content = findViewById(android.R.id.content);
            // Only the first child of the content frame, the root inflated from getLayoutId, gets
            // fitsSystemWindows; an empty content frame is skipped.
            if (content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
        // Binding comes after setContentView so the views exist, and before initViewsAndEvents so
        // subclasses find their @BindView fields filled.
        ButterKnife.bind(this);
        initViewsAndEvents();
    }

    public abstract int getLayoutId();

    protected abstract void initViewsAndEvents();

    /**
     * 是否可以从左边缘右滑关闭页面
     */
    public boolean enableSlideClose() {
        return true;
    }

    /**
     * true: the page content starts below the status bar instead of under it
     */
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * true: the status bar is drawn translucent over the page
     */
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // enableSlideClose is asked on every event, so a subclass that returns false, like the
        // image pager, leaves all touches to its page.
        if (enableSlideClose() && handleSlideClose(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 左边缘按下、向右水平滑动时接管触摸；抬起时滑过屏幕宽度三分之一就关闭页面
     *
     * @return true 表示这次事件用于侧滑，不再分发给页面
     */
    private boolean handleSlideClose(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                // Tracking starts only for a down within 24dp of the left edge, converted with the
                // screen density; e.g. at density 3 that means x <= 72 px.
                mSlideTracking = mDownX <= SLIDE_EDGE_DP * getResources().getDisplayMetrics().density;
                // The down is never consumed, so the page still receives it and behaves normally
                // until a swipe is recognised.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mSlideTracking && !mSliding) {
                    float dx = ev.getX() - mDownX;
                    float dy = Math.abs(ev.getY() - mDownY);
                    // A swipe needs rightward travel beyond the touch slop and more than twice the
                    // vertical drift. For example, dx 40 with dy 15 passes, while dx 40 with dy 25
                    // fails because 40 is not more than 50.
                    if (dx > ViewConfiguration.get(this).getScaledTouchSlop() && dx > dy * 2) {
                        mSliding = true;
                        // 页面上已经开始的触摸取消掉
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // The cancel goes to the page through super so it does not loop back into
                        // this handler; from here on the gesture's events are consumed.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                return mSliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasSliding = mSliding;
                mSliding = false;
                mSlideTracking = false;
                if (wasSliding && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getX() - mDownX > getResources().getDisplayMetrics().widthPixels / 3f) {
                    finish();
                }
                // The up or cancel that ends a swipe is consumed, since the page already got its
                // cancel when the swipe began.
                return wasSliding;
            default:
                // Other actions, such as an extra pointer, are consumed only while a swipe is in
                // progress.
                return mSliding;
        }
    }

    public void showMsg(String msg) {
        ToastUtils.customToast(mContext, msg, ToastUtils.MSG);
    }

    public void showErrorMsg(String msg) {
        ToastUtils.customToast(mContext, msg, ToastUtils.ERROR);
    }

    public void showSuccessMsg(String msg) {
        ToastUtils.customToast(mContext, msg, ToastUtils.SUCCESS);
    }

    //弹出登录框
    public void showGoLoginDialog() {
        new AlertDialog.Builder(mContext).setTitle("贴心提示").setCancelable(true)
                .setMessage("您还没有登录哦,请点击去登录")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /*自定义确认窗*/
    public void showDialog(String message) {
        // Both buttons only dismiss, so this dialog just displays the message.
        new AlertDialog.Builder(mContext).setTitle("贴心提示").setCancelable(true)
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * 设备注册：把设备（品牌、型号、系统版本、设备标识）和位置报给服务端 tools/devinfo，
     * 登录后带着 Access-Token，服务端据此把设备和用户关联。结果只记日志。
     *
     * @param latitude  纬度，没有定位时为 ""
     * @param longitude 经度，没有定位时为 ""
     */
    public void getRegister(String latitude, String longitude) {
        // Without a network the report is dropped, not queued for later.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("facturer", SystemUtil.getDeviceBrand());
        json.put("models", SystemUtil.getSystemModel());
        json.put("osver", SystemUtil.getSystemVersion());
        json.put("deviceid", CommonUtils.getDeviceId());
        json.put("lat", latitude);
        json.put("lng", longitude);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The request runs on the io scheduler and results arrive on the main thread. onError only
        // logs the message, so the user never sees a failure.
        RetrofitManager.getInstance(mContext).getService().saveYouMengMsg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        LogUtils.getResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("BaseActivity", "getRegister: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
