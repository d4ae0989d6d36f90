package com.android.moblie.zmxy.antgroup.creditsdk.api;

/**
 * Extra parameters sent with every credit request (as JSON in ext_params); null device_token
 * until BaseApi.buildBaseExtModel sets it.
 */
public class BaseExtModel {
    public TokenResult device_token;
}
