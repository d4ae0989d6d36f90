/*
 * Third-level adapter for the near-room list. Its one report sends near-room clicks under the same
 * child-room event the list adapter uses, with n_type 2 to tell them apart. The event is sent only
 * when both beans given to the constructor are non-null.
 */
package tv.douyu.nf.adapter.adapter.mz.thirdLevel;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

public class MZThirdLevelNearAdapter extends MZBaseAdapterWrapper {
    private static final String TAG = MZThirdLevelNearAdapter.class.getSimpleName();

    public MZThirdLevelNearAdapter(List<WrapperModel> data, MZSecondLevelBean secondLevelBean, MZThirdLevelBean thirdLevelBean) {
        super(data);
        this.secondLevelBean = secondLevelBean;
        this.thirdLevelBean = thirdLevelBean;
    }


    /**
     * Holds the third-level bean given to the constructor; only reportNearRoomClick reads it, for
     * its id.
     */
    private MZThirdLevelBean thirdLevelBean;


    @Override
    public void reportNearRoomClick(String postion, String rid) {

        // If either bean is missing, the click is dropped without logging or reporting.
        if (null != thirdLevelBean && null != secondLevelBean) {
            MasterLog.g(TAG, "=============CLICK_TAG_CHILD_ROOM=============");
            PointManager.getInstance().sendDotWithRid("click_tag_child_room|page_live", DotUtil.buildKeyValueJson(
                    "tid", secondLevelBean.getTagId(),
                    "chid", thirdLevelBean.getId(),
                    "pos", postion,
                    "rid", rid,
                    "n_type", "2"));
        }

    }

}
