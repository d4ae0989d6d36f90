// Stand-in for Alibaba Baichuan login's Session (com.ali.auth.third.core.model): the logged-in account.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
}
