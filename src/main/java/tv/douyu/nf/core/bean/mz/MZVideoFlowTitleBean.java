/*
 * Holds one topic's data as an int id and eight Strings, each with a plain getter and setter that
 * store values without any checks. Nothing is computed here; toString lists all nine fields, which
 * makes the bean readable in logs.
 */
package tv.douyu.nf.core.bean.mz;

public class MZVideoFlowTitleBean {
    /**
     * An int, so it reads 0 until setTopic_id is called; nothing marks it as unset.
     */
    private int topic_id;
    /**
     * Each String field starts as null and stays null until its setter runs; the setters accept
     * null and empty strings alike.
     */
    private String topic_title;
    private String topic_desc;
    private String topic_desc_yun;
    private String topic_cover;
    private String topic_banner;
    private String topic_banner_url;
    private String topic_pic;
    private String topic_mobile_pic;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }

    public String getTopic_desc_yun() {
        return topic_desc_yun;
    }

    public void setTopic_desc_yun(String topic_desc_yun) {
        this.topic_desc_yun = topic_desc_yun;
    }

    public String getTopic_cover() {
        return topic_cover;
    }

    public void setTopic_cover(String topic_cover) {
        this.topic_cover = topic_cover;
    }

    public String getTopic_banner() {
        return topic_banner;
    }

    public void setTopic_banner(String topic_banner) {
        this.topic_banner = topic_banner;
    }

    public String getTopic_banner_url() {
        return topic_banner_url;
    }

    public void setTopic_banner_url(String topic_banner_url) {
        this.topic_banner_url = topic_banner_url;
    }

    public String getTopic_pic() {
        return topic_pic;
    }

    public void setTopic_pic(String topic_pic) {
        this.topic_pic = topic_pic;
    }

    public String getTopic_mobile_pic() {
        return topic_mobile_pic;
    }

    public void setTopic_mobile_pic(String topic_mobile_pic) {
        this.topic_mobile_pic = topic_mobile_pic;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and topic_id is not, so an unset title shows
        // as topic_title='null' and an empty one as topic_title=''; for example id 7 with title a
        // starts MZVideoFlowTitleBean{topic_id=7, topic_title='a'.
        return "MZVideoFlowTitleBean{" +
                "topic_id=" + topic_id +
                ", topic_title='" + topic_title + '\'' +
                ", topic_desc='" + topic_desc + '\'' +
                ", topic_desc_yun='" + topic_desc_yun + '\'' +
                ", topic_cover='" + topic_cover + '\'' +
                ", topic_banner='" + topic_banner + '\'' +
                ", topic_banner_url='" + topic_banner_url + '\'' +
                ", topic_pic='" + topic_pic + '\'' +
                ", topic_mobile_pic='" + topic_mobile_pic + '\'' +
                '}';
    }
}
