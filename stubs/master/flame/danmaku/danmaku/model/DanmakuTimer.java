// Stand-in for DanmakuFlameMaster 0.3.x DanmakuTimer (master.flame.danmaku.danmaku.model): the danmaku clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public long update(long curr) {
        long passed = curr - currMillisecond;
        currMillisecond = curr;
        return passed;
    }
}
