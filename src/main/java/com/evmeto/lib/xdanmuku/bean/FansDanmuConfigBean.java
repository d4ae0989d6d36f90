/*
 * Carries the list of fan-danmaku colour options as a Response of Type.FDM. The map constructor
 * passes the decoded pairs to the Response constructor and then to MessagePack.fill.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FansDanmuConfigBean extends Response implements Serializable {

    /**
     * Null until set or filled, so callers of getColorBeanList must handle null, and toString
     * prints "null" in that case.
     */
    private ArrayList<FansDanmuColorBean> colorBeanList;

    public FansDanmuConfigBean(HashMap<String, String> map) {
        super(map);
        mType = Type.FDM;
        MessagePack.fill(this, map);
    }

    /**
     * Calls Response's no-argument constructor implicitly, then sets only the type.
     */
    public FansDanmuConfigBean() {
        mType = Type.FDM;
    }

    public ArrayList<FansDanmuColorBean> getColorBeanList() {
        return colorBeanList;
    }

    public void setColorBeanList(ArrayList<FansDanmuColorBean> colorBeanList) {
        this.colorBeanList = colorBeanList;
    }

    @Override
    public String toString() {
        return "FansDanmuConfigBean{" +
                "list='" + colorBeanList + '\'' +
                '}';
    }
}
