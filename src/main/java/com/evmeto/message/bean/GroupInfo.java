package com.evmeto.message.bean;

import java.io.Serializable;

public class GroupInfo implements Serializable {

    private boolean instance;

    public boolean getInstance() {
        return instance;
    }
}
