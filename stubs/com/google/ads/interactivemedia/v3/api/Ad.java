// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), under the SDK's names: the ad's id and
// title.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String getAdId();

    String getTitle();
}
