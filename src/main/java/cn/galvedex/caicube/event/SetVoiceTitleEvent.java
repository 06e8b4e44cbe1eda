/*
 * Holds one title string, null until setTitle is called, as this event's payload.
 */
package cn.galvedex.caicube.event;

public class SetVoiceTitleEvent {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
