package cn.galvedex.caicube.event;

/**
 * Description:刷新我的页面
 */
public class RefreshMineFragmentEvent {
}
