/*
 * Holds two strings, fs and rid, each read from the key of the same name and null until set.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class FollowStatusBean implements Serializable {

    private String fs;
    private String rid;

    public String getFs() {
        return fs;
    }

    public String getRid() {
        return rid;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
