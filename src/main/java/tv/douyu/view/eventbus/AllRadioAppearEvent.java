/*
 * Carries a list of GiftBroadcastBean entries stored as an ArrayList; getGiftList and getList both
 * return that same stored reference, and setGiftList swaps it for another.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.util.ArrayList;

public class AllRadioAppearEvent {

    private ArrayList<GiftBroadcastBean> list;

    public AllRadioAppearEvent(ArrayList<GiftBroadcastBean> list) {
        this.list = list;
    }

    /** For a list that is not an ArrayList (the member info's box list): kept as an ArrayList. */
    public AllRadioAppearEvent(java.util.List<GiftBroadcastBean> list) {
        // An ArrayList argument is kept as the same instance, so the caller's later edits show
        // through here; any other List is copied into a new ArrayList, and a null argument makes
        // that copy throw NullPointerException.
        this.list = list instanceof ArrayList ? (ArrayList<GiftBroadcastBean>) list : new ArrayList<>(list);
    }

    public ArrayList<GiftBroadcastBean> getGiftList() {
        return list;
    }

    public void setGiftList(ArrayList<GiftBroadcastBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "AllRadioAppearEvent{" +
                "list=" + list +
                '}';
    }

    public ArrayList<GiftBroadcastBean> getList() {
        return list;
    }
}
