// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), under the SDK's names: the ad loader. No ad
// server is reachable: every request ends in an error to the error listeners, on the main thread, and no ads ever
// load.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    /** The content has ended; with no ad loaded there is nothing to play after it. */
    public void contentComplete() {
    }

    public void requestAds(final AdsRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdErrorEvent error = new AdErrorEvent("ad server not reachable: " + request.adTagUrl);
                for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) {
                    l.onAdError(error);
                }
            }
        });
    }
}
