/*
 * Holds one channel id, 0 until setChannelID is called, as this event's payload.
 */
package cn.galvedex.caicube.event;

public class RelocaltionEvent {

    private int channelID;

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }
}
