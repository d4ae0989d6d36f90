// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which the code calls by its obfuscated names:
// AdDisplayContainer; a(ViewGroup) = setAdContainer.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class AdDisplayContainer {

    private ViewGroup adContainer;

    public void a(ViewGroup container) {
        adContainer = container;
    }
}
