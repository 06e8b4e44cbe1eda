/*
 * Bundles a channel ID, a title and a city flag in public fields that the constructor sets and any
 * holder can change.
 */
package cn.galvedex.caicube.event;

public class IndexEvent {

    public String indexChanelID;
    public String title;
    public boolean isCity=false;

    public IndexEvent(String indexChanelID, String title, boolean isCity) {
        this.indexChanelID = indexChanelID;
        this.title = title;
        this.isCity=isCity;
    }

}
