/*
 * Holds a followed video's title, URL and vertical flag with no JSON annotations or logic.
 * toString prints all three fields quoted, for example title='abc', so that empty and null values
 * can be told apart in logs.
 */
package tv.douyu.model.bean;

public class FollowVideoBean {
    private String title;
    private String url;
    private String isVertical;

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "FollowVideoBean{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", isVertical='" + isVertical + '\'' +
                '}';
    }
}
