package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iFlytek MSC speech synthesizer, which synthesizes and plays the text itself.
 * No speech service is reached: a session speaks for a time sized to the text (250 ms per
 * character at "speed" 50) and reports its progress in ten steps on the main thread, with pause,
 * resume and stop.
 */
public class SpeechSynthesizer {

    private static final int STEPS = 10;

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int speed = 50;
    private SynthesizerListener listener;
    private int length;
    private int step;
    private boolean speaking;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step++;
            listener.onSpeakProgress(step * 100 / STEPS, 0, length * step / STEPS);
            if (step < STEPS) {
                handler.postDelayed(tick, stepMillis());
            } else {
                speaking = false;
                listener.onCompleted(null);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return instance;
    }

    /**
     * Only "speed" (0-100) changes anything here; the voice, volume and engine are all one.
     */
    public boolean setParameter(String key, String value) {
        if ("speed".equals(key)) {
            speed = Math.max(1, Math.min(100, Integer.parseInt(value)));
        }
        return true;
    }

    /**
     * 开始合成并播放，新的会话替换正在进行的会话
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        handler.removeCallbacks(tick);
        this.listener = listener;
        length = text.length();
        step = 0;
        speaking = true;
        paused = false;
        listener.onSpeakBegin();
        listener.onBufferProgress(100, 0, length, null);
        handler.postDelayed(tick, stepMillis());
        return 0;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.postDelayed(tick, stepMillis());
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(tick);
        speaking = false;
        paused = false;
    }

    /**
     * 会话进行中（包括暂停时）为 true
     */
    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }

    private long stepMillis() {
        return 250L * 50 / speed * length / STEPS;
    }
}
