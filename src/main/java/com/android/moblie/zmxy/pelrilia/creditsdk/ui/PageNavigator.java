/*
 * Contract for adding a page from a bundle, removing a loading fragment and popping a page.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui;

import android.os.Bundle;

import com.pelrilia.zmxy.mobile.android.container.ui.AudioMixer;

public interface PageNavigator {

    void push(Bundle bundle);
    void removeLoading(LoadingFragment fragment);
    boolean pop(AudioMixer fragment);

}
