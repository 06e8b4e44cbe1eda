package com.alibaba.idst.util;

/**
 * Stand-in for the Ali NLS SDK's synthesis callback. Calls arrive on a worker thread.
 */
public interface SpeechSynthesizerCallback {

    void onSynthesisStarted(String taskId, int code);

    /**
     * PCM 音频数据，16 位单声道
     */
    void onBinaryReceived(byte[] data, int code);

    void onSynthesisCompleted(String taskId, int code);

    void onTaskFailed(String trace, int code);

    void onChannelClosed(String trace, int code);

    void onMetaInfo(String trace, int code);
}
