// Stand-in for Alibaba Baichuan login's Environment (com.ali.auth.third.core.config).
package com.ali.auth.third.core.config;

public enum Environment {
    ONLINE
}
