/*
 * Binds the privacy screen's text and four clickable text views to the fields of a
 * PrivacyActivity, and routes clicks on those four views to its single onViewClicked method. The
 * constructor finds each view by id under a root view, casts it, stores it in the activity, and
 * keeps the clickable ones in its own fields. unbind later clears the activity's fields and
 * detaches the listeners. Binding must run after the layout is set, because every lookup is
 * required and fails when an id is absent; unbind may run only once.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galvedex.caicube.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is set to null by the first unbind, which is how a second unbind is
     * detected.
     */
    private PrivacyActivity target;

    /**
     * The clickable views are kept here as well as in the activity, so unbind can still reach them
     * to remove listeners after the activity's fields are nulled.
     */
    private View btnAgreeView;
    private View fuwutiaokuanView;
    private View yinsizhengceView;
    private View btnNotAgreeView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public PrivacyActivity_ViewBinding(PrivacyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onViewClicked'");
        target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", TextView.class);
        btnAgreeView = view;
        // All four views call the same onViewClicked with the clicked view, so that method must
        // tell them apart by the view or its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.fuwutiaokuan, "field 'fuwutiaokuan' and method 'onViewClicked'");
        target.fuwutiaokuan = Utils.castView(view, R.id.fuwutiaokuan, "field 'fuwutiaokuan'", TextView.class);
        fuwutiaokuanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.yinsizhengce, "field 'yinsizhengce' and method 'onViewClicked'");
        target.yinsizhengce = Utils.castView(view, R.id.yinsizhengce, "field 'yinsizhengce'", TextView.class);
        yinsizhengceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_not_agree, "field 'btnNotAgree' and method 'onViewClicked'");
        target.btnNotAgree = Utils.castView(view, R.id.btn_not_agree, "field 'btnNotAgree'", TextView.class);
        btnNotAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyActivity target = this.target;
        // A second unbind throws here, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.btnAgree = null;
        target.fuwutiaokuan = null;
        target.yinsizhengce = null;
        target.btnNotAgree = null;

        // Removing each listener drops the anonymous listener objects, which hold a reference to
        // the activity.
        btnAgreeView.setOnClickListener(null);
        btnAgreeView = null;
        fuwutiaokuanView.setOnClickListener(null);
        fuwutiaokuanView = null;
        yinsizhengceView.setOnClickListener(null);
        yinsizhengceView = null;
        btnNotAgreeView.setOnClickListener(null);
        btnNotAgreeView = null;
    }
}
