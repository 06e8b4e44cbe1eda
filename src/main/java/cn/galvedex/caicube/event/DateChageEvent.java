/*
 * Carries one date string, null until set and read back through its accessor pair.
 */
package cn.galvedex.caicube.event;

/**
 * Description:顶部时间改变通知
 */
public class DateChageEvent {
    String strDate;

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }
}
