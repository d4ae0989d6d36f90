package com.telnenor.tunion.sdk;

/**
 * Promotion parameters sent with a page conversion: the ad zone, the sub pid and the unid.
 */
public class TUnionTradeShowParams {

    public String adzoneid;
    public String subpid;
    public String unid;
}
