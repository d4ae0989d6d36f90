package tv.douyu.control.adapter;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.RoomBean;

/**
 * Followed rooms that are not live, in the same two-column room grid as RoomGridAdapter. The
 * adapter keeps the caller's list, so the caller adds to it and notifies.
 */
public class FollowOfflineAdapter extends RoomGridAdapter {

    public FollowOfflineAdapter(List<RoomBean> rooms) {
        super(SoraApplication.getInstance(), rooms);
    }
}
