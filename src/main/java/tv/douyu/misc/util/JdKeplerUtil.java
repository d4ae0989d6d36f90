package tv.douyu.misc.util;

import android.net.Uri;

/**
 * The parameters goods pages carry so that a sale can be traced to the room and the viewer.
 */
public class JdKeplerUtil {

    /** "rid=ROOM&uid=UID", each URL-encoded. */
    public static String buildKeplerParams(String roomId, String uid) {
        return "rid=" + Uri.encode(roomId == null ? "" : roomId) + "&uid=" + Uri.encode(uid == null ? "" : uid);
    }

    public static String buildCustomParams(String roomId, String uid) {
        return buildKeplerParams(roomId, uid);
    }
}
