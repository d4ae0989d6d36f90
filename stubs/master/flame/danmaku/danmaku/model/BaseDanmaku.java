// Stand-in for DanmakuFlameMaster 0.3.x BaseDanmaku (master.flame.danmaku.danmaku.model): one danmaku's
// text, style and time on the danmaku clock (ms).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public String text;
    public long time;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public float textSize;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
