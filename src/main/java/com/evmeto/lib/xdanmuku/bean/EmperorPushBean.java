/*
 * Holds a Type.REDIRECT message with content, nickName and rid strings, all empty by default. They
 * are filled through MessagePack.fillEmperorPush when the bean is built from a map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class EmperorPushBean extends Response implements Serializable {
    /**
     *  皇帝push发送后，在各直播间会收到此消息，直播间同时都会从当前room中下掉
     */

    public EmperorPushBean() {
        mType = Type.REDIRECT;
    }

    public EmperorPushBean(HashMap<String, String> map) {
        super(map);
        // As in the other beans, mType is set after super(map) and before the MessagePack call.
        // This overwrites the superclass value and puts the type in place before the fill runs.
        mType = Type.REDIRECT;
        MessagePack.fillEmperorPush(this, map);
    }

//    显示内容
    private String content = "";
//    昵称
    private String nickName = "";
//    重定向用的房间id
    private String rid = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRid() {
        return rid;
    }

    @Override
    public String toString() {
        return "EmperorPushBean{" +
                "content='" + content + '\'' +
                ", nickName='" + nickName + '\'' +
                ", rid='" + rid + '\'' +
                '}';
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
