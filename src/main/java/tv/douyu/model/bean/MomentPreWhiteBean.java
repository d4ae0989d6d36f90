/*
 * Carries one string, rids, through a single getter and setter pair, with no parsing.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class MomentPreWhiteBean implements Serializable {

    private String rids;

    public String getRids() {
        return rids;
    }

    public void setRids(String rids) {
        this.rids = rids;
    }
}
