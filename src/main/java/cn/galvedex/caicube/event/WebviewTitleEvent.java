/*
 * Carries one mutable title string, which stays null until the setter runs.
 */
package cn.galvedex.caicube.event;

public class WebviewTitleEvent {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
