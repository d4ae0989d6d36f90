/*
 * Receives each event's type and text, passed on by VoiceControlClient on the main thread.
 */
package com.evmeto.lib.voicecontrol;

public interface VoiceControlListener {
    public void onReceiveMessage(int type, String msg);
}
