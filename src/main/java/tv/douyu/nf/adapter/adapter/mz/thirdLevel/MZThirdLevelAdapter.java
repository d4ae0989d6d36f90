/*
 * Adapter for a third-level tag page that reports room clicks with both the second-level tag id
 * and the third-level id. List room clicks go to the page_live event marked n_type 1 and are
 * skipped unless both beans are set. Live room clicks go to a yule-page event. The second-level
 * bean is stored in a field inherited from the base wrapper, and the third-level bean in this
 * class's own field.
 */
package tv.douyu.nf.adapter.adapter.mz.thirdLevel;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

public class MZThirdLevelAdapter extends MZBaseAdapterWrapper {

    private MZThirdLevelBean thirdLevelBean;
    private static final String TAG=MZThirdLevelAdapter.class.getSimpleName();
    public MZThirdLevelAdapter(List<WrapperModel> data,MZSecondLevelBean secondLevelBean, MZThirdLevelBean thirdLevelBean) {
        super(data);
        this.thirdLevelBean = thirdLevelBean;
        this.secondLevelBean = secondLevelBean;
    }

    @Override
    public void reportListRoomClick(String position, Room room) {
        if (null != thirdLevelBean && null != secondLevelBean) {
            MasterLog.g(TAG,"=============onRoomClickDot CLICK_TAG_CHILD_ROOM=============");
            // n_type "1" separates list-room clicks from near-room clicks, which use the same
            // event with n_type "2".
            PointManager.getInstance().sendDotWithRid("click_tag_child_room|page_live", DotUtil.buildKeyValueJson(
                    "tid", secondLevelBean.getTagId(),
                    "chid", thirdLevelBean.getId(),
                    "pos", String.valueOf(position),
                    "rid", room.getRoom_id(),
                    "n_type","1"));
        }
    }

    @Override
    public void reportLiveRoomClick(int position, String rid) {
        // Unlike the list-room report this one has no null check, so both beans must be non-null
        // when it runs.
        MasterLog.g(TAG,"=============onFaceRoomHotClickDot CLICK_YULE_TAG_CHID_ROOM=============");
        PointManager.getInstance().sendDotWithRid("click_yule_tag_chid_room|page_yule_live", DotUtil.buildKeyValueJson(
                "pos", String.valueOf(position),
                "rid", rid,
                "tid", secondLevelBean.getTagId(),
                "chid",thirdLevelBean.getId()));
    }
}
