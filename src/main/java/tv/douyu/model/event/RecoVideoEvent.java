/*
 * Carries a category id and a tag id as one mutable event. toString prints both in single quotes
 * for logging, so null shows as 'null'.
 */
package tv.douyu.model.event;

public class RecoVideoEvent {

    private String cateId;
    private String tagId;
    /**
     * Neither id is checked, so null or empty values pass unchanged to whoever reads the event.
     */
    public RecoVideoEvent(String cateId, String tagId) {
        this.cateId = cateId;
        this.tagId = tagId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public String toString() {
        return "RecoVideoEvent{" +
                "cateId='" + cateId + '\'' +
                ", tagId='" + tagId + '\'' +
                '}';
    }
}
