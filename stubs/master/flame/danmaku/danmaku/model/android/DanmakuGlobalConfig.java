// Stand-in for DanmakuFlameMaster 0.3.x DanmakuGlobalConfig (master.flame.danmaku.danmaku.model.android):
// the shared drawing settings.
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

    public static DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    /** 0 (invisible) .. 1 (opaque). */
    public float transparency = 1f;

    public DanmakuGlobalConfig setDanmakuTransparency(float p) {
        transparency = Math.max(0f, Math.min(1f, p));
        return this;
    }
}
