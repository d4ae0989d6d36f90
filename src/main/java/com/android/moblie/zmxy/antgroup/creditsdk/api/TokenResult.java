package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * The device token as it is serialised into ext_params.
 */
public class TokenResult {
    public String apdid;
    public String apdidToken;
    public String clientKey;
    public String umidToken;
}
