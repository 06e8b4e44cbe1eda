/*
 * Shows the about screen. It sets a dark-font status bar, labels the app version read through
 * SystemUtil, and closes when the back button is tapped.
 */
package cn.galvedex.caicube.mvp.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.widget.FontIconView;

public class About_Activity extends BaseActivity {

    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.top)
    ImageView top;
    @BindView(R.id.rl_about)
    LinearLayout rlAbout;
    @BindView(R.id.app_version)
    TextView appVersion;

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        appVersion.setText("当前版本 " + SystemUtil.getVersion(About_Activity.this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the @BindView fields and the @OnClick handler to this activity's views; the
        // fields stay null until this call.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
