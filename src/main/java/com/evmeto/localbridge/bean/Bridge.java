/*
 * Plain mutable holder with no methods. One object carries page, notification, user, room and
 * counter fields side by side, and any field left unset stays null, 0 or false.
 */
package com.evmeto.localbridge.bean;

import android.content.Context;
import android.os.Bundle;

public class Bridge {
    public int type;
    public String url;
    public Bundle pageArgs;
    public boolean halfShow;
    public boolean isVertical;
    public String notificationContent;
    public String notificationTitle;
    public String notificationType;
    /**
     * A strong reference, so an Activity stored here stays reachable for as long as this object
     * does.
     */
    public Context context;
    public int index;
    public int state;
    public int level;
    public int pageType;
    public int from;
    public int devMode;
    public String token;
    public String room_id;
    public String nickName;
    public String[] imgUrls;
    public String userId;
    public String fid;
    public String groupId;
    public String videoId;
    public boolean isFriend;
    public String content;
    public int unReadCount;
    public int yubaNotification;
    public int yubaAnchorDynamic;
    public boolean isAddFriendSuccess;
    public int rechargeState;
    public String avatar;
    public String pid;
}
