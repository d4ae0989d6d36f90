package com.telnenor.tunion.core.coreservice.net.request;

/**
 * The user a request is made for: the shop user id (unb) and the member id (muid), either may be
 * empty.
 */
public class BaseMMEntity {

    public String unb;
    public String muid;
}
