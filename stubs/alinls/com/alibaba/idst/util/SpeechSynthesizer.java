package com.alibaba.idst.util;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Ali NLS SDK's speech synthesis request. No speech service is reached: the text
 * becomes PCM with one short tone per character (200 ms each, 16-bit mono at the sample rate
 * set), handed to the callback in one chunk per character on a worker thread, as the service
 * streams its audio.
 */
public class SpeechSynthesizer {

    private static final int MS_PER_CHAR = 200;
    private static final int TONE_MS = 150;
    private static final double TONE_HZ = 440;

    private final SpeechSynthesizerCallback callback;
    private String token;
    private String appkey;
    private String text;
    private int sampleRate = 16000;
    private boolean started;
    private volatile boolean closed;

    SpeechSynthesizer(SpeechSynthesizerCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = Integer.parseInt(sampleRate);
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Voice, method, rate, subtitles and format: there is one tone for all of them, always PCM.
     */
    public void setVoice(String voice) {
    }

    public void setMethod(int method) {
    }

    public void setSpeechRate(int speechRate) {
    }

    public void setEnableSubtitle(boolean enable) {
    }

    public void setFormat(String format) {
    }

    /**
     * 开始合成；没有 token 或 appkey 时返回 -1。再次调用不会重复合成
     */
    public synchronized int start() {
        if (token == null || token.isEmpty() || appkey == null || appkey.isEmpty()) {
            return -1;
        }
        if (started) {
            return 0;
        }
        started = true;
        final String taskId = UUID.randomUUID().toString().replace("-", "");
        final String content = text == null ? "" : text;
        // 请求在调用方当前这一步结束后才发出，与网络请求一样
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synthesize(taskId, content);
                    }
                }, "nls-synthesizer").start();
            }
        });
        return 0;
    }

    public int stop() {
        closed = true;
        return 0;
    }

    public int cancel() {
        closed = true;
        return 0;
    }

    private void synthesize(String taskId, String content) {
        if (closed) {
            return;
        }
        callback.onSynthesisStarted(taskId, 0);
        for (int i = 0; i < content.length(); i++) {
            if (closed) {
                return;
            }
            callback.onBinaryReceived(tone(), 0);
        }
        if (closed) {
            return;
        }
        callback.onSynthesisCompleted(taskId, 0);
        callback.onChannelClosed(taskId, 0);
    }

    /**
     * One character: a quiet tone, then silence.
     */
    private byte[] tone() {
        byte[] pcm = new byte[sampleRate * MS_PER_CHAR / 1000 * 2];
        int toneSamples = sampleRate * TONE_MS / 1000;
        for (int i = 0; i < toneSamples; i++) {
            short s = (short) (3000 * Math.sin(2 * Math.PI * TONE_HZ * i / sampleRate));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }
}
