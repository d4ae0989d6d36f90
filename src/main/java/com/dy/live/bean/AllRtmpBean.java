/*
 * Holds an RTMP address response read by fastjson. It has the "fms_val" code and a "list" map from
 * key to URL. getAllRtmpBean turns that map into RtmpBean objects the first time it finds entries,
 * and keeps returning that built list afterwards.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AllRtmpBean {

    @JSONField(name = "fms_val")
    private String fmsCode;

    @JSONField(name = "list")
    private HashMap<String, String> list;

    /**
     * Cache filled by getAllRtmpBean. It is never cleared, so once it holds items, a later setList
     * does not change what the getter returns.
     */
    private List<RtmpBean> allRtmp = new ArrayList<RtmpBean>();

    public String getFmsCode() {
        return fmsCode;
    }

    public void setFmsCode(String fmsCode) {
        this.fmsCode = fmsCode;
    }

    public HashMap<String, String> getList() {
        return list;
    }

    public void setList(HashMap<String, String> list) {
        this.list = list;
    }

    public List<RtmpBean> getAllRtmpBean() {
        // Builds only when the cache is empty and the map has entries, so a null or empty map
        // yields an empty list. The order follows HashMap key iteration, not JSON order: for
        // example {"a":"u1","b":"u2"} gives two RtmpBean objects in either order.
        if (allRtmp.isEmpty() && (list != null && !(list.isEmpty()))) {
            Iterator iterator = list.keySet().iterator();
            while (iterator.hasNext()) {
                String rtmpKey = (String) iterator.next();
                String rtmpUrl = list.get(rtmpKey);
                RtmpBean rtmpBean = new RtmpBean(rtmpKey, rtmpUrl);
                allRtmp.add(rtmpBean);
            }
        }
        return allRtmp;
    }

    @Override
    public String toString() {
        return "AllRtmpBean{" +
                "fmsCode='" + fmsCode + '\'' +
                ", list=" + list +
                ", allRtmp=" + allRtmp +
                '}';
    }
}
