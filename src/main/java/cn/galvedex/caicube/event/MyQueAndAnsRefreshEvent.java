package cn.galvedex.caicube.event;

/**
 * Description:问答,和我相关刷新消息
 */
public class MyQueAndAnsRefreshEvent {
}
