// Stand-in for the ycj video player's listener.VideoInfoListener (chuangyuan.ycj.videolibrary), which no registry serves.
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Told of a player's playback events.
 */
public interface VideoInfoListener {

    /**
     * Playback is ready and starts, at this position (ms).
     */
    void onPlayStart(long currPosition);

    /**
     * The player started or stopped loading (buffering) media.
     */
    void onLoadingChanged();

    void onPlayerError(ExoPlaybackException e);

    void onPlayEnd();

    /**
     * Play (true) or pause (false) was asked for.
     */
    void isPlaying(boolean playWhenReady);
}
