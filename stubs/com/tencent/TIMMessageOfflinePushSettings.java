// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMMessageOfflinePushSettings.
package com.tencent;

public class TIMMessageOfflinePushSettings {
    public enum NotifyMode {
        Normal, Custom
    }

    public static class AndroidSettings {
        private String title;
        private NotifyMode notifyMode = NotifyMode.Normal;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setNotifyMode(NotifyMode notifyMode) {
            this.notifyMode = notifyMode;
        }

        public NotifyMode getNotifyMode() {
            return notifyMode;
        }
    }

    private boolean enabled = true;
    private byte[] ext;
    private final AndroidSettings androidSettings = new AndroidSettings();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public byte[] getExt() {
        return ext;
    }

    public AndroidSettings getAndroidSettings() {
        return androidSettings;
    }
}
