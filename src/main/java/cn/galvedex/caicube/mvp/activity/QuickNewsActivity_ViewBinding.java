/*
 * Binds QuickNewsActivity's back icon, title and content texts, and four share rows by id. Clicks
 * on the back icon go to onBackClick, and clicks on the four rows go to the shared onClick. Each
 * clickable view is also kept in this object's own fields, so unbind can detach its listener after
 * clearing the activity's fields. The two text views are only assigned and get no listener.
 * Binding must run after the layout is set, because every lookup is required; unbind may run only
 * once.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.widget.FontIconView;

public class QuickNewsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is set to null by the first unbind, so any later unbind call
     * throws.
     */
    private QuickNewsActivity target;

    private View llBackView;
    private View llWeixinView;
    private View llWeixinCircleView;
    private View llWeiboView;
    private View llQqView;

    public QuickNewsActivity_ViewBinding(QuickNewsActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public QuickNewsActivity_ViewBinding(final QuickNewsActivity target, View source) {
        this.target = target;

        View view;
        // The back icon is looked up as a plain View first so the listener can be attached, then
        // cast to FontIconView for the activity's field.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onBackClick'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", FontIconView.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);

        // The four share rows all call onClick with the clicked view, and onClick switches on that
        // view's id to choose the platform.
        view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'llWeixin' and method 'onClick'");
        target.llWeixin = Utils.castView(view, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
        llWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'llWeixinCircle' and method 'onClick'");
        target.llWeixinCircle = Utils.castView(view, R.id.ll_weixin_circle, "field 'llWeixinCircle'", LinearLayout.class);
        llWeixinCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_weibo, "field 'llWeibo' and method 'onClick'");
        target.llWeibo = Utils.castView(view, R.id.ll_weibo, "field 'llWeibo'", LinearLayout.class);
        llWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onClick'");
        target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
        llQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        QuickNewsActivity target = this.target;
        // A second unbind throws here, because target was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.txtTitle = null;
        target.txtContent = null;
        target.llWeixin = null;
        target.llWeixinCircle = null;
        target.llWeibo = null;
        target.llQq = null;

        // Clearing each listener drops the anonymous listener objects that hold the activity.
        llBackView.setOnClickListener(null);
        llBackView = null;
        llWeixinView.setOnClickListener(null);
        llWeixinView = null;
        llWeixinCircleView.setOnClickListener(null);
        llWeixinCircleView = null;
        llWeiboView.setOnClickListener(null);
        llWeiboView = null;
        llQqView.setOnClickListener(null);
        llQqView = null;
    }
}
