package cn.galvedex.caicube.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.mvp.activity.MainActivity3;
import cn.galvedex.caicube.mvp.fragment.VipFragment;
import cn.galvedex.caicube.pop.PermissionPopup;
import cn.galvedex.caicube.utils.SpUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The ways into the VIP screens a user takes, and what a user sees and the backend keeps there. */
final class Vip {

    /** All five VIP services; only VIP专报; none. */
    static final String MEMBER = "13900000000", PARTIAL = "13900000002", OTHER = "13900000009";

    /** Opens MEMBER's and PARTIAL's services through the stand-in's own, test-only request; the app never pays. */
    static void members() throws Exception {
        AppRun.ask("https://api.newsapp.example/standin/vip", "", "{\"mobile\":\"" + MEMBER + "\",\"types\":[0,1,2,3,4]}");
        AppRun.ask("https://api.newsapp.example/standin/vip", "", "{\"mobile\":\"" + PARTIAL + "\",\"types\":[0]}");
    }

    /** Logs the user in (none: a guest), starts the app's main screen and waits for its VIP state. */
    static MainActivity3 main(AppRun run, String mobile) throws Exception {
        if (mobile != null) AppRun.login(mobile);
        MainActivity3 main = run.main();
        if (mobile != null) run.until(() -> !SpUtils.getString(main, "VIpPhone", "").isEmpty(), 10000);
        return main;
    }

    /** Tab three of the main screen; the VIP page once its services have come and its pages are made. */
    static VipFragment vipPage(AppRun run, MainActivity3 main) throws Exception {
        main.findViewById(R.id.ll_tab_three).performClick();
        VipFragment vip = Views.fragment(main.getSupportFragmentManager(), VipFragment.class);
        run.until(() -> pages(vip).getAdapter() != null, 10000);
        return vip;
    }

    static ViewPager pages(VipFragment vip) {
        return vip.getView().findViewById(R.id.view_pager);
    }

    /** A tap on one of the VIP page's service tags (0 VIP专报 … 4 收藏). */
    static void tag(AppRun run, VipFragment vip, int position) throws Exception {
        Views.row(vip.getView().findViewById(R.id.rv_tag), position).performClick();
        run.run(100);
    }

    /** A child page of the VIP page. */
    static <T extends Fragment> T page(VipFragment vip, Class<T> type) {
        return Views.fragment(vip.getChildFragmentManager(), type);
    }

    /** The popup of this type showing over the activity, or null. */
    static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) return type.cast(decor.getChildAt(i));
        }
        return null;
    }

    /** Waits for the intent the app sends to another app (an action, no component). */
    static Intent sent(String action, long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = AppRun.asked();
            if (next != null && action.equals(next.getAction())) return next;
        }
        throw new AssertionError("no " + action);
    }

    /** Lets the app run, its clock too (delayed posts, animations), until the condition holds. */
    static void await(AppRun run, BooleanSupplier done, long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out after " + millis + " ms");
            run.run(20);
        }
    }

    /** The user's answer in the system permission dialog the activity raised, handed back as the system does. */
    static void answerPermissions(Activity activity, boolean grant) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, asked.requestCode, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * A document card tapped as a user does, neither permission nor consent given yet: the explanation, then
     * storage denied once (the app's own word), then allowed. Returns the intent that hands the file to a viewer.
     */
    static Intent openDocument(AppRun run, Activity activity, View card) throws Exception {
        card.performClick();
        popup(activity, PermissionPopup.class).findViewById(R.id.tv_confirm).performClick();
        card.performClick();
        answerPermissions(activity, false);
        run.run(100);
        assertEquals("请开启权限，否则将影响部分功能使用", ShadowToast.getTextOfLatestToast());
        card.performClick();
        answerPermissions(activity, true);
        return sent(Intent.ACTION_VIEW, 10000);
    }

    /** The size of the file the intent hands on: a content:// address, with the grant to read it. */
    static long readable(Intent view) {
        assertEquals("content", view.getData().getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(view.getData(), null, null, null, null)) {
            file.moveToFirst();
            return file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE));
        }
    }

    /** The backend's VIP API as the logged-in user (the app's token) sees it: the reply's data. */
    static JsonObject backend(String pathAndQuery) throws Exception {
        return AppRun.ask("https://app.newsapp.example/napi/vip/v1/user/" + pathAndQuery,
                SPUtils.getInstance().getString("identity"), null).getAsJsonObject("data");
    }

    /** The backend's word on whether the user has collected a report. */
    static boolean collected(int reportId) throws Exception {
        return backend("report/0/detail?report_id=" + reportId).get("is_collect").getAsBoolean();
    }
}
