package com.alibaba.idst.util;

/**
 * Stand-in for the Ali NLS SDK's client: makes synthesis requests.
 */
public class NlsClient {

    public SpeechSynthesizer createSynthesizerRequest(SpeechSynthesizerCallback callback) {
        return new SpeechSynthesizer(callback);
    }
}
