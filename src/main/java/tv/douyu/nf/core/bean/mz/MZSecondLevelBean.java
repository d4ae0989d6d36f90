/*
 * Describes a second-level tag by tagId, name, a pushNearby value and a vertical flag.
 */
package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;

public class MZSecondLevelBean implements Serializable {

    public MZSecondLevelBean() {
    }

    /**
     * Arguments run pushNearby, tagId, name, vertical; the no-argument constructor leaves vertical
     * false and the Strings null.
     */
    public MZSecondLevelBean(String pushNearby, String tagId, String name, boolean vertical) {
        this.pushNearby = pushNearby;
        this.tagId = tagId;
        this.name = name;
        this.vertical = vertical;
    }

    private String name;
    private String pushNearby;
    private String tagId;
    private boolean vertical;

    public String getName() {
        return name;
    }

    public String getPushNearby() {
        return pushNearby;
    }

    public String getTagId() {
        return tagId;
    }

    /**
     * Boolean getter named isVertical, so the bean property it defines is vertical, matching the
     * field.
     */
    public boolean isVertical() {
        return vertical;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
