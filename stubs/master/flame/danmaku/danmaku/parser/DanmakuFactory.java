// Stand-in for DanmakuFlameMaster 0.3.x DanmakuFactory (master.flame.danmaku.danmaku.parser): makes an empty
// danmaku of a type.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** null for a type the stand-in does not know. */
    public static BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
