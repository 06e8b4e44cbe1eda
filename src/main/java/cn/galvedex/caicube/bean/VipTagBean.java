/*
 * Holds one VIP service tag built in code rather than parsed: the constructor sets the title, the
 * two icon ids and the selected flag, and only the selected flag can change afterwards.
 */
package cn.galvedex.caicube.bean;

/**
 * VIP 页顶部的服务标签: 标题, 未选中/选中时的图标, 是否选中。
 */
public class VipTagBean {
    private String title;
    private int img1;
    private int img2;
    private boolean choice;

    public VipTagBean(String title, int img1, int img2, boolean choice) {
        this.title = title;
        this.img1 = img1;
        this.img2 = img2;
        this.choice = choice;
    }

    public String getTitle() {
        return title;
    }

    public int getImg1() {
        return img1;
    }

    public int getImg2() {
        return img2;
    }

    public boolean isChoice() {
        return choice;
    }

    /**
     * The only setter, so switching tags changes just this flag while title and icons stay fixed.
     */
    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
