package com.android.moblie.zmxy.pelrilia.creditsdk.api;

/**
 * Contract for one credit method in this copy of the SDK: encode builds the request bundle, decode
 * parses the reply. Shares its fields with the other copy's coders.
 */
public abstract class BaseCoder extends com.android.moblie.zmxy.antgroup.creditsdk.api.BaseCoder {
}
