// Stand-in for the ycj video player's video.VideoPlayerManager (chuangyuan.ycj.videolibrary), which no registry serves.
package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/**
 * Keeps the one player that plays at a time and follows the host's lifecycle with it.
 */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;

    private ExoUserPlayer current;
    private boolean playOnResume;

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    void setCurrent(ExoUserPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    void forget(ExoUserPlayer player) {
        if (current == player) {
            current = null;
        }
    }

    /**
     * Pauses the playing video; with isReset its player is also released (the position is kept).
     */
    public void onPause(boolean isReset) {
        if (current == null) {
            return;
        }
        playOnResume = current.isPlaying();
        if (isReset) {
            current.release();
        } else {
            current.pause();
        }
    }

    /**
     * Plays on the video that was playing when the host paused.
     */
    public void onResume() {
        if (current != null && playOnResume) {
            current.startPlayer();
        }
        playOnResume = false;
    }

    /**
     * Turning to landscape puts the playing video full screen; back to portrait takes it out.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (current != null) {
            current.view().onOrientationChanged(newConfig.orientation);
        }
    }

    public void onDestroy() {
        if (current != null) {
            current.view().exitFullScreen();
            current.release();
            current = null;
        }
        playOnResume = false;
    }

    public static class Builder {
        private final VideoPlayerView view;

        /**
         * @param type how playback starts; the only kind is 0, played when the user taps the view
         */
        public Builder(int type, VideoPlayerView view) {
            this.view = view;
        }

        public Builder setVerticalFullScreen(boolean verticalFullScreen) {
            view.setVerticalFullScreen(verticalFullScreen);
            return this;
        }

        public ExoUserPlayer create() {
            return new ExoUserPlayer(view);
        }
    }
}
