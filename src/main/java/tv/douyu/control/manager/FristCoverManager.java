/*
 * Keeps on/off flags for first-use guide overlays in the "Frist_Cover_Content" preferences and
 * mirrors each flag in a field. At construction, initPrefs writes true for every key not yet
 * stored and then reads all keys into the fields. A fresh install therefore shows every guide
 * until a setter turns it off. Each setter updates its field and commits at once through one
 * shared editor, while getters return only the cached fields.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;

/**
 * 首次封面提示管理
 */

public class FristCoverManager {
    private SoraApplication app;
    private SharedPreferences prefs;
    /**
     * One editor is reused for every write, and each setter commits it immediately.
     */
    private SharedPreferences.Editor editor;

    /**
     * These are the stored key names. Renaming one makes its stored flag look missing, so the flag
     * reverts to true on the next start.
     */
    private static final String playLeadKey = "play_lead";
    private static final String liveOftenLeadKey = "live_often_lead";
    private static final String liveLeadKey = "live_lead";
    private static final String livePageScrollKey = "live_page_scorll";
    private static final String liveOnlongStepKey = "live_onlong_step";
    private static final String liveOnlongPortraitStepKey = "live_onlong_portrait_step";
    private static final String liveOnlongFullStepKey = "live_onlong_full_step";
    private static final String roomAuthorFirstKey = "room_author_first";

    private boolean playLead;// 视频播放引导浮层  直播视频是否显示
    private boolean liveOftenLead;// 直播页面常去栏目引导浮层
    private boolean liveLead;// 直播栏目直播点击封面视图引导浮层
    private boolean livePageScroll;// 直播页面滑动引导浮层
    private boolean liveOnlongStep;// 直播页面长按常去栏目引导浮层
    private boolean liveOnlongPortraitStep;// 竖屏状态长按全屏切换引导浮层
    private boolean liveOnlongFullStep;// 全屏状态长按退出全屏引导浮层
    private boolean unusedFlag;// 未使用
    private boolean roomAuthorFirst;// 主播观看房间引导浮层

    /**
     * Needs an application that can open preferences, since initPrefs runs before the constructor
     * returns.
     */
    public FristCoverManager(SoraApplication application) {
        this.app = application;
        initPrefs();
    }

    /**
     * Defaults must be written before readLeadFlags runs, or the false fallback there would hide
     * every guide on a fresh install. Calling this again re-reads the stored values.
     */
    public void initPrefs() {

        int openType = Context.MODE_PRIVATE;
        prefs = app.getSharedPreferences(
                "Frist_Cover_Content", openType);
        editor = prefs.edit();
        setDefaultLeadFlags();
        readLeadFlags();
    }

    /**
     * Only absent keys are set, so a guide already turned off stays off across launches.
     */
    private void setDefaultLeadFlags(){
        if (!prefs.contains(playLeadKey)) {
            setPlayLead(true);
        }

        if (!prefs.contains(liveOftenLeadKey)) {
            setLiveOftenLead(true);
        }
        if (!prefs.contains(liveLeadKey)) {
            setLiveLead(true);
        }
        if (!prefs.contains(livePageScrollKey)) {
            setLivePageScroll(true);
        }
        if (!prefs.contains(liveOnlongStepKey)) {
            setLiveOnlongStep(true);
        }
        if (!prefs.contains(liveOnlongPortraitStepKey)) {
            setLiveOnlongPortraitStep(true);
        }
        if (!prefs.contains(liveOnlongFullStepKey)) {
            setLiveOnlongFullStep(true);
        }
        if (!prefs.contains(roomAuthorFirstKey)) {
            setRoomAuthorFirst(true);
        }
    }

    /**
     * Loads every lead flag field from the stored preferences.
     */
    private void readLeadFlags() {
        // The false fallback is reached only for a key still absent after setDefaultLeadFlags.
        playLead = prefs.getBoolean(playLeadKey, false);
        liveOftenLead = prefs.getBoolean(liveOftenLeadKey, false);
        liveLead = prefs.getBoolean(liveLeadKey, false);
        livePageScroll = prefs.getBoolean(livePageScrollKey, false);
        liveOnlongStep = prefs.getBoolean(liveOnlongStepKey, false);
        liveOnlongPortraitStep = prefs.getBoolean(liveOnlongPortraitStepKey, false);
        liveOnlongFullStep = prefs.getBoolean(liveOnlongFullStepKey, false);
        roomAuthorFirst = prefs.getBoolean(roomAuthorFirstKey, false);
    }

    public boolean getLiveOnlongPortraitStep() {
        return liveOnlongPortraitStep;
    }

    /**
     * Write-through: the field and the stored key change together, so the getters and a later
     * readLeadFlags agree.
     */
    public void setLiveOnlongPortraitStep(boolean liveOnlongFirst) {
        this.liveOnlongPortraitStep = liveOnlongFirst;
        editor.putBoolean(liveOnlongPortraitStepKey, liveOnlongPortraitStep);
        editor.commit();
    }

    public boolean getLiveOnlongFullStep() {
        return liveOnlongFullStep;
    }

    public void setLiveOnlongFullStep(boolean liveOnlongStep) {
        this.liveOnlongFullStep = liveOnlongStep;
        editor.putBoolean(liveOnlongFullStepKey, liveOnlongFullStep);
        editor.commit();
    }

    public boolean getLiveOnlongStep() {
        return liveOnlongStep;
    }

    public void setLiveOnlongStep(boolean liveOnlongStep) {
        this.liveOnlongStep = liveOnlongStep;
        editor.putBoolean(liveOnlongStepKey, liveOnlongStep);
        editor.commit();
    }

    public boolean getLivePageScroll() {
        return livePageScroll;
    }

    public void setLivePageScroll(boolean livePageScroll) {
        this.livePageScroll = livePageScroll;
        editor.putBoolean(livePageScrollKey, livePageScroll);
        editor.commit();
    }

    public boolean getPlayLead() {
        return playLead;
    }

    public void setPlayLead(boolean playLead) {
        this.playLead = playLead;
        editor.putBoolean(playLeadKey, playLead);
        editor.commit();
    }

    public boolean getLiveOftenLead() {
        return liveOftenLead;
    }

    public void setLiveOftenLead(boolean liveOftenLead) {
        this.liveOftenLead = liveOftenLead;
        editor.putBoolean(liveOftenLeadKey, liveOftenLead);
        editor.commit();
    }

    /** The first-time cover over the main screen's often-watched entry: the live-often lead flag. */
    public boolean isShowCover() {
        return getLiveOftenLead();
    }

    /**
     * Same flag and key as setLiveOftenLead, under the name isShowCover reads.
     */
    public void setShowCover(boolean showCover) {
        setLiveOftenLead(showCover);
    }

    public boolean getLiveLead() {
        return liveLead;
    }

    public void setLiveLead(boolean liveLead) {
        this.liveLead = liveLead;
        editor.putBoolean(liveLeadKey, liveLead);
        editor.commit();
    }

    public boolean getRoomAuthorFirst() {
        return roomAuthorFirst;
    }

    public void setRoomAuthorFirst(boolean authorFirst) {
        this.roomAuthorFirst = authorFirst;
        editor.putBoolean(roomAuthorFirstKey, roomAuthorFirst);
        editor.commit();
    }

}
