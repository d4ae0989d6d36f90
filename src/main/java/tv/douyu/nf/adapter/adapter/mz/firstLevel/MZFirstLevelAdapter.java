/*
 * Sends the click statistic for rooms in a first-level category list, adding the category name and
 * category id from the bean given at construction. Every other hook keeps the empty body from
 * MZBaseAdapterWrapper.
 */
package tv.douyu.nf.adapter.adapter.mz.firstLevel;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;

/**
 * 一级分类界面的Adapter
 */
public class MZFirstLevelAdapter extends MZBaseAdapterWrapper {

    private static final String TAG = MZFirstLevelAdapter.class.getSimpleName();
    /**
     * Read on every room click, so it must be non-null whenever a room can be clicked.
     */
    private MZFirstLevelBean firstLevelBean;

    public MZFirstLevelAdapter(List<WrapperModel> data, MZFirstLevelBean mlFirstLevelBean) {
        super(data);
        this.firstLevelBean = mlFirstLevelBean;
    }

    @Override
    public void reportListRoomClick(String pos, Room room) {
        // Logs the whole bean under the "dev" tag before sending. String.valueOf turns a null pos
        // into the text "null" rather than failing.
        MasterLog.g("dev",firstLevelBean.toString());
        PointManager.getInstance().sendDotWithRid("click_class_hot_more_room|page_home",
                DotUtil.buildKeyValueJson("class", firstLevelBean.getName(),
                        "pos", String.valueOf(pos),
                        "rid", room.getRoom_id(),
                        "tid", firstLevelBean.getCateId()));
    }
}
