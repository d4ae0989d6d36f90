/*
 * Serializes string keys and values into a JSON object string with fastjson, either as a single em
 * entry or as any number of key/value pairs.
 */
package tv.douyu.view.helper;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * Live有关的统计数据的辅助类
 */

public class LiveDotHelper {

    public static String buildEmJson(String ev) {
        Map<String, Object> map = new HashMap<>();
        map.put("em", ev);

        return JSON.toJSONString(map);
    }

    /** Same as buildJson with one key and value. */
    public static String buildKeyValue(String key, String value) {
        return buildJson(key, value);
    }

    /**
     * @param keyValues 键和值交替排列的不定长度参数，末尾多出的键会被忽略
     * @return 拼成的JSON字符串，参数为空时返回空字符串
     */
    public static String buildJson(String... keyValues) {
        String json = "";
        if (keyValues != null && keyValues.length != 0) {
            Map<String, Object> map = new HashMap<>();
            String key = "";

            // i runs from 1 to length, so odd i are keys and even i are values. For example,
            // ("a","1","b") gives {"a":"1"}, and a repeated key keeps its last value.
            for (int i = 1; i <= keyValues.length; i++) {
                if (i % 2 == 1) {
                    key = keyValues[i - 1];
                } else {
                    String value = keyValues[i - 1];
                    map.put(key, value);
                }
            }

            json = JSON.toJSONString(map);
        }

        return json;
    }
}
