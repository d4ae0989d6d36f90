/*
 * Pairs an icon type with either a single Drawable or a list of Drawables, depending on the
 * constructor used; the field that constructor does not set stays null.
 */
package tv.douyu.view.eventbus;

import android.graphics.drawable.Drawable;

import java.util.List;

public class HomeUpdateIconEvent {

    /**
     * Three distinct state values; iconType is a plain int, and nothing here checks it against
     * them.
     */
    public static final int ICON_STATE_FIRST = 0x00000011;
    public static final int ICON_STATE_SECOND = 0x00000022;
    public static final int ICON_STATE_THIRD = 0x00000033;

    public int iconType;
    public Drawable icon;
    public List<Drawable> icons;

    public HomeUpdateIconEvent(int iconType, Drawable icon) {
        this.iconType = iconType;
        this.icon = icon;
    }

    public HomeUpdateIconEvent(int iconType, List<Drawable> icons) {
        this.iconType = iconType;
        this.icons = icons;
    }

}
