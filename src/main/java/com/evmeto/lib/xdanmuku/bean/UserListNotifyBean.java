/*
 * Holds a message of type ULNOTIFY whose one field, a list of PlayerBean, has no initializer. It
 * stays null unless fillBean or setPlayerList sets it, and the no-arg constructor leaves it null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class UserListNotifyBean extends Response implements Serializable {
    private ArrayList<PlayerBean> playerList;

    public UserListNotifyBean() {
        mType = Type.ULNOTIFY;
    }

    public UserListNotifyBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.ULNOTIFY;
        MessagePack.fillBean(this, hashMap);
    }

    public ArrayList<PlayerBean> getPlayerList() {
        return playerList;
    }

    public void setPlayerList(ArrayList<PlayerBean> playerList) {
        this.playerList = playerList;
    }
}
