package com.android.moblie.zmxy.pelrilia.creditsdk.api;

/**
 * Base class for this copy's credit API calls: the shared ext model (baseExtModel), buildUrl and
 * apiProcess come from the other copy, so a device token set in either one serves both.
 */
public abstract class BaseApi extends com.android.moblie.zmxy.antgroup.creditsdk.api.BaseApi {
}
