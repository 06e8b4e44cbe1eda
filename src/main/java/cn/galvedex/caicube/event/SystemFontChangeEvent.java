package cn.galvedex.caicube.event;

/**
 * description:字体样式发生改变
 */
public class SystemFontChangeEvent {
}
