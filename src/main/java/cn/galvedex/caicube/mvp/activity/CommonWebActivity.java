/*
 * Shows a web page through the shared web base and sets the title bar after each load. One page
 * also gets a button that leads to the account-closing screen.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.view.View;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.base.BaseWebActivity;
import cn.galvedex.caicube.utils.CommonUtils;

/**
 * 通用网页：隐私政策、服务条款、注销须知、等级说明和频道图片的链接。地址由 BaseWebActivity
 * 按 "from" 取固定页面，否则取 "url"。每次页面加载完成后，标题栏显示 "title"，没有时显示网页自己的标题。
 * 注销须知页面下方有 申请注销 按钮，进入注销账号（WrittenOffActivity）。
 */
public class CommonWebActivity extends BaseWebActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The constant is on the left, so a missing from extra (null) just leaves the apply button
        // hidden instead of failing.
        if ("zhu_xiao_xu_zhi".equals(from)) {
            View apply = findViewById(R.id.btn_apply_written_off);
            apply.setVisibility(View.VISIBLE);
            apply.setOnClickListener(v -> startActivity(new Intent(mContext, WrittenOffActivity.class)));
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    public void loadOver() {
        // An empty title extra falls back to the page's own title, which is read from the WebView
        // once loading has finished.
        txtTitle.setText(CommonUtils.isEmpty(title) ? webView.getTitle() : title);
    }
}
