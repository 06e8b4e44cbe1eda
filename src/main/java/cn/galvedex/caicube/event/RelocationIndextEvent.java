/*
 * Holds one int position, 0 until setPosition is called, as this event's payload.
 */
package cn.galvedex.caicube.event;

public class RelocationIndextEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
