/*
 * Reuses the second-level room list adapter but reports list room clicks under a separate event on
 * the yule live page. The report carries the position, the room id and the inherited second-level
 * bean's tag id.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel.face;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZSecondLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;

public class MZFaceSecondLevelAdapter extends MZSecondLevelAdapter {

    public MZFaceSecondLevelAdapter(List<WrapperModel> data, MZFirstLevelBean firstLevelBean, MZSecondLevelBean secondLevelBean, boolean isFromSmallGame) {
        super(data, firstLevelBean, secondLevelBean, isFromSmallGame);
    }

    private static final String TAG = MZFaceSecondLevelAdapter.class.getSimpleName();

    @Override
    public void reportListRoomClick(String position, Room room) {
        // With no second-level bean, nothing is logged or sent, so an adapter built with a null
        // bean reports no room clicks.
        if (null != secondLevelBean) {
            MasterLog.g(TAG, "=============11 CLICK_YULE_TAG_ALL_ROOM=============");
            PointManager.getInstance().sendDotWithRid("click_yule_tag_all_room|page_yule_live", DotUtil.buildKeyValueJson(
                    "pos", position,
                    "rid", room.getRoom_id(),
                    "tid", secondLevelBean.getTagId()));
        }
    }
}
