/*
 * Carries a text string and an int color for display.
 */
package tv.douyu.view.eventbus;

import air.tv.douyu.king.R;

import tv.douyu.base.SoraApplication;

public class DanmuConnectEvent {

    public String text;

    public int color;

    /**
     * Leaves text null and color 0.
     */
    public DanmuConnectEvent() {
    }

    public DanmuConnectEvent(String text) {
        // Looks the orange color up in the application's resources, so the SoraApplication
        // instance must already exist when this runs.
        this(text, SoraApplication.getInstance().getResources().getColor(R.color.text_color_orange));
    }

    public DanmuConnectEvent(String text, int color) {
        this.text = text;
        this.color = color;
    }


}
