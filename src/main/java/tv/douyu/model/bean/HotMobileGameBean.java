/*
 * Flat holder for a mobile game entry, with public string fields filled by fastjson, including
 * times, counts and sizes that callers must parse themselves.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HotMobileGameBean {
    @JSONField(name = "id") public String recordId;
    @JSONField(name = "title") public String title;
    @JSONField(name = "icon_small") public String iconSmallUrl;
    @JSONField(name = "icon") public String iconUrl;
    @JSONField(name = "content") public String content;
    @JSONField(name = "platform") public String platform;
    @JSONField(name = "size") public String size;
    @JSONField(name = "down_type") public String downType;
    @JSONField(name = "download_url") public String downloadUrl;
    @JSONField(name = "start_time") public String startTime;
    @JSONField(name = "end_time") public String endTime;
    @JSONField(name = "status") public String status;
    @JSONField(name = "show_count") public String showCount;
    @JSONField(name = "create_time") public String createTime;
    @JSONField(name = "up_time") public String upTime;
    @JSONField(name = "sort") public String sort;
    @JSONField(name = "admin") public String admin;
    @JSONField(name = "promotion") public String promotion;
    @JSONField(name = "apk_package") public String apkPackage;
    @JSONField(name = "apk_no") public String apkNo;
    @JSONField(name = "apk_version") public String apkVersion;
    @JSONField(name = "fish_ball") public String fishBall;
    @JSONField(name = "game_id") public String gameId;
    @JSONField(name = "detail_url") public String detailUrl;

    /**
     * description, icon, name and url carry no annotation, so fastjson maps them by their own
     * field names, while download_count and package_name are mapped to camelCase fields.
     */
    public String description;
    @JSONField(name = "download_count")
    public String downloadCount;
    public String icon;
    public String name;
    @JSONField(name = "package_name")
    public String packageName;
    public String url;

}
