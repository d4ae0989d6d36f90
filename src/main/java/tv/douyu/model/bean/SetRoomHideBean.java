/*
 * Carries the hs value returned when a room is hidden; it is empty by default.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 说明：设置直播间隐藏的服务器返回的javabean
 */

public class SetRoomHideBean implements Serializable {

    @JSONField(name = "hs")
    public String hs = "";

}
