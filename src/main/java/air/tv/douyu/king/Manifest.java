/*
 * Groups permission name strings as public constants in a nested permission class. Four of the
 * five start with the application package id. The Getui entry puts the id last, as its own comment
 * notes.
 */
package air.tv.douyu.king;

public final class Manifest {

    public static final class permission {
        /**
         * Each value is compared as exact text, so a change here must match the permission name
         * declared for the app.
         */
        public static final String C2D_MESSAGE = "air.tv.douyu.king.permission.C2D_MESSAGE";
        public static final String PUSH_MESSAGE = "air.tv.douyu.king.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "air.tv.douyu.king.permission.MIPUSH_RECEIVE";
        public static final String APP_BROADCAST = "air.tv.douyu.king.permission.APP_BROADCAST";
        /**
         * This name puts the package id last, unlike the other entries.
         */
        public static final String GETUI_SERVICE =  "getui.permission.GetuiService.air.tv.douyu.king";
    }
}
