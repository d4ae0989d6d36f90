/*
 * Keeps one process-wide TagConfig and hands it out as an Observable. It fetches it through the
 * MobileAPIDouyu service until a stored copy has live or video cid2 data, and serves the stored
 * copy after that. The fetched JSON is parsed inside the map step and stored there, so later loads
 * and the synchronous getter see it.
 */
package com.dy.king;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.functions.Func1;

import tv.douyu.nf.core.bean.TagConfig;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class ConfigCache {

    private static ConfigCache instance;

    private ConfigCache() {
    }

    /**
     * Creates the instance lazily. The null check is repeated inside the class lock so that two
     * threads which both passed the first check do not each construct one.
     */
    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }

        return instance;
    }

    /**
     * Starts as an empty TagConfig, so before any load has finished, getTagConfig() returns this
     * empty object rather than null.
     */
    private TagConfig tagConfig = new TagConfig();

    // Requests the config only while the cached one has no cid2 data yet
    public Observable<TagConfig> loadTagConfig(ServiceAdapter serviceAdapter) {

        if (tagConfig.getLiveCid2() == null && tagConfig.getVideoCid2() == null) {
            return ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter))
                    .getTagConfig()
                    .map(new Func1<String, TagConfig>() {
                        @Override
                        public TagConfig call(String json) {
                            // Runs only when the service Observable emits. The parsed result
                            // replaces the cached object and is also what the subscriber receives.
                            tagConfig = S2OUtil.parseData(json, TagConfig.class);
                            return tagConfig;
                        }
                    });
        } else {
            // Cached path: emits the stored object at once and makes no service call.
            return Observable.just(tagConfig);
        }
    }


    /** Old name of loadTagConfig. */
    public Observable<TagConfig> getTagConfig(ServiceAdapter serviceAdapter) {
        return loadTagConfig(serviceAdapter);
    }

    public TagConfig getTagConfig() {
        return tagConfig;
    }

}
