package cn.galvedex.caicube.event;

/**
 * 退出登录通知
 *
 */
public class LoginOutEvent {
}
