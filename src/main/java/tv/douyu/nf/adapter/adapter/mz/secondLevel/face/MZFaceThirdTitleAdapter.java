/*
 * Third-title adapter that keeps the parent's selection and callback behaviour but sends yule-page
 * events for "all" and child clicks. The parent calls these report methods only when its own
 * second-level bean is non-null. That field is private to the parent, so this class keeps the same
 * bean in its own field to read the tag id.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel.face;

import android.support.v4.app.Fragment;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

public class MZFaceThirdTitleAdapter extends MZThirdTitleAdapter {

    /**
     * The same object as the bean passed to the parent constructor; assigned only in the
     * constructor.
     */
    private MZSecondLevelBean secondLevelBean2;

    public MZFaceThirdTitleAdapter(Fragment fragment, MZSecondLevelBean secondLevelBean, List<WrapperModel> data) {
        super(fragment, secondLevelBean, data);
        this.secondLevelBean2 = secondLevelBean;
    }

    public static final String TAG8 = MZFaceThirdTitleAdapter.class.getSimpleName();

    @Override
    protected void reportChildClick(int childpos, MZThirdLevelBean bean) {
        MasterLog.g(TAG8, "============CLICK_YULE_TAG_CHID===========");
        // childpos arrives already raised by one from the parent click handler, and the child id
        // goes under the key child.
        PointManager.getInstance().sendDotWithRid("click_yule_tag_chid|page_yule_live", DotUtil.buildKeyValueJson(
                "pos", String.valueOf(childpos),
                "tid", secondLevelBean2.getTagId(),
                "child", bean.getId()));
    }

    /**
     * 点击all_item 上报
     */
    @Override
    protected void reportAllClick() {
        MasterLog.g(TAG8, "============CLICK_YULE_TAG_ALL===========");
        PointManager.getInstance().sendDotWithRid("click_yule_tag_all|page_yule_live", DotUtil.buildKeyValueJson(
                new String[]{"tid", secondLevelBean2.getTagId()}));
    }
}
