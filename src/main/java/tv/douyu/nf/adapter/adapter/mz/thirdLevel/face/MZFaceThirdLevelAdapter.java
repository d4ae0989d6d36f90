/*
 * Face-page variant of the third-level adapter that sends list room clicks under a yule-page event
 * without the n_type field, while inheriting the parent's live room report. It keeps its own
 * reference to the third-level bean because the parent's field is private. Both references point
 * at the object passed to the constructor, and the report is skipped unless both beans are
 * non-null.
 */
package tv.douyu.nf.adapter.adapter.mz.thirdLevel.face;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.thirdLevel.MZThirdLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

public class MZFaceThirdLevelAdapter extends MZThirdLevelAdapter {
    private MZThirdLevelBean thirdLevelBean;
    private static final String TAG = MZFaceThirdLevelAdapter.class.getSimpleName();

    public MZFaceThirdLevelAdapter(List<WrapperModel> data, MZSecondLevelBean secondLevelBean, MZThirdLevelBean thirdLevelBean) {
        super(data, secondLevelBean, thirdLevelBean);
        this.thirdLevelBean = thirdLevelBean;
        this.secondLevelBean = secondLevelBean;
    }

    @Override
    public void reportListRoomClick(String position, Room room) {
        if (null != thirdLevelBean && null != secondLevelBean) {
            MasterLog.g(TAG, "=============CLICK_YULE_TAG_CHID_ROOM=============");
            // position is already a String, so String.valueOf returns it unchanged, except that a
            // null position becomes "null".
            PointManager.getInstance().sendDotWithRid("click_yule_tag_chid_room|page_yule_live", DotUtil.buildKeyValueJson(
                    "tid", secondLevelBean.getTagId(),
                    "chid", thirdLevelBean.getId(),
                    "pos", String.valueOf(position),
                    "rid", room.getRoom_id()));
        }
    }
}
