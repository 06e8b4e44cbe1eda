/*
 * Carries an image URL and a link URL for a channel. Instances are built only through newInstance,
 * which packs both strings into an Android Bundle and reads them straight back into the fields.
 */
package cn.galvedex.caicube.bean;

import android.os.Bundle;

public class ChannelImgDetails {

    private String imgUrl;
    private String linkUrl;

    public static ChannelImgDetails newInstance(String imgUrl, String linkUrl) {

        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("linkUrl", linkUrl);

        ChannelImgDetails channelImgDetails = new ChannelImgDetails();
        // setArguments copies both keys back out, so the getters return exactly the values passed
        // to newInstance, nulls included.
        channelImgDetails.setArguments(args);
        return channelImgDetails;
    }

    private void setArguments(Bundle args) {
        imgUrl=args.getString("imgUrl");
        linkUrl=args.getString("linkUrl");
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
