/*
 * Layer event whose public visible flag is read directly; the constructor argument always replaces
 * the true initializer.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodShowButtonEvent extends DYAbsLayerEvent{
    public  boolean visible =true ;

    public VodShowButtonEvent(boolean visible) {
        this.visible = visible;
    }
}
