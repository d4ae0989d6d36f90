/*
 * Adapts a TIM user profile to the ProfileSummary interface and adds a selection flag. Names
 * prefer the remark, then the nickname, then the identifier. The group name falls back to a string
 * resource when the profile belongs to no friend group.
 */
package com.evmeto.message.bean;

import android.content.Context;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.tencent.TIMUserProfile;

public class FriendProfile implements ProfileSummary {

    private TIMUserProfile profile;
    private boolean isSelected;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public int getAvatarRes() {
        // Returns 0 rather than a drawable id; avatars come from getAvatarUrl.
        return 0;
    }

    @Override
    public String getAvatarUrl() {
        return profile == null ? "" : profile.getFaceUrl();
    }

    @Override
    public String getName() {
        // Empty strings fall through to the next choice, e.g. remark "" and nickname "Bo" yield
        // "Bo". The getter results are dereferenced directly, so they must not be null.
        return !profile.getRemark().equals("") ? profile.getRemark() : !profile.getNickName().equals("") ? profile.getNickName() : profile.getIdentifier();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onClick(Context context) {
        if (FriendshipInfo.getInstance().isFriend(profile.getIdentifier())) {
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    public String getRemark() {
        return profile.getRemark();
    }

    public String getGroupName() {
        // Only the first listed group is reported; with none, the default group name is read
        // through the application context.
        if (profile.getFriendGroups().size() == 0) {
            return MessageApplication.context.getString(R.string.default_group_name);
        } else {
            return profile.getFriendGroups().get(0);
        }
    }


}
