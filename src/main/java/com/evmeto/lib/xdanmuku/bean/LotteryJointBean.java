/*
 * Serializable holder for four command and gift strings, set only through its setters. It has no
 * constructor arguments, no getters and no map parsing, and each field is null until set.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class LotteryJointBean implements Serializable {

    private String command_content;
    private String gift_id;
    private String gift_name;
    private String gift_num;

    public void setCommand_content(String command_content) {
        this.command_content = command_content;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }
}
