/*
 * Serializable holder for a downloadable app entry, with public fields filled by fastjson. Several
 * fields are named differently from their keys (for example id goes to sch_id and app_package_name
 * to apk_package), so searches by JSON key must go through the annotations.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HotDownloadBean implements Serializable {

    @JSONField(name="id")
    public String sch_id;
    @JSONField(name="app_name")
    public String title;
    @JSONField(name="app_icon")
    public String icon_small;
    @JSONField(name="pop_icon")
    public String pop_icon;
    @JSONField(name="button_icon")
    public String button_icon;
    @JSONField(name="url")
    public String url;
    @JSONField(name="type")
    public String type;
    @JSONField(name="app_id")
    public String game_id;
    @JSONField(name="app_package_name")
    public String apk_package;
}
