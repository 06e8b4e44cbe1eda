/*
 * Hosts a five-page main screen in a pager driven by a bottom tab bar. It also fetches the user's
 * VIP status and region from a remote service and caches both in shared preferences. On start it
 * registers with EventBus and may ask for location, storage and phone-state permissions. It then
 * builds the fragment list before the pager that consumes it. The third tab opens only for a
 * logged-in user whose cached Is_vip flag is true; otherwise a VIP popup or the login screen
 * appears. A login-success event refreshes VIP info and location, then calls getRegister.
 */
package cn.galvedex.caicube.mvp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.FragmentTabAdapter;
import cn.galvedex.caicube.adapter.ShowingsFragmentPagerAdapter;
import cn.galvedex.caicube.bean.GetInfoBean;
import cn.galvedex.caicube.bean.GetRegionBean;
import cn.galvedex.caicube.event.EnterriseEvent;
import cn.galvedex.caicube.event.IsJSLoginSuccessEvent;
import cn.galvedex.caicube.event.RelocationIndextEvent;
import cn.galvedex.caicube.factory.header.CommunityHeaderHelperHelper;
import cn.galvedex.caicube.listener.BackHandleInterface;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.mvp.data.CommunityPageDataLoader;
import cn.galvedex.caicube.mvp.fragment.CommonNewsFragment;
import cn.galvedex.caicube.mvp.fragment.CommunityFragment;
import cn.galvedex.caicube.mvp.fragment.IndexFragment;
import cn.galvedex.caicube.mvp.fragment.MineFragment;
import cn.galvedex.caicube.mvp.fragment.VipFragment;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.pop.VipBottomPopup;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.SpUtils;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.widget.NoScrollViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity3 extends BaseActivity implements BackHandleInterface {
    private static long DOUBLE_CLICK_TIME = 0;
    private NoScrollViewPager viewpage;
    @BindView(R.id.ll_tab_one)
    LinearLayout llTabOne;
    @BindView(R.id.ll_tab_two)
    LinearLayout llTabTwo;
    @BindView(R.id.ll_tab_three)
    LinearLayout llTabThree;
    @BindView(R.id.ll_tab_four)
    LinearLayout llTabFour;
    @BindView(R.id.ll_tab_five)
    LinearLayout llTabFive;
    @BindView(R.id.iv_tab_one)
    ImageView ivTabOne;
    @BindView(R.id.tv_tab_one)
    TextView tvTabOne;
    @BindView(R.id.iv_tab_two)
    ImageView ivTabTwo;
    @BindView(R.id.tv_tab_two)
    TextView tvTabTwo;
    @BindView(R.id.iv_three)
    ImageView ivTabThree;
    @BindView(R.id.tv_tab_three)
    TextView tvTabThree;
    @BindView(R.id.iv_tab_four)
    ImageView ivTabFour;
    @BindView(R.id.tv_tab_four)
    TextView tvTabFour;
    @BindView(R.id.iv_tab_five)
    ImageView ivTabFive;
    @BindView(R.id.tv_tab_five)
    TextView tvTabFive;
    @BindView(R.id.fl_layout)
    FrameLayout flLayout;
    private BaseFragment backHandleFragment;
    private GetInfoBean getInfoBean;
    private BasePopupView basePopupView;
    @BindView(R.id.lin)
    LinearLayout lin;
    private int _channelIndex;
    private ArrayList<Fragment> fragments;
    private FragmentTabAdapter tabAdapter;
    /**
     * Two-second window for the double back press. touchTime starts at 0, so the first press
     * always shows the toast.
     */
    private long waitTime = 2000;
    private long touchTime = 0;

    @Override
    protected void initViewsAndEvents() {
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        requestPermissions();
        String deviceId = CommonUtils.getDeviceId();
        // initFragment must run before initViewPager, which hands the fragments list to the
        // adapter and sizes the offscreen limit from it.
        initFragment();
        initViewPager();

        // The position posted is the field _channelIndex, not the intent extra that initFragment
        // reads into a local.
        RelocationIndextEvent relocationIndextEvent = new RelocationIndextEvent();
        relocationIndextEvent.setPosition(_channelIndex);
        EventBus.getDefault().post(relocationIndextEvent);
        // VIP info is fetched here only when the user is already logged in; a later login reaches
        // getInfoBean through OnJSLoginSuccess.
        if (MyApplication.isLogin()) {
            getInfoBean();//登陆返回vip用户信息
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from holding and calling into the destroyed activity.
        UMShareAPI.get(this).release();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }

    @OnClick({R.id.ll_tab_one, R.id.ll_tab_two, R.id.ll_tab_three, R.id.ll_tab_four, R.id.ll_tab_five})
    public void onClicked(View view) {
        // Page indices follow the order in initFragment: 0 index, 1 community, 2 VIP, 3 news list,
        // 4 mine. Passing false switches without animation, and tab highlighting follows through
        // onPageSelected.
        switch (view.getId()) {
            case R.id.ll_tab_one:
                viewpage.setCurrentItem(0, false);
                break;
            case R.id.ll_tab_two:
                viewpage.setCurrentItem(1, false);
                // Posted on every tap of tab two, even when that page is already showing.
                EventBus.getDefault().post(new EnterriseEvent());
                break;
            case R.id.ll_tab_three:
                //登录拦截
                if (MyApplication.isLogin()) {
                    // The decision uses values cached by the last successful getInfoBean response.
                    // Before any such response, Is_vip defaults to false, so the popup is shown.
                    boolean is_vip = SpUtils.getBoolean(this, "Is_vip", false);
                    String Qr_code = SpUtils.getString(this, "Qr_code", "");
                    String vIpPhone = SpUtils.getString(this, "VIpPhone", "");
                    if (is_vip) {
                        viewpage.setCurrentItem(2, false);
                    } else {
                        // Returning while the popup is visible keeps repeated taps from stacking a
                        // second popup.
                        if (basePopupView != null && basePopupView.isShow())
                            return;
                        basePopupView = new XPopup.Builder(this).autoOpenSoftInput(true).dismissOnTouchOutside(true).dismissOnBackPressed(true).
                                asCustom(new VipBottomPopup(this, this, Qr_code, vIpPhone)).show();
                    }


                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }


                break;
            case R.id.ll_tab_four:
                viewpage.setCurrentItem(3, false);
                break;
            case R.id.ll_tab_five:
                // Each tap on tab five calls getRegister with empty coordinates before switching
                // pages.
                getRegister("", "");
                viewpage.setCurrentItem(4, false);
                break;

        }
    }

    /**
     * 获取vip状态
     */
    private void getInfoBean() {
        HttpHeaders httpHeaders = new HttpHeaders();
        String identity = SPUtils.getInstance().getString("identity");
        // The token comes from the "identity" preference; if it is absent, the request goes out
        // with whatever that lookup returns.
        httpHeaders.put("Access-Token", identity);
        httpHeaders.put("content-type", "application/json");
        httpHeaders.toJSONString();
        GetRequest<String> request = (GetRequest<String>) OkGo.<String>get("https://app.newsapp.example/napi/vip/v1/user/vip/getinfo").headers(httpHeaders);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String responseText = response.body();
                GetInfoBean getInfoBean = new Gson().fromJson(responseText, GetInfoBean.class);
                // Only a parsed body with code 200 and non-null data updates the three
                // preferences. Errors and other codes leave the previous values, so tab three
                // keeps its last known state.
                if (getInfoBean != null && getInfoBean.getCode() == 200) {
                    GetInfoBean.DataBean data = getInfoBean.getData();
                    if (data != null) {
                        boolean is_vip = data.isIs_vip();
                        String qr_code = data.getQr_code();
                        String phone = data.getPhone();
                        SpUtils.putBoolean(MainActivity3.this, "Is_vip", is_vip);
                        SpUtils.putString(MainActivity3.this, "Qr_code", qr_code);
                        SpUtils.putString(MainActivity3.this, "VIpPhone", phone);
                    }

                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

    private void initFragment() {
        // Gives -1 when the launching intent has no "channel_index" extra, and that value is
        // passed to IndexFragment unchanged.
        int channelIndex = getIntent().getIntExtra("channel_index", -1);

        fragments = new ArrayList<Fragment>();
        fragments.add(IndexFragment.newInstance(channelIndex));
        fragments.add(CommunityFragment.newInstance(0, "http://m.map.partner.example/clf"));
        fragments.add(new VipFragment());
        fragments.add(CommonNewsFragment.newInstance(new CommunityPageDataLoader(getApplicationContext()), new CommunityHeaderHelperHelper(getString(R.string.text_community)), false));
        fragments.add(MineFragment.newInstance());


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main3;
    }

    /**
     * The location check runs first; it may read a location at once, without any request, if both
     * location permissions are already granted.
     */
    private void requestPermissions() {
        getLocationAuthority();
        getFilesAuthority();
        getPhoneAuthority();
    }

    //检索权限申请是否被允许
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 各分支依次向下执行
        switch (requestCode) {
            case 2:// 位置 权限
                SPUtils.getInstance().put("is_get_location", false);
                // grantResults can be empty when the request is interrupted. Location is read only
                // when the first listed permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d("*************", "同意定位权限");
                    getLocationLL();
                }
            case 3:// 获取设备信息权限
                SPUtils.getInstance().put("is_get_phoneStatus", false);
            case 100:// 文件  权限
                SPUtils.getInstance().put("is_get_files", false);

        }

    }

    //挨个权限--------------------------------------------------------------------------------------------> 挨个权限申请

    /**
     * 获取位置权限
     **/
    private void getLocationAuthority() {
        List<String> permissionList = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // With both permissions granted, the location is read immediately. Otherwise a request is
        // made only while the is_get_location preference is true, and it defaults to false.
        if (permissionList.size() == 0) {
            getLocationLL();
        } else {
            boolean is_get_location = SPUtils.getInstance().getBoolean("is_get_location", false);
            if (is_get_location)
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 2);
        }

    }

    /**
     * 获取设备信息权限
     **/
    private void getPhoneAuthority() {
        boolean is_get_phoneStatus = SPUtils.getInstance().getBoolean("is_get_phoneStatus", false);
        // Asks only when the is_get_phoneStatus flag is true and the permission is missing. The
        // result handler then sets the flag to false, so it is not asked again.
        if (is_get_phoneStatus && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
        }
    }

    /**
     * 获取文件权限
     **/
    private void getFilesAuthority() {
        boolean is_get_files = SPUtils.getInstance().getBoolean("is_get_files", false);
        // Asks only when both read and write are ungranted; if either is already granted, nothing
        // is requested.
        if (is_get_files && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }

    }

    //位置权限----------------------------------------------------------------------------------------------------------> 操作位置
    private void getLocationLL() {
        Location location = getLastKnownLocation();
        // With a fix, the coordinates go to getRegister as strings, are saved as serializable
        // objects, and drive the region query. Without one, the region is queried with empty
        // strings.
        if (location != null) {
            //不为空,显示地理位置经纬度
            String strLatLng = "维度：" + location.getLatitude() + "\n经度：" + location.getLongitude();
            LogUtils.d("*************", "经纬度：" + strLatLng);
            getRegister("" + location.getLatitude(), "" + location.getLongitude());
            //保存定位之后的经纬度
            SpUtils.putObject(MainActivity3.this, "Latitude", location.getLatitude());
            SpUtils.putObject(MainActivity3.this, "Longitude", location.getLongitude());
            getRegion(location.getLatitude(), location.getLongitude());
        } else {
            getRegion("", "");
            LogUtils.d("*************", "获取定位权限7 - 位置获取失败");
        }
    }

    /**
     * The parameters are typed Object so callers can pass doubles or strings. toString forms each
     * query value: 31.2 becomes "31.2", and "" sends an empty lat.
     */
    private void getRegion(Object Latitude, Object Longitude) {
        HttpHeaders httpHeaders = new HttpHeaders();
        String identity = SPUtils.getInstance().getString("identity");
        httpHeaders.put("Access-Token", identity);
        httpHeaders.put("content-type", "application/json");
        httpHeaders.toJSONString();
        GetRequest<String> request = (GetRequest<String>) ((GetRequest<String>) ((GetRequest<String>) OkGo.<String>get("https://app.newsapp.example/napi/vip/v1/user/region/getregion")
                .headers(httpHeaders)).params("lat", Latitude.toString(), new boolean[0]))
                .params("lng", Longitude.toString(), new boolean[0]);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String responseText = response.body();
                GetRegionBean getRegionBean = new Gson().fromJson(responseText, GetRegionBean.class);

                // Unlike getInfoBean, no response code is checked. Any parsed body with non-null
                // data overwrites NameAddress and IdNameAddress.
                if (getRegionBean != null) {
                    GetRegionBean.DataBean data = getRegionBean.getData();
                    if (data != null) {
                        String name = data.getName();
                        int id = data.getId();
                        SpUtils.putString(MainActivity3.this, "NameAddress", name);
                        SpUtils.putInt(MainActivity3.this, "IdNameAddress", id);
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 获取经纬度
     */
    private Location getLastKnownLocation() {
        //获取地理位置管理器
        LocationManager mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the list to enabled providers.
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // getAccuracy is a radius in meters, so smaller is better. For example, a gps fix at 8
            // m beats a network fix at 40 m. The result is null when no enabled provider has a
            // cached fix.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 按下的是返回键
                // 以2秒为间隔
                long currentTime = System.currentTimeMillis();
                // Example: a first press at t=10,000 gives 10,000 − 0 ≥ 2,000, so the toast shows
                // and touchTime becomes 10,000. A press at 11,500 gives 1,500 < 2,000, so the
                // activity finishes. A press at 12,500 instead would show the toast again and
                // restart the window.
                if (currentTime - touchTime >= waitTime) {
                    // 如果两次按下的间隔大于2秒时，不处理，并重新记录时间
                    ToastUtils.showLong(this, "再按一次退出");
                    touchTime = currentTime;
                } else {// 如果两次按下的间隔小于2秒，就退出
                    finish();
                }
                break;
            default:
                break;
        }
        // Returns false for every key, the back key included.
        return false;
    }


    /**
     * Delivered on the main thread whatever thread posted the event, so the preference and network
     * calls below start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJSLoginSuccess(IsJSLoginSuccessEvent event) {
        boolean isloginsuccess = event.getIsloginsuccess();
        if (isloginsuccess) {
            getInfoBean();
            getLocationLL();
            // getLocationLL has just run synchronously, so these hold a fresh fix if one was
            // found, or else values saved earlier. A non-null latitude is taken to mean longitude
            // is present too, since getLocationLL writes both together.
            Serializable latitude = SpUtils.getObject(this, "Latitude");
            Serializable logitude = SpUtils.getObject(this, "Longitude");
            if (latitude != null)
                getRegister(latitude.toString(), logitude.toString());

            else getRegister("", "");

        }
    }


    private void initViewPager() {
        viewpage = findViewById(R.id.viewpage);
        viewpage.setNoScroll(true);

        ShowingsFragmentPagerAdapter adapter = new ShowingsFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewpage.setAdapter(adapter);
        //缓存的界面数量
        viewpage.setOffscreenPageLimit(fragments.size());
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires only when the page actually changes, so re-selecting the current page does
                // not re-run the highlighting.
                initListener(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * Resets all five tabs to the unselected colour and icon, then highlights tab i. Any value
     * outside 0–4 leaves every tab unselected.
     */
    private void initListener(int i) {
        tvTabOne.setTextColor(getResources().getColor(R.color.color_text_n));
        tvTabTwo.setTextColor(getResources().getColor(R.color.color_text_n));
        tvTabThree.setTextColor(getResources().getColor(R.color.color_text_n));
        tvTabFour.setTextColor(getResources().getColor(R.color.color_text_n));
        tvTabFive.setTextColor(getResources().getColor(R.color.color_text_n));
        ivTabOne.setImageResource(R.drawable.shouye_btn);
        ivTabTwo.setImageResource(R.drawable.qy_btn);
        ivTabThree.setImageResource(R.drawable.ic_lifang_uncheck);
        ivTabFour.setImageResource(R.drawable.trk_btn);
        ivTabFive.setImageResource(R.drawable.wd_btn);
        switch (i) {
            case 0:
                tvTabOne.setTextColor(getResources().getColor(R.color.color_text_s));
                ivTabOne.setImageResource(R.drawable.shouye_btn_click);
                break;
            case 1:
                tvTabTwo.setTextColor(getResources().getColor(R.color.color_text_s));
                ivTabTwo.setImageResource(R.drawable.qy_btn_click);
                break;
            case 2:
                tvTabThree.setTextColor(getResources().getColor(R.color.color_text_s));
                ivTabThree.setImageResource(R.drawable.ic_lifang);
                break;
            case 3:
                tvTabFour.setTextColor(getResources().getColor(R.color.color_text_s));
                ivTabFour.setImageResource(R.drawable.trk_btn_click);
                break;
            case 4:
                tvTabFive.setTextColor(getResources().getColor(R.color.color_text_s));
                ivTabFive.setImageResource(R.drawable.wd_btn_click);
                break;
        }
    }


    /**
     * Required by BackHandleInterface; a fragment reporting itself here currently has no effect.
     */
    @Override
    public void onSelectedFragment(BaseFragment baseFragment) {
    }
}
