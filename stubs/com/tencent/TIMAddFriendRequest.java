// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMAddFriendRequest.
package com.tencent;

public class TIMAddFriendRequest {
    private String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
