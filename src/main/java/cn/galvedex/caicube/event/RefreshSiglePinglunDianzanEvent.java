/*
 * Carries an int position and an int count, both fixed at construction because neither field has a
 * setter.
 */
package cn.galvedex.caicube.event;

/**
 * Description:点赞
 */
public class RefreshSiglePinglunDianzanEvent {
    private int position;
    private int num;

    public int getNum() {
        return num;
    }

    public int getPosition() {
        return position;
    }

    public RefreshSiglePinglunDianzanEvent(int position, int num) {
        this.position = position;
        this.num = num;
    }
}
