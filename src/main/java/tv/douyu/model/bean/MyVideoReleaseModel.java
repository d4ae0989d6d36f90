/*
 * Wraps a page of MyVideoReleaseBean entries with a count string, both parsed by fastjson from the
 * count and list keys.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 这里是作为我的视频发布列表的集合实体
 */
public class MyVideoReleaseModel implements Serializable {

    /**
     * Kept as parsed text and never derived from list, so it can differ from list.size().
     */
    @JSONField(name = "count")
    private String count;
    @JSONField(name = "list")
    private List<MyVideoReleaseBean> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<MyVideoReleaseBean> getList() {
        return list;
    }

    public void setList(List<MyVideoReleaseBean> list) {
        this.list = list;
    }
}
