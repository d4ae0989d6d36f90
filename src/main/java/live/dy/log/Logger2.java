package live.dy.log;

/**
 * Engine log under the name this package's callers use; the levels are those of
 * live.dy.media.Logger2, with d as the short form of debug.
 */
public class Logger2 extends live.dy.media.Logger2 {

    public static void d(String tag, String message) {
        debug(tag, message);
    }
}
