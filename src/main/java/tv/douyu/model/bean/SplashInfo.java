/*
 * Holds one entry as public fields that fastjson fills directly from keys of the same names, with
 * identity defined by id alone.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplashInfo implements Serializable {
    @JSONField(name = "id")
    public String id;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "src")
    public String src;
    @JSONField(name = "btime")
    public String btime;
    @JSONField(name = "etime")
    public String etime;
    @JSONField(name = "local_file")
    public String local_file;
    @JSONField(name = "displayTime")
    public String displayTime;

    /**
     * Two entries are equal when their ids match, or when both ids are null, whatever their other
     * fields hold; two objects with id "7" but different src values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SplashInfo that = (SplashInfo) o;

        return id != null ? id.equals(that.id) : that.id == null;
    }

    /**
     * Built from id only, matching equals, and 0 when id is null, so a hash set keeps one entry
     * per id.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SplashInfo{"+"id='"+id+'\''+", title='"+title+'\''+", src='"+src+'\''+", btime='"+btime+'\''+", etime='"+etime+'\''+", local_file='"+local_file+'\''+'}';
    }
}
