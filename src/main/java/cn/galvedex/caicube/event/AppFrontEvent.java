package cn.galvedex.caicube.event;

/**
 * Description:app是否来到前台
 */
public class AppFrontEvent {
}
