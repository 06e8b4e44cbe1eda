package cn.galvedex.caicube.bean;

/**
 * 发表批注的返回, 与收藏接口同形: {"code":200,"info":"","data":{"success":true}}。
 */
public class AnnotationBean extends CollectBean {
}
