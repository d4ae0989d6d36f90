package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * Layer event telling the input layer that the user is muted: mt is the mute state, mtd its time.
 */
public class VodMuteEvent extends DYAbsLayerEvent {
    private String mt;
    private String mtd;

    public VodMuteEvent(String mt, String mtd) {
        this.mt = mt;
        this.mtd = mtd;
    }

    public String getMt() {
        return mt;
    }

    public String getMtd() {
        return mtd;
    }
}
