package tv.douyu.view.view.tagview;

/** One tag of a TagView: its text and the colour it is drawn in. */
public class Tag {

    public String text;
    public int textColor = 0xff666666;

    public Tag(String text) {
        this.text = text;
    }
}
