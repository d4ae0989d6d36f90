package com.elmevik.jsoncodec;

import com.alibaba.fastjson.JSON;

/**
 * JSON codec of the credit SDKs: objects to JSON text and back, through fastjson.
 */
public class JsonCodec {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /** Same as toJson; the upload code names it encode. */
    public static String encode(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
