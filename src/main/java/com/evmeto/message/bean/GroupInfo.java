package com.evmeto.message.bean;

import com.evmeto.message.event.GroupEvent;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The groups the logged-in user is in, kept from the group events (a TIMGroupCacheInfo is added
 * or updated, a group id alone removes that group). Created at login, dropped at logout.
 */
public class GroupInfo implements Observer {

    private static GroupInfo instance;

    private final Map<String, TIMGroupCacheInfo> groups = new HashMap<>();

    private GroupInfo() {
        GroupEvent.getInstance().addObserver(this);
    }

    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMGroupCacheInfo) {
            TIMGroupCacheInfo info = (TIMGroupCacheInfo) data;
            groups.put(info.getGroupInfo().getGroupId(), info);
        } else if (data instanceof String) {
            groups.remove(data);
        }
    }

    public boolean isInGroup(String groupId) {
        return groups.containsKey(groupId);
    }

    /** The group's name; "" for a group not known here. */
    public String getGroupName(String groupId) {
        TIMGroupCacheInfo info = groups.get(groupId);
        return info == null || info.getGroupInfo().getGroupName() == null ? "" : info.getGroupInfo().getGroupName();
    }

    /** The group's face url; "" for a group not known here. */
    public String getGroupAvatar(String groupId) {
        TIMGroupCacheInfo info = groups.get(groupId);
        return info == null || info.getGroupInfo().getFaceUrl() == null ? "" : info.getGroupInfo().getFaceUrl();
    }

    public TIMGroupReceiveMessageOpt getMessageOpt(String groupId) {
        return TIMGroupManager.getInstance().getReceiveMessageOpt(groupId);
    }

    public void clear() {
        GroupEvent.getInstance().deleteObserver(this);
        groups.clear();
        synchronized (GroupInfo.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
