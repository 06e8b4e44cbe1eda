/*
 * Describes one video of a news item; being Serializable lets it go through standard Java
 * serialization together with the object holding it.
 */
package cn.galvedex.caicube.bean;

import java.io.Serializable;

/**
 * A video attached to a news item (NewsBean.videos).
 */
public class VideoBean implements Serializable {

    private int duration;
    private String poster;
    private String srcurl;

    public int getDuration() {
        return duration;
    }

    public String getPoster() {
        return poster;
    }

    public String getSrcurl() {
        return srcurl;
    }
}
