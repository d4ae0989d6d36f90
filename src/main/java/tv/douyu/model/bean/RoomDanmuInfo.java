/*
 * Holds a danmu server list read from dylist together with a dytime value stored as an unparsed
 * string; callers must convert requestInterval themselves.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RoomDanmuInfo implements Serializable{
    @JSONField(name = "dylist")
    private List<DanmuServerInfo> danmuServerInfos;
    @JSONField(name = "dytime")
    private String requestInterval;

    public List<DanmuServerInfo> getDanmuServerInfos() {
        return danmuServerInfos;
    }

    public void setDanmuServerInfos(List<DanmuServerInfo> danmuServerInfos) {
        this.danmuServerInfos = danmuServerInfos;
    }

    public String getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(String requestInterval) {
        this.requestInterval = requestInterval;
    }
}
