package cn.galvedex.caicube.event;

/**
 * Description: 首页播放动画广播
 */
public class HomeAnimationResetEvent {
}
