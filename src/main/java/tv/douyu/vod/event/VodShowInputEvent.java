/*
 * Layer event choosing an input type by int, with named constants for the default and expanded
 * forms.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 显示评论编辑控件事件
 */
public class VodShowInputEvent extends DYAbsLayerEvent {
    public static final int INPUT_TYPE_DEFAULT = 0;
    public static final int INPUT_TYPE_EXPANDED = 1;
    /**
     * Any int is accepted here; nothing limits it to the two constants.
     */
    private int inputType;

    public VodShowInputEvent(int inputType) {
        this.inputType = inputType;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
