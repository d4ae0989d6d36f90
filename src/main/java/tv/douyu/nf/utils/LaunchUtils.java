/*
 * Routes taps on banners, rooms, menus and typed links to the matching player, video, game-center
 * or category screen. Each entry point reads a link or ids from its bean, picks a target by an
 * integer or string type code, and starts that screen through the target's own start method,
 * SwitchUtil or startActivity. Several routes cast the Context to Activity and so need an Activity
 * context. openSlide and openVideo forward to the newer methods.
 */
package tv.douyu.nf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.nf.activity.mz.MZDefaultActivity;
import tv.douyu.nf.activity.mz.MZFaceActivity;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.vod.DYVodActivity;

public class LaunchUtils {

    private static final String TAG = LaunchUtils.class.getSimpleName();

    /**
     * 封面页轮播图跳转
     *
     * @param context 上下文
     * @param bean    轮播图Bean
     */
    public static void openSlideLink(Context context, RecoSlider.SlideListBean bean) {
        // A null banner does nothing.
        if (bean == null) return;
        /** 链接配置 */
        String link = bean.getLink();
        /** 链接类型 */
        int link_type = bean.getLink_type();
        // Type 0 opens a live room, 1 opens the game center with the link and title, and 2 opens
        // video on demand; any other value, or an empty link, does nothing.
        switch (link_type) {
            case 0:
                /** 直播 */
                if (!TextUtils.isEmpty(link)) {
                    /** 是否是竖屏 */
                    boolean isVerticalScreen = bean.getIsVertical() == 1;
                    // Only isVertical equal to 1 uses the mobile player with the vertical cover;
                    // any other value uses the standard player.
                    if (isVerticalScreen) {
                        MobilePlayerActivity.startPlayer(context, link, bean.getVertical_src(), true);
                    } else {
                        PlayerActivity.startPlayer(context, link);
                    }
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(link)) {
                    GameCenterActivity.startWithUrlAndTitle(context, link, bean.getTitle());
                }
                break;
            case 2:
                /** 点播 */
                if (!TextUtils.isEmpty(link)) {
                    // The cast throws ClassCastException when the context is not an Activity.
                    DYVodActivity.startVod((Activity) context, link);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点播适配方法
     */
    public static void openVodLink(Context context, String link) {
        // An empty or null link is ignored.
        if (!TextUtils.isEmpty(link)) {
            DYVodActivity.startVod((Activity) context, link);
        }
    }

    /**
     * 直播间进入
     *
     * @param context 上下文
     * @param room    播放的数据Bean
     */
    public static void openRoomPlayer(Context context, Room room) {
        Bundle args = new Bundle();
        // The bundle holds only the vertical cover, the room id and the noble-recommendation
        // fields, and it is started through SwitchUtil.startActivityNoAnim; a null room fails
        // here.
        args.putString("roomCover", room.getVertical_src());
        args.putString("roomId", room.getRoom_id());
        // 贵族推荐角标 START
        args.putString("noblePush", room.getIsNobleRec());
        args.putString("nobleRecNickname", room.getNoble_rec_nickname());
        // 贵族推荐角标 END
        SwitchUtil.startActivityNoAnim((Activity) context, MobilePlayerActivity.class, args);
    }

    public static void launchMZFirstLevel(Activity context, String title, String cateId, String pushNearby) {
        MasterLog.g(TAG, "一级菜单跳转 startMZFirstLevelFragment : cateId=" + cateId
                + " , title=" + title + " , pushNearby=" + pushNearby);
        Bundle bundle = new Bundle();
        // The first-level bean goes into the bundle as a Serializable under GET_FIRST_LEVEL and is
        // passed to MZDefaultActivity.
        bundle.putSerializable("GET_FIRST_LEVEL", new MZFirstLevelBean(pushNearby, cateId, title));
        SwitchUtil.openActivityWithBundle(context, MZDefaultActivity.class, bundle);
    }

    public static void launchMZFaceScore(Activity context, String title, String tagId, String pushNearby, boolean isVertical, Game game) {
        MasterLog.g(TAG, "二级菜单跳转 startMZFaceScoreFragment : tagId=" + tagId
                + " , title=" + title + " , pushNearby=" + pushNearby + " , isVertical=" + isVertical);
        Bundle bundle = new Bundle();
        // The second-level bean, as a Serializable, and the Game, as a Parcelable, are both put in
        // the bundle for MZFaceActivity.
        bundle.putSerializable("GET_SECOND_LEVEL", new MZSecondLevelBean(pushNearby, tagId, title, isVertical));
        bundle.putParcelable("GET_GAME", game);
        SwitchUtil.openActivityWithBundle(context, MZFaceActivity.class, bundle);
    }

    /**
     * 根据链接类型跳转
     *
     * @param context  上下文
     * @param linkType 链接类型
     * @param link     链接数据
     */
    public static void openLinkByType(Context context, String linkType, String link) {
        // An empty code does nothing, and so do unknown codes, since no branch matches them.
        if (TextUtils.isEmpty(linkType)) return;
        // Codes 1 and 6 deliberately do nothing.
        if (TextUtils.equals("1", linkType)) {
            /** 无跳转 */
        } else if (TextUtils.equals("2", linkType)) {
            // Codes 2 and 4 pass the link on without the empty check that code 3 applies.
            GameCenterActivity.startWithTitle(context, link);
        } else if (TextUtils.equals("3", linkType)) {
            /** 直播间 */
            if (!TextUtils.isEmpty(link)) {
                PlayerActivity.startPlayer(context, link);
            }
        } else if (TextUtils.equals("4", linkType)) {
            /** 点播 */
            DYVodActivity.startVod((Activity) context, link);
        } else if (TextUtils.equals("5", linkType)) {
            /** 原生 */
            context.startActivity(new Intent(context, GameCenterNativeActivity.class));
        } else if (TextUtils.equals("6", linkType)) {
            /** 无跳转 */
        }
    }

    /** Old name of openSlideLink. */
    public static void openSlide(Context context, RecoSlider.SlideListBean bean) {
        // Same behaviour as openSlideLink, including the null check.
        openSlideLink(context, bean);
    }

    /** Old name of openVodLink. */
    public static void openVideo(Context context, String link) {
        // Same behaviour as openVodLink, which ignores an empty link.
        openVodLink(context, link);
    }
}
