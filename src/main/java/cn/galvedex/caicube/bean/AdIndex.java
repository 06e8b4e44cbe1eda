package cn.galvedex.caicube.bean;

/**
 * 启动页广告 (tools/startpage)。在 stime 到 etime 之间显示; full 为 0 时用普通广告页, 否则全屏。
 */
public class AdIndex {
    private String imgurl;//图片地址, 最后一段路径是本地保存的文件名
    private String linkurl;
    private String covertext;//按钮文字
    private int full;
    private String stime;
    private String etime;

    public String getImgurl() {
        return imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getCovertext() {
        return covertext;
    }

    public int getFull() {
        return full;
    }

    public String getStime() {
        return stime;
    }

    public String getEtime() {
        return etime;
    }
}
