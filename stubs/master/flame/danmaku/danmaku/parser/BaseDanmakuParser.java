// Stand-in for DanmakuFlameMaster 0.3.x BaseDanmakuParser (master.flame.danmaku.danmaku.parser): turns a
// source into danmakus once, through the subclass's parse().
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    private IDanmakus mDanmakus;

    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }

    protected abstract IDanmakus parse();
}
