/*
 * The view's click listeners fire these callbacks: one for a restart request, and one with the new
 * sound on or off state.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

public interface FaceActionCallback {
    void onRestart();

    void onSoundToggled(boolean enabled);
}
