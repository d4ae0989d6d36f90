/*
 * Exposes public fields with no accessors; only apkPackage is mapped from a differently spelled
 * key, apk_package.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DownloadBean implements Serializable {

    @JSONField(name = "apk_package")
    public String apkPackage;
    public String icon_small;
    public String id;
    public String name;
    public String url;

}
