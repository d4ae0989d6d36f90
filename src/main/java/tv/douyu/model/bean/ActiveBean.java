/*
 * Maps a JSON object with content and click_url keys through fastjson, and offers a static helper
 * that reads just the content value from raw JSON text.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class ActiveBean {

    @JSONField(name = "content")
    public String content = null;
    @JSONField(name = "click_url")
    public String clickUrl = null;

    /**
     * 从中取出content字段
     */
    public static String parseContent(String jsonStr) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        String content = jsonObject.getString("content");
        return content;
    }
}
