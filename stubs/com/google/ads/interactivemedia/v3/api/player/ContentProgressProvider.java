// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), under the SDK's names: where the content is.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
