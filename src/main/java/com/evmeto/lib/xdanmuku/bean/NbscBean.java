package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class NbscBean implements Serializable {

    private String bc;

    public String getBc() {
        return bc;
    }
}
