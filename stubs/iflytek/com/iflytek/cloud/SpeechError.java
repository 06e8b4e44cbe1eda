package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC session error. The stand-in's sessions do not fail, so none is made.
 */
public class SpeechError extends Exception {
}
