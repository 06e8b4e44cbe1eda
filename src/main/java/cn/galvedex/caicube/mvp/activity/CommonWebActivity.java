package cn.galvedex.caicube.mvp.activity;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.base.BaseWebActivity;
import cn.galvedex.caicube.utils.CommonUtils;

/**
 * 通用网页：隐私政策、服务条款、注销须知、等级说明和频道图片的链接。地址由 BaseWebActivity
 * 按 "from" 取固定页面，否则取 "url"。每次页面加载完成后，标题栏显示 "title"，没有时显示网页自己的标题。
 */
public class CommonWebActivity extends BaseWebActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    public void loadOver() {
        txtTitle.setText(CommonUtils.isEmpty(title) ? webView.getTitle() : title);
    }
}
