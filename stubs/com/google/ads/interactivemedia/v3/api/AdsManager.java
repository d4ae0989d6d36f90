// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which the code calls by its obfuscated names:
// AdsManager; h() = init, a() = start, c() = pause, d() = resume, i() = destroy, a(AdErrorListener) /
// a(AdEventListener) = addAdErrorListener / addAdEventListener. The stand-in never loads an ad, so none exists.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void h();

    void a();

    void c();

    void d();

    void i();

    void a(AdErrorEvent.AdErrorListener listener);

    void a(AdEvent.AdEventListener listener);
}
