/*
 * Groups two SsoTokenBean entries, which fastjson fills from the "android" and "android_tool" JSON
 * objects; both start as null. Unlike the beans it holds, this class does not implement
 * Serializable.
 */
package tv.douyu.model.ssobean;

import com.alibaba.fastjson.annotation.JSONField;

public class SsoTokenBeans{

    @JSONField(name = "android")
    public SsoTokenBean android = null;
    @JSONField(name = "android_tool")
    public SsoTokenBean androidTool = null;

    public SsoTokenBean getAndroid() {
        return android;
    }

    public void setAndroid(SsoTokenBean android) {
        this.android = android;
    }

    public SsoTokenBean getAndroidTool() {
        return androidTool;
    }

    public void setAndroidTool(SsoTokenBean androidTool) {
        this.androidTool = androidTool;
    }
}
