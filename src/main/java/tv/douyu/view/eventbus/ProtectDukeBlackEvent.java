/*
 * Wraps one BlackResBean, stored at construction and exposed read-only through getBlackRes.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.BlackResBean;

public class ProtectDukeBlackEvent {
    private BlackResBean blackRes;

    public ProtectDukeBlackEvent(BlackResBean blackRes){
        this.blackRes = blackRes;
    }

    public BlackResBean getBlackRes() {
        return blackRes;
    }

}
