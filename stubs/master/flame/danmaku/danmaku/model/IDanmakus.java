// Stand-in for DanmakuFlameMaster 0.3.x IDanmakus (master.flame.danmaku.danmaku.model): a set of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    /** The danmakus whose time lies in [start, end), in time order. */
    List<BaseDanmaku> sub(long start, long end);

    int size();

    void clear();
}
