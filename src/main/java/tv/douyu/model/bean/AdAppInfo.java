/*
 * Holds the app's package name and display name, read once from the given Context at construction
 * and serialized under the pname and aname keys.
 */
package tv.douyu.model.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.DeviceUtils;

public class AdAppInfo implements Serializable {

    @JSONField(name = "pname")
    public String pname;
    @JSONField(name = "aname")
    public String aname;

    public AdAppInfo(Context context) {
        this.pname = context.getPackageName();
        this.aname = DeviceUtils.getAppName(context);
    }

}
