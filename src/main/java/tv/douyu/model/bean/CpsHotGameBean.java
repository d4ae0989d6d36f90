/*
 * Hot game entry read from JSON, with each public field bound to the key in its annotation. With
 * no defaults, any absent key leaves its field null; size and count stay strings.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CpsHotGameBean {

    @JSONField(name = "id")
    public String hotGameId;
    @JSONField(name = "game_id")
    public String gameId;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "icon_small")
    public String smallIconUrl;
    @JSONField(name = "icon")
    public String iconUrl;
    @JSONField(name = "size")
    public String size;
    @JSONField(name = "show_count")
    public String showCount;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "download_url")
    public String downloadUrl;
}
