/*
 * Declares the single icon-index GET for MConfServiceAdapter. Its leading '/' makes Retrofit
 * resolve the path from the host root.
 */
package tv.douyu.nf.core.service.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * {@link MConfServiceAdapter}
 */
public interface APIMConf {
    String MCONF_URL = "https://mconf.platformcdn.example";

    @GET("/resource/common/icon-android/indexicon.json")
    public Observable<String> getIndexIcons(@Query("time") String time);
}
