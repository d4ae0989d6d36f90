/*
 * Holds one MomentPrevMsg, set by the constructor and replaceable later through setPrevMsg;
 * getPrevMsg returns whatever was stored last.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;

public class MomentPrevShareEvent {
    public MomentPrevMsg getPrevMsg() {
        return prevMsg;
    }

    public void setPrevMsg(MomentPrevMsg prevMsg) 
    {
        this.prevMsg = prevMsg;
    }

    private   MomentPrevMsg  prevMsg;
    public  MomentPrevShareEvent( MomentPrevMsg  momentPrevMsg){
    
        prevMsg =  momentPrevMsg;
    }
}
