package com.evmeto.message.bean;

import java.io.Serializable;

/**
 * Profile of a system (official) account as user/official returns it.
 */
public class SystemInfo implements Serializable {
    public String uid;
    public String nickname;
    public String avatar;
    public String description;
}
