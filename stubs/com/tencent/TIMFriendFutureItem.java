// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMFriendFutureItem.
package com.tencent;

public class TIMFriendFutureItem {
    private final TIMUserProfile profile;
    private final TIMFutureFriendType type;
    private String addWording = "";

    public TIMFriendFutureItem(TIMUserProfile profile, TIMFutureFriendType type) {
        this.profile = profile;
        this.type = type;
    }

    public String getIdentifier() {
        return profile.getIdentifier();
    }

    public TIMUserProfile getProfile() {
        return profile;
    }

    public String getAddWording() {
        return addWording;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public TIMFutureFriendType getType() {
        return type;
    }
}
