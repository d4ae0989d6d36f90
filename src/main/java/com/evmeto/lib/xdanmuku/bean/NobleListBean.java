/*
 * Holds an online noble list tagged Type.ONLINE_NOBLE_LIST: a list of NobleBean entries plus a num
 * string. When built from a map, both are filled by MessagePack.fillNobleList.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 贵族列表
 */
public class NobleListBean extends Response implements Serializable {
    /**
     * Starts as an empty list, so getNl is non-null unless setNl stores null. setNl replaces the
     * reference rather than copying the list.
     */
    private ArrayList<NobleBean> nl = new ArrayList<>();
    /**
     * There is no default, so getNum returns null until the value is filled or set.
     */
    private String num;

    public NobleListBean() {
        this.mType = Type.ONLINE_NOBLE_LIST;
    }

    public NobleListBean(HashMap<String, String> onlinelist) {
        super(onlinelist);
        this.mType = Type.ONLINE_NOBLE_LIST;
        MessagePack.fillNobleList(this, onlinelist);
    }

    public ArrayList<NobleBean> getNl() {
        return nl;
    }

    public void setNl(ArrayList<NobleBean> nl) {
        this.nl = nl;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "NobleListBean{" +
                "nl=" + nl +
                ", num='" + num + '\'' +
                '}';
    }
}
