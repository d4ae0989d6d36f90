/*
 * Sends nearby-room statistics for a second-level category page. reportNearRoomClick picks its
 * event the same way as the list adapter's room click but marks it with n_type "2".
 * reportRoomClick sends the yule nearby event with a one-based position and the tag id. Every
 * other hook stays empty from MZBaseAdapterWrapper.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;

public class MZSecondLevelNearAdapter extends MZBaseAdapterWrapper {
    private static final String TAG = MZSecondLevelNearAdapter.class.getSimpleName();

    /**
     * isTagAll picks the tag-all event only when the tag is not vertical; firstLevelBean supplies
     * cid and may be null.
     */
    private boolean isTagAll;
    private MZFirstLevelBean firstLevelBean;

    public MZSecondLevelNearAdapter(List<WrapperModel> data, MZFirstLevelBean firstLevelBean, MZSecondLevelBean secondLevelBeans, boolean isTagAll) {
        super(data);
        this.secondLevelBean = secondLevelBeans;
        this.firstLevelBean = firstLevelBean;
        this.isTagAll = isTagAll;
    }

    /**
     * 附近房间点击
     */
    @Override
    public void reportNearRoomClick(String pos, String rid) {
        // A vertical tag wins first and sends only pos and rid. Next comes isTagAll, and the
        // cate-tag event is sent last. A null secondLevelBean sends nothing.
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.g(TAG, "=============CLICK_YULE_NEAR_ROOM=============");
                PointManager.getInstance().sendDotWithRid("click_yule_near_room|page_yule_live", DotUtil.buildKeyValueJson("pos", pos,
                        "rid", rid
                ));
            } else if (isTagAll) {
                MasterLog.g(TAG, "=============CLICK_TAG_ALL_ROOM=============");
                PointManager.getInstance().sendDotWithRid("click_tag_all_room|page_live",
                        DotUtil.buildKeyValueJson(
                                "tid", secondLevelBean.getTagId(),
                                "pos", pos,
                                "rid", rid,
                                "n_type", "2")
                );

            } else {
                // The log line is written even when firstLevelBean is null and no event follows.
                MasterLog.g(TAG, "=============CLICK_CATE_TAG_ROOM=============");
                if (firstLevelBean != null) {
                    PointManager.getInstance().sendDotWithRid("click_cate_tag_room|page_live",
                            DotUtil.buildKeyValueJson("cid", firstLevelBean.getCateId(),
                                    "tid", secondLevelBean.getTagId(),
                                    "pos", pos,
                                    "rid", rid,
                                    "n_type", "2")
                    );

                }
            }
        }
    }

    @Override
    public void reportRoomClick(int position, String rid, String status) {
        MasterLog.g(TAG, "=============CLICK_YULE_NEAR_ROOM=============");
        // The index is shifted by one, so position 0 is reported as "1". secondLevelBean is read
        // without a null check, so it must be set at construction.
        PointManager.getInstance().sendDotWithRid("click_yule_near_room|page_yule_live", DotUtil.buildKeyValueJson(
                "pos", String.valueOf(position + 1),
                "rid", rid,
                "tid", secondLevelBean.getTagId()
        ));
    }
}
