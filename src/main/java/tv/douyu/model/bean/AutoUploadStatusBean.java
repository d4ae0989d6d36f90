/*
 * Holds the server's auto-upload settings as two "0"/"1" strings and turns each into a boolean
 * through the two check methods.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AutoUploadStatusBean implements Serializable {

    @JSONField(name = "enable")
    private String enableAutoUpload; // 0/1允许设置自动上传
    @JSONField(name = "switch")
    private String autoUploadToggle; // 0/1开播后自动上传关闭/开启

    public String getEnableAutoUpload() {
        return enableAutoUpload;
    }

    public void setEnableAutoUpload(String enableAutoUpload) {
        this.enableAutoUpload = enableAutoUpload;
    }

    public String getAutoUploadToggle() {
        return autoUploadToggle;
    }

    public void setAutoUploadToggle(String autoUploadToggle) {
        this.autoUploadToggle = autoUploadToggle;
    }

    @Override
    public String toString() {
        return "AutoUploadStatusBean{" +
                "enableAutoUpload='" + enableAutoUpload + '\'' +
                ", autoUploadToggle='" + autoUploadToggle + '\'' +
                '}';
    }

    /**
     * TextUtils.equals is null-safe, so a missing key reads as false; only the exact string "1"
     * counts, so "0", " 1" or "true" all give false.
     */
    public boolean canAutoUpload() {
        return TextUtils.equals("1", enableAutoUpload);
    }

    /**
     * Same rule as canAutoUpload, applied to the toggle; the two flags are read independently of
     * each other.
     */
    public boolean isAutoUploadOpen() {
        return TextUtils.equals("1", autoUploadToggle);
    }

}
