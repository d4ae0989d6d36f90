/*
 * Describes a first-level category by id, name and a pushNearby value, all Strings, built either
 * empty or in one call.
 */
package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;

public class MZFirstLevelBean implements Serializable {

    public MZFirstLevelBean() {
    }

    /**
     * Arguments run pushNearby, cateId, name, which is not the field order, so swapping the first
     * two still compiles but mislabels the category.
     */
    public MZFirstLevelBean(String pushNearby, String cateId, String name) {
        this.pushNearby = pushNearby;
        this.cateId = cateId;
        this.name = name;
    }

    private String cateId;
    private String name;
    private String pushNearby;

    public String getCateId() {
        return cateId;
    }

    public String getName() {
        return name;
    }

    public String getPushNearby() {
        return pushNearby;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }
}
