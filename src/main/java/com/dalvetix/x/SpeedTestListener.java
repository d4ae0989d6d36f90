/*
 * Receives each speed-test text string the client forwards.
 */
package com.dalvetix.x;

public interface SpeedTestListener {
    void onSpeedInfoReceived(String str);
}
