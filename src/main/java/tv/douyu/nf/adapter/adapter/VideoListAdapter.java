/*
 * Reuses the MZ wrapper for a second-level video list and changes only how video taps are
 * reported. Each report carries the category name and tag id given to the constructor.
 */
package tv.douyu.nf.adapter.adapter;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;

public class VideoListAdapter extends MZBaseAdapterWrapper {

    public VideoListAdapter(List<WrapperModel> list, MZSecondLevelBean secondLevelBean) {
        super(list);
        this.secondLevelBean = secondLevelBean;
    }


    /**
     * pos is sent exactly as received, with no one-based shift, together with the video id.
     */
    @Override
    public void reportVideoClick(int position, String videoId) {
        //二级视频分类标签点击量打点
        //点击事件类型|页面分类
        //click_tag_all_video|page_live
        //class	分类名称
        //pos	位置
        //tid	分类id
        //vid	视频id

        PointManager.getInstance().sendDotWithRid("click_tag_all_video|page_live",
                DotUtil.buildKeyValueJson(
                        "class", secondLevelBean.getName(),
                        "pos", String.valueOf(position),
                        "tid", secondLevelBean.getTagId(),
                        "vid", videoId
                ));
    }
}
