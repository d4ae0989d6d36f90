/*
 * Resolves badge drawables by name and scales sizes to the large badge's proportions, through one
 * lazily created shared instance.
 */
package tv.douyu.misc.util;

import android.content.Context;

public class BadgeInfoUtil {

    public static final String BADGE_ICON_PREFIX = "icon_badge_bg_large_";

    private static BadgeInfoUtil instance = null;

    private BadgeInfoUtil() {

    }

    public static BadgeInfoUtil getInstance() {
        if (instance == null) {
            instance = new BadgeInfoUtil();
        }
        return instance;
    }


    private static final float LARGE_BADGE_WIDTH = 116;
    private static final float LARGE_BADGE_HEIGHT = 80;

    public int getBadgeIconId(Context context, String badgeImageName) {
        if(context == null){
            return 0;
        }
        // Looks up the drawable icon_badge_bg_large_ plus the name in the app's package. It
        // returns 0 when no such drawable exists or the context is null.
        return context.getResources().getIdentifier(BADGE_ICON_PREFIX + badgeImageName, "drawable", context.getPackageName());
    }

    // 按大徽章的高宽比缩放
    public int scaleBadgeSize(int badgeMaxSize) {
        // Float division gives 80/116 ≈ 0.69, so a badgeMaxSize of 100 yields 68 after the cast
        // truncates toward zero.
        return (int) ((LARGE_BADGE_HEIGHT / LARGE_BADGE_WIDTH) * badgeMaxSize);
    }
}
