/*
 * Callback contract for a camera streaming service: lifecycle, output size, frame statistics,
 * stream path, mute state and support queries by code.
 */
package com.dy.live.services;

public interface CameraServiceCallback {
    void onStart();

    void onSizeChanged(int width, int height);

    void onFrameInfo(int bitratePerSecond, int fps, int cpuLoadPercent);

    void onPathUpdated(String url, String initialTitle);

    void onMuteChanged(boolean muted);

    boolean isSupported(int code);

    void onStop();
}
