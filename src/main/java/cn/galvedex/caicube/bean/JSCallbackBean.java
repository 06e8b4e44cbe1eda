/*
 * Empty class with no fields or methods, so it carries no data.
 */
package cn.galvedex.caicube.bean;

public class JSCallbackBean {
}
