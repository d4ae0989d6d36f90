/*
 * Carries a title and a content string, both set by the constructor and each replaceable
 * afterwards through its setter. The constructor takes title first, then content.
 */
package tv.douyu.view.eventbus;

public class EmperorRecommendationEvent {
    private String title;
    private String content;

    public EmperorRecommendationEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
