// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), under the SDK's names: the view group the
// ads show in.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class AdDisplayContainer {

    private ViewGroup adContainer;

    public void setAdContainer(ViewGroup container) {
        adContainer = container;
    }
}
