/*
 * Carries an intro text and a square_icon string. getIntro returns the intro with HTML stripped by
 * TextClean on each call, while the stored intro and the icon string pass through unchanged.
 */
package tv.douyu.nf.core.bean;

import tv.douyu.nf.core.utils.TextClean;

public class LiveGameDesc {

    private String intro;
    private String square_icon;

    public String getIntro() {
        return TextClean.stripHtml(intro);
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSquare_icon() {
        return square_icon;
    }

    public void setSquare_icon(String square_icon) {
        this.square_icon = square_icon;
    }
}
