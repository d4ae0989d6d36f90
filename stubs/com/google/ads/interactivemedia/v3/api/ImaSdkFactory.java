// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which the code calls by its obfuscated names:
// ImaSdkFactory; a() = getInstance, a(Context, ImaSdkSettings) = createAdsLoader, c() =
// createAdDisplayContainer, f() = createAdsRequest.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public class ImaSdkFactory {

    private static ImaSdkFactory instance;

    private ImaSdkFactory() {
    }

    public static synchronized ImaSdkFactory a() {
        if (instance == null) {
            instance = new ImaSdkFactory();
        }
        return instance;
    }

    public AdsLoader a(Context context, ImaSdkSettings settings) {
        return new AdsLoader();
    }

    public AdDisplayContainer c() {
        return new AdDisplayContainer();
    }

    public AdsRequest f() {
        return new AdsRequest();
    }
}
