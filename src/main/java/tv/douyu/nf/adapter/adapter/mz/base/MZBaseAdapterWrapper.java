/*
 * Gives every reporting, paging and refresh hook that MZBaseAdapter declares an empty body.
 * Subclasses extend this class and override only the events they actually report, and any hook
 * they leave alone does nothing. A subclass override that calls super on one of these hooks
 * therefore adds nothing beyond its own statistics call.
 */
package tv.douyu.nf.adapter.adapter.mz.base;

import com.dy.live.bean.LiveGamePromotionBean;

import java.util.List;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;

public class MZBaseAdapterWrapper extends MZBaseAdapter {
    /**
     * The item list is passed straight to MZBaseAdapter; this class keeps no state of its own.
     */
    public MZBaseAdapterWrapper(List<WrapperModel> data) {
        super(data);
    }

    @Override
    public void reportSliderExposure(String pos) {
    }

    @Override
    public void reportSliderClick(String pos) {
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageEnd() {

    }

    /**
     * Both recommended-video hooks take the same five values, and subclasses send them as event
     * fields.
     */
    @Override
    public void reportRecoVideoExposure(String pos, String vid, String rt, String rpos, String sub_rt) {

    }

    @Override
    public void reportRecoVideoClick(String pos, String vid, String rt, String rpos, String sub_rt) {

    }

    @Override
    public void reportGameExposure(LiveGamePromotionBean promotionBean) {

    }

    @Override
    public void reportGameBannerClick(LiveGamePromotionBean promotionBean) {

    }

    @Override
    public void reportGameIconClick(LiveGamePromotionBean promotionBean) {

    }

    @Override
    public void reportGameOpenClick(LiveGamePromotionBean promotionBean) {

    }

    @Override
    public void reportGameClick(String pos, LiveGamePromotionBean promotionBean) {

    }

    @Override
    public void reportVideoClick(int position, String vid) {

    }

    @Override
    public void reportLiveRoomClick(int position, String rid) {

    }

    /**
     * The third argument is named fans_num here, while a subclass override may name and report it
     * differently.
     */
    @Override
    public void reportRoomClick(int position, String rid, String fans_num) {

    }

    @Override
    public void reportNearRoomClick(String pos, String rid) {

    }

    @Override
    public void reportListRoomClick(String pos, Room room) {
    }

    @Override
    public void reportRecoVideoTap(String pos, String vid, String rt, String rpos) {

    }

    /**
     * refresh and loadMore are empty here as well, so a list built on this class reloads or pages
     * only if a subclass supplies these.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void loadMore() {
    }
}
