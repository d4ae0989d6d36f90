// Stand-in for DanmakuFlameMaster 0.3.x DrawHandler (master.flame.danmaku.controller): only its Callback,
// through which a DanmakuSurfaceView reports that it is prepared and where its clock stands.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);
    }
}
