package cn.galvedex.caicube.event;

/**
 * 登录成功通知
 *
 */
public class LoginSuccessEvent {
}
