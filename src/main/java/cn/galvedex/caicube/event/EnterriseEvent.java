package cn.galvedex.caicube.event;

/**
 * Description:企业详情
 */
public class EnterriseEvent {
}
