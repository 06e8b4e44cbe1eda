// Stand-in for the ycj video player's video.ExoUserPlayer (chuangyuan.ycj.videolibrary), which no registry serves.
// Built on the served ExoPlayer 2.14.
package chuangyuan.ycj.videolibrary.video;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.List;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

/**
 * One video shown in a {@link VideoPlayerView}, played when the user taps the view. The ExoPlayer
 * behind it is made on the first play and released when another video starts, when the host
 * pauses or is destroyed (see {@link VideoPlayerManager}), or on an error; the position is kept
 * for the next play.
 */
public class ExoUserPlayer {
    private final VideoPlayerView view;
    private final List<VideoInfoListener> listeners = new ArrayList<>();
    private String uri;
    /** the list position this player stands for */
    private int tag = -1;
    private SimpleExoPlayer player;
    private long position;
    private boolean started;

    private final Player.Listener events = new Player.Listener() {
        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            for (VideoInfoListener l : listeners) {
                l.onLoadingChanged();
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_READY && !started) {
                started = true;
                for (VideoInfoListener l : listeners) {
                    l.onPlayStart(player.getCurrentPosition());
                }
            } else if (state == Player.STATE_ENDED) {
                // 播完回到封面，下次从头播
                player.setPlayWhenReady(false);
                player.seekTo(0);
                started = false;
                view.showCover();
                for (VideoInfoListener l : listeners) {
                    l.onPlayEnd();
                }
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            view.showPlaying(playWhenReady);
            for (VideoInfoListener l : listeners) {
                l.isPlaying(playWhenReady);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            release();
            for (VideoInfoListener l : listeners) {
                l.onPlayerError(error);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            view.setVideoSize((int) (videoSize.width * videoSize.pixelWidthHeightRatio), videoSize.height);
        }

        @Override
        public void onRenderedFirstFrame() {
            view.showVideo();
        }
    };

    ExoUserPlayer(VideoPlayerView view) {
        this.view = view;
        // 同一个 View 换了视频（列表复用）时，放掉旧的播放器
        ExoUserPlayer old = view.bind(this);
        if (old != null) {
            old.release();
            VideoPlayerManager.getInstance().forget(old);
        }
    }

    /**
     * The video to play; a player already made for another one is released.
     */
    public void setPlayUri(String uri) {
        release();
        this.uri = uri;
        this.position = 0;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void addVideoInfoListener(VideoInfoListener listener) {
        listeners.add(listener);
    }

    VideoPlayerView view() {
        return view;
    }

    /**
     * Plays from where it stopped; the player that was playing before is released.
     */
    public void startPlayer() {
        if (uri == null || uri.isEmpty()) {
            return;
        }
        VideoPlayerManager.getInstance().setCurrent(this);
        if (player == null) {
            started = false;
            player = new SimpleExoPlayer.Builder(view.getContext()).build();
            player.addListener(events);
            player.setVideoTextureView(view.getTextureView());
            player.setMediaItem(MediaItem.fromUri(uri));
            player.prepare();
            player.seekTo(position);
        }
        player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /**
     * Frees the ExoPlayer and shows the cover again, keeping the position.
     */
    public void release() {
        if (player != null) {
            position = player.getCurrentPosition();
            player.removeListener(events);
            player.release();
            player = null;
        }
        view.showCover();
    }
}
