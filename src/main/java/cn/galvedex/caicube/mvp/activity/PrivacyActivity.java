/*
 * Asks the user to accept the privacy terms and returns the choice to the caller. The two link
 * texts open CommonWebActivity with a from extra naming the page; agree and disagree store a
 * boolean under one preference key, set result 101 or 102 with the launching intent, and finish.
 * The back key cannot close it: a second press within two seconds moves the whole task to the
 * background.
 */
package cn.galvedex.caicube.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.utils.ToastUtils;

import com.blankj.utilcode.util.SPUtils;

public class PrivacyActivity extends Activity {
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.yinsizhengce)
    TextView yinsizhengce;
    @BindView(R.id.fuwutiaokuan)
    TextView fuwutiaokuan;
    @BindView(R.id.btn_not_agree)
    TextView btnNotAgree;
    @BindView(R.id.btn_agree)
    TextView btnAgree;

    /**
     * Static, so the last press time is shared by every instance and survives recreation of the
     * activity while the process lives.
     */
    private static long DOUBLE_CLICK_TIME = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.yinsizhengce, R.id.fuwutiaokuan,R.id.btn_not_agree,R.id.btn_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yinsizhengce:
                Intent yinsizhengceIntent = new Intent(this, CommonWebActivity.class);
                // If a CommonWebActivity is already in the task, the activities above it are
                // cleared rather than another copy being stacked on top.
                yinsizhengceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                yinsizhengceIntent.putExtra("from", "yin_si_zheng_ce");
                startActivity(yinsizhengceIntent);

                break;
            case R.id.fuwutiaokuan:
                Intent fuwutiaokuanIntent = new Intent(this, CommonWebActivity.class);
                fuwutiaokuanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fuwutiaokuanIntent.putExtra("from", "fu_wu_tiao_kuan");
                startActivity(fuwutiaokuanIntent);
                break;
            case R.id.btn_not_agree:
                // Both buttons write the same key, false here and true on agree; the caller
                // receives 102 or 101 together with the intent it launched this screen with.
                SPUtils.getInstance().put("IsReadPrivacy_20210118",false);                   //隐私协议标志位
                this.setResult(102, getIntent());
                finish();
                break;
            case R.id.btn_agree:
                SPUtils.getInstance().put("IsReadPrivacy_20210118",true);                   //隐私协议标志位
                this.setResult(101, getIntent());
                finish();
                break;
        }

    }

    /*
      响应返回键
       */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyValue = event.getKeyCode();
        int FunctionKeyValue = 4;
        // For key code 4, a first press shows a toast and records the time, and a press within
        // 2000 ms of it moves the task back. Example: presses at 10000 and 11500 differ by 1500,
        // so the second backgrounds the app; one at 12500 would toast again. Returning true keeps
        // the activity from handling the key itself; other keys go to super.
        if (keyValue == FunctionKeyValue) {

            if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) > 2000) {
                ToastUtils.showShort(this, "再次点击退出应用");
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
