// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMUser.
package com.tencent;

public class TIMUser {
    private String identifier = "";
    private String accountType = "";
    private String appIdAt3rd = "";

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Stored only: login here ignores it, whereas the SDK's login sends it.
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
        this.appIdAt3rd = appIdAt3rd;
    }

    public String getAppIdAt3rd() {
        return appIdAt3rd;
    }
}
