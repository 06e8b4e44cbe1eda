package cn.galvedex.caicube.mvp.activity;

/**
 * 外部链接网页（VIP 专报里没有 id 的链接、推送类型 23）：extras "url"、"title"。
 * 原先用腾讯 X5 内核的 WebView，这里用系统 WebView，与 CommonWebActivity 相同：
 * 不带 "from" 时 BaseWebActivity 加载 "url"，标题栏显示 "title"。
 */
public class TbsWebViewActivity extends CommonWebActivity {
}
