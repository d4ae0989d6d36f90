// Stand-in for DanmakuFlameMaster 0.3.x Danmakus (master.flame.danmaku.danmaku.model.android): danmakus
// kept in time order (equal times in the order given).
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus() {
    }

    @Override
    public synchronized void addItem(BaseDanmaku item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).time > item.time) {
            i--;
        }
        items.add(i, item);
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    /**
     * Returns a new List copy, whereas the library's sub returns an IDanmakus.
     */
    @Override
    public synchronized List<BaseDanmaku> sub(long start, long end) {
        List<BaseDanmaku> out = new ArrayList<>();
        for (BaseDanmaku item : items) {
            if (item.time >= start && item.time < end) {
                out.add(item);
            }
        }
        return out;
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }
}
