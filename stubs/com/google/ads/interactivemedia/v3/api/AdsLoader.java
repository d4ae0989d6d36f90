// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which the code calls by its obfuscated names:
// AdsLoader; a(AdsRequest) = requestAds, a() = contentComplete, a(AdErrorListener) / a(AdsLoadedListener) =
// addAdErrorListener / addAdsLoadedListener (listener: a(AdsManagerLoadedEvent) = onAdsManagerLoaded).
// No ad server is reachable: every request ends in an error to the error listeners, on the main thread,
// and no ads ever load.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {

    public interface AdsLoadedListener {
        void a(AdsManagerLoadedEvent event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    AdsLoader() {
    }

    public void a(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void a(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    /** The content has ended; with no ad loaded there is nothing to play after it. */
    public void a() {
    }

    public void a(final AdsRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdErrorEvent error = new AdErrorEvent("ad server not reachable: " + request.adTagUrl);
                for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) {
                    l.a(error);
                }
            }
        });
    }
}
