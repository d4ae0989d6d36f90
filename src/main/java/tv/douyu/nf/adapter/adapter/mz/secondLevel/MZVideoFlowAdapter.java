/*
 * Video flow adapter whose recommended-video tap report is tagged with the second-level bean's
 * name and tag id. That bean is an inherited field that callers fill through the setter, since the
 * constructor takes only the item list.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;

public class MZVideoFlowAdapter extends MZBaseAdapterWrapper {
    public MZVideoFlowAdapter(List<WrapperModel> data) {
        super(data);
    }

    @Override
    public void reportRecoVideoTap(String type, String n_type, String rid, String vid) {
        // The n_type argument is sent as pos, and type and rid are not included; secondLevelBean
        // must be set before any tap is reported.
        PointManager.getInstance().sendDotWithRid("click_tag_all_svideo|page_live", DotUtil.buildKeyValueJson(
                "class", secondLevelBean.getName(),
                "pos", String.valueOf(n_type),
                "tid", secondLevelBean.getTagId(),
                "vid", vid));
    }

    public MZSecondLevelBean getSecondLevelBean() {
        return secondLevelBean;
    }

    public void setSecondLevelBean(MZSecondLevelBean secondLevelBean) {
        this.secondLevelBean = secondLevelBean;
    }
}
