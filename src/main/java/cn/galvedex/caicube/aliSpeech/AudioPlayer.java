/*
 * Plays 16 kHz mono 16-bit PCM byte arrays through a streaming AudioTrack on a dedicated thread
 * started by the constructor. setAudioData enqueues arrays into an unbounded queue; the thread
 * polls them and writes them to the track, starting playback when needed. playState controls
 * whether the thread consumes data. When the queue is empty and isonSynthesisCompleted is set, the
 * thread posts VoiceStopEvent and ends. Each instance plays one reading: once its loop ends, the
 * thread releases the track and the instance is not restarted.
 */
package cn.galvedex.caicube.aliSpeech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import cn.galvedex.caicube.event.VoiceStopEvent;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayer {

    /**
     * Must equal the sample rate requested from the synthesizer, or the audio plays at the wrong
     * speed.
     */
    private final int SAMPLE_RATE = 16000;

    private AudioTrack audioTrack;
    private LinkedBlockingQueue<byte[]> audioQueue;

    /**
     * The track buffer is ten times this minimum, to absorb gaps between arriving chunks.
     */
    private int iMinBufSize;
    private byte[] tempData;
    public enum PlayState {
        idle,
        playing,
        pause;
    }
    /**
     * Volatile because caller threads write it and the player thread reads it.
     */
    private volatile PlayState playState;
    private static String TAG = "AudioPlayer";
    public volatile boolean isonSynthesisCompleted = false;
    private Thread ttsPlayerThread;
    /**
     * Cleared by the loop itself at the end of the data, or by stop(); once false, the thread
     * leaves the loop and releases the track.
     */
    volatile boolean isRunning = true;

    AudioPlayer() {
        audioQueue = new LinkedBlockingQueue<byte[]>();
        iMinBufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        Log.i(TAG, "init...");

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                iMinBufSize * 10,
                AudioTrack.MODE_STREAM);

        // Starts in playing, so data is consumed as soon as it is queued.
        playState = PlayState.playing;

        ttsPlayerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when the queue is empty and isonSynthesisCompleted is true, and
                // then VoiceStopEvent is posted once; stop() also ends it, with no event. In pause
                // it keeps polling every 20 ms. The track is released once the loop ends.
                while (isRunning) {
                    if (playState == PlayState.playing) {
                        // poll does not block, so an empty queue falls through to the completion
                        // check or a short sleep.
                        tempData = audioQueue.poll();
                        Log.d(TAG, "audioQueue----" + audioQueue.size());
                        if (tempData == null) {
                            if (isonSynthesisCompleted) {
                                isRunning = false;
                                EventBus.getDefault().post(new VoiceStopEvent());
                                Log.d(TAG, "------------END-------------");
                            } else {
                                try { //暂无数据且合成未完成时，稍等后再取
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else { //有数据时写入 AudioTrack 播放
                            // play() is called only when the track is not already playing, for
                            // example on the first write.
                            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                Log.d(TAG, "audioTrack.play");
                                audioTrack.play();
                            }
                            Log.d(TAG, "audioTrack.write");
                            // In streaming mode this write blocks until the track has buffer room,
                            // which paces the loop to playback speed.
                            audioTrack.write(tempData, 0, tempData.length);
                        }
                    } else {
                        try { //暂停或空闲时等待
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Takes the same lock as stopPlay, pause and resume, so release does not
                // interleave with their calls on the track.
                synchronized (AudioPlayer.this) {
                    audioTrack.release();
                }

            }
        });
        ttsPlayerThread.start();

    }

    /**
     * offer never blocks on this unbounded queue, so the synthesizer callback thread is not held
     * up.
     */
    public void setAudioData(byte[] data) {


        Log.d(TAG, "data enqueue.");

        audioQueue.offer(data);


    }

    /**
     * idle stops consumption. The queued audio is discarded and the track flushed. The player is
     * discarded after stop(), so its thread leaves its loop and releases the track.
     */
    public void stop() {
        playState = PlayState.idle;
        stopPlay();
        isRunning = false;
    }

    /**
     * The queue is cleared in every case, but the track is touched only while the loop is running,
     * since it is released after the loop ends.
     */
    public synchronized void stopPlay() {
        audioQueue.clear();
        if (!isRunning) {
            return;
        }
        audioTrack.pause();
        audioTrack.flush();
        Log.d(TAG, "paused.");
    }

    /**
     * The thread stops taking data while paused, but the queue is kept, so resume() continues from
     * the same point.
     */
    public synchronized void pause() {
        playState = PlayState.pause;
        if (isRunning) {
            audioTrack.pause();
        }
    }

    public synchronized void resume() {
        if (isRunning) {
            audioTrack.play();
        }
        playState = PlayState.playing;
    }

    /**
     * Called by the service only for the first chunk; the state is already playing from
     * construction.
     */
    public void start() {
        playState = PlayState.playing;
    }
}
