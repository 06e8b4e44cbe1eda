/*
 * Empty class whose only information is its type.
 */
package cn.galvedex.caicube.event;

public class VoiceStopEvent {
}
