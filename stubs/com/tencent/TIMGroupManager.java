// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMGroupManager.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, TIMGroupReceiveMessageOpt> receiveOpts = new HashMap<String, TIMGroupReceiveMessageOpt>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * The option is only kept in this map, whereas the SDK sends it to its server.
     */
    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        synchronized (receiveOpts) {
            receiveOpts.put(groupId, opt);
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public TIMGroupReceiveMessageOpt getReceiveMessageOpt(String groupId) {
        synchronized (receiveOpts) {
            TIMGroupReceiveMessageOpt opt = receiveOpts.get(groupId);
            return opt == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : opt;
        }
    }
}
