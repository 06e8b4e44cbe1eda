package cn.galvedex.caicube.constants;

/**
 * 全局常量
 */
public class Constants {
    /**
     * 下载图片的保存目录, 接在外部存储根目录之后, 所以以 "/" 开头。
     */
    public static final String IMG_DOWN = "/caicube/images";
}
