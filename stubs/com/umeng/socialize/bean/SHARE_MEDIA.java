// Stand-in for Umeng Share (socialize 6.x): com.umeng.socialize.bean.SHARE_MEDIA, the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** Package of the platform's client app. */
    public String getClientPackage() {
        return clientPackage;
    }
}
