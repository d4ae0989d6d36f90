/*
 * Bundles two text strings and an Android ImageView, all fixed by the constructor. The ImageView
 * is held by reference, so whoever reads the event works on that same live view.
 */
package tv.douyu.view.eventbus;

import android.widget.ImageView;

public class BunbbleShowEvent {

    private String firstText;
    private String secondText;
    private ImageView icon;// 图片

    public BunbbleShowEvent(String firstText, String secondText, ImageView icon) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.icon = icon;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getFirstText() {
        return firstText;
    }

    public ImageView getIcon() {
        return icon;
    }

}
