/*
 * Base for presenter-backed fragments whose host activity must implement BackHandleInterface; it
 * tells the host which fragment is selected when it becomes visible and offers toast and dialog
 * helpers. onCreate checks and stores the host first and then calls the subclass's initInjector,
 * where a presenter may be put into mPresenter. onDestroy detaches that presenter and cancels
 * mSubscription. The visibility hooks and mContext come from BaseLazyFragment.
 */
package cn.galvedex.caicube.mvp.fragment.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import cn.galvedex.caicube.listener.BackHandleInterface;
import cn.galvedex.caicube.mvp.activity.LoginActivity;
import cn.galvedex.caicube.presenter.BasePresenter;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.ToastUtils;

import org.reactivestreams.Subscription;

public abstract class BaseFragment<T extends BasePresenter> extends BaseLazyFragment {

    //宿主Activity必须实现BackHandleInterface
    private BackHandleInterface backHandleInterface;

    /**
     * Null unless the subclass assigns it, usually in initInjector; onDestroy checks for null
     * before detaching.
     */
    protected T mPresenter;

    /**
     * Subclasses may store a subscription here so that onDestroy cancels it through CommonUtils.
     */
    protected Subscription mSubscription;

    /**
     * Called at the end of onCreate, after the host has been checked, so an implementation can
     * rely on the host interface being set.
     */
    public abstract void initInjector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails at creation with ClassCastException when the host lacks the interface, rather than
        // later when onSelectedFragment is called.
        if (!(getActivity() instanceof BackHandleInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandleInterface = (BackHandleInterface) getActivity();
        }
        initInjector();
    }


    @Override
    protected void onUserVisible() {
        // Subclasses that override this must call super, or the host is not told that this
        // fragment is now selected.
        backHandleInterface.onSelectedFragment(this);
    }

    @Override
    protected void onFirstUserVisible() {
        backHandleInterface.onSelectedFragment(this);
    }

    /*为了让Activity获取到Fragment是否执行了回退操作*/
    public boolean onBackPressed() {
        // The default false means the back press is not consumed, so the host goes on with its own
        // handling; override and return true to consume it.
        return false;
    }

    public void showErrorMsg(String msg) {
        // Each of the three helpers differs only in the toast type passed to ToastUtils.
        ToastUtils.customToast(mContext, msg, ToastUtils.ERROR);
    }

    public void showMsg(String msg) {
        ToastUtils.customToast(mContext, msg, ToastUtils.MSG);
    }

    public void showSuccessMsg(String msg) {
        ToastUtils.customToast(mContext, msg, ToastUtils.SUCCESS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null){
            mPresenter.dettach();
        }
        CommonUtils.cancelSubscription(mSubscription);
    }

    //弹出登录框
    public void showGoLoginDialog() {
        // The dialog is cancelable; the positive button starts LoginActivity before dismissing,
        // and the negative button only dismisses.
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
    public void showDialog(String message ) {
        // Both buttons only dismiss and report nothing back, so this dialog can only inform the
        // user, not ask for a decision.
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



}
