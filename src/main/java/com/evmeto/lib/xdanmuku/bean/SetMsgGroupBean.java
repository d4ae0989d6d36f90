/*
 * Carries the reply to setting a message group, tagged with message type SETMSGGROUP. Its only
 * field is the room id, which MessagePack.fillSetMsgGroup copies from the map after Response has
 * received it. The field stays "" when the fill step does not set it.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 注 ： 和登陆房间一样是异步消息
 */

public class SetMsgGroupBean extends Response implements Serializable {

    private String rid = ""; // 登录房间成功的房间id

    public SetMsgGroupBean() {
        mType = Type.SETMSGGROUP;
    }

    public SetMsgGroupBean(HashMap<String, String> map) {
        super(map);
        // Set before filling so the type is in place whatever the fill step does.
        mType = Type.SETMSGGROUP;
        MessagePack.fillSetMsgGroup(this, map);
    }


    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        return "SetMsgGroupBean{" +
                "rid='" + rid + '\'' +
                '}';
    }
}
