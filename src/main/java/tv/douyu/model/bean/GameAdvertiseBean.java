/*
 * Public fields mapped by fastjson from the keys id, image and link for one game advertisement
 * entry.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GameAdvertiseBean {
    @JSONField(name = "id")
    public String advertiseId; // 广告游戏id

    @JSONField(name = "image")
    public String imageUrl; // 游戏截图

    @JSONField(name = "link")
    public String linkUrl;  // 链接地址
}
