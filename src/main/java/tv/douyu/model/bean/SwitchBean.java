/*
 * Holds a set of switch values parsed by fastjson, almost all kept as Strings bound through
 * @JSONField, plus several nested objects. Callers read each value through its getter and compare
 * it as text, for example getNewGame() against SHOW_NEW_GAME_DOT or getRank() against RANK_ON. Two
 * fields carry initial values, so a payload that omits their keys leaves those defaults in place,
 * while the other fields stay null. Several Java names differ from their keys: speech becomes
 * audioSwitch, muteTimeLimit becomes audioExitTime, athenaFreq becomes sendMessageAlthenaFreq and
 * log becomes errorLogSwitch.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SwitchBean implements Serializable {
    /**
     * These are the text values newGame is compared against; because they are Strings, comparisons
     * against parsed values must use equals, not ==.
     */
    public static final String HIDE_NEW_GAME_DOT = "0";
    public static final String SHOW_NEW_GAME_DOT = "1";
    /**
     * RANK_ON holds "1", the same text as SHOW_NEW_GAME_DOT. rank has no default, so when its key
     * is missing it stays null and never equals RANK_ON.
     */
    public static final String RANK_ON = "1";

    @JSONField(name = "siteMsg")
    private String siteMsg;
    @JSONField(name = "videoSwitch")
    private String videoSwitch;
    @JSONField(name = "yumall")
    private Yumall yumall;
    @JSONField(name = "vivoADSwitch")
    private String vivoADSwitch;
    @JSONField(name = "liveHomeSwitch")
    private String liveHomeSwitch;
    /**
     * Starts as "30", so the getter returns that text unless the payload supplies its own
     * lbsRefresh value.
     */
    @JSONField(name = "lbsRefresh")
    private String lbsRefresh = "30";
    /**
     * Starts as "0", which equals HIDE_NEW_GAME_DOT, so a payload without newGame reads as the
     * hide value.
     */
    @JSONField(name = "newGame")
    private String newGame = "0";
    @JSONField(name = "rank")
    private String rank;
    /**
     * fansbadgeMaxCnt is kept as text, so any numeric use has to parse it and handle null when the
     * key is absent.
     */
    @JSONField(name = "fansbadgeMaxCnt")
    private String fansMaxCnt;
    @JSONField(name = "speech")
    private String audioSwitch;
    @JSONField(name = "muteTimeLimit")
    private String audioExitTime;
    @JSONField(name = "athenaFreq")
    private String sendMessageAlthenaFreq;
    @JSONField(name = "mgliveCate")
    private MgliveCateBean mgliveCate;
    @JSONField(name = "ownerLiveSetSwitch")
    private String ownerLiveSetSwitch;
    @JSONField(name = "expressActSwitch")
    private String expressActSwitch;
    /**
     * The three rtmp60 keys map to two nested beans and one String switch, each with its own
     * getter and setter.
     */
    @JSONField(name = "rtmp60White")
    private MomentPreWhiteBean momentPreWhiteBean;
    @JSONField(name = "rtmp60Topic")
    private MomentPreviewTopic momentPreviewTopic;
    @JSONField(name = "rtmp60WhiteSwitch")
    private String momentPreviewSwitch;
    @JSONField(name = "log")
    private String errorLogSwitch;

    public String getSendMessageAlthenaFreq() {
        return sendMessageAlthenaFreq;
    }

    public void setSendMessageAlthenaFreq(String sendMessageAlthenaFreq) {
        this.sendMessageAlthenaFreq = sendMessageAlthenaFreq;
    }

    public String getVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(String videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public String getSiteMsg() {
        return siteMsg;
    }

    public void setSiteMsg(String siteMsg) {
        this.siteMsg = siteMsg;
    }

    public String getVivoADSwitch() {
        return vivoADSwitch;
    }

    public void setVivoADSwitch(String vivoADSwitch) {
        this.vivoADSwitch = vivoADSwitch;
    }

    public String getLbsRefresh() {
        return lbsRefresh;
    }

    public void setLbsRefresh(String lbsRefresh) {
        this.lbsRefresh = lbsRefresh;
    }

    public String getLiveHomeSwitch() {
        return liveHomeSwitch;
    }

    public void setLiveHomeSwitch(String liveHomeSwitch) {
        this.liveHomeSwitch = liveHomeSwitch;
    }

    public String getNewGame() {
        return newGame;
    }

    public void setNewGame(String newGame) {
        this.newGame = newGame;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getFansMaxCnt() {
        return fansMaxCnt;
    }

    public String getAudioSwitch() {
        return audioSwitch;
    }

    public void setAudioSwitch(String audioSwitch) {
        this.audioSwitch = audioSwitch;
    }

    public void setFansMaxCnt(String fansMaxCnt) {
        this.fansMaxCnt = fansMaxCnt;
    }

    public String getAudioExitTime() {
        return audioExitTime;
    }

    public void setAudioExitTime(String audioExitTime) {
        this.audioExitTime = audioExitTime;
    }

    public Yumall getYumall() {
        return yumall;
    }

    public void setYumall(Yumall yumall) {
        this.yumall = yumall;
    }

    public MgliveCateBean getMgliveCate() {
        return mgliveCate;
    }

    public void setMgliveCate(MgliveCateBean mgliveCate) {
        this.mgliveCate = mgliveCate;
    }

    /**
     * Static nested holder for the mgliveCate object. It keeps two String lists taken from cate1
     * and cate2, which stay null when absent and are returned without copying.
     */
    public static class MgliveCateBean implements Serializable {

        @JSONField(name = "cate1")
        private List<String> cate1;
        @JSONField(name = "cate2")
        private List<String> cate2;

        public List<String> getCate1() {
            return cate1;
        }

        public void setCate1(List<String> cate1) {
            this.cate1 = cate1;
        }

        public List<String> getCate2() {
            return cate2;
        }

        public void setCate2(List<String> cate2) {
            this.cate2 = cate2;
        }

        @Override
        public String toString() {
            // Prints each list with the list's own toString, so a missing list shows as null.
            return "MgliveCateBean{"+"cate1="+cate1+", cate2="+cate2+'}';
        }
    }

    public String getOwnerLiveSetSwitch() {
        return ownerLiveSetSwitch;
    }

    public void setOwnerLiveSetSwitch(String ownerLiveSetSwitch) {
        this.ownerLiveSetSwitch = ownerLiveSetSwitch;
    }

    /**
     * Static accessor for the SHOW_NEW_GAME_DOT constant, callable without a SwitchBean instance.
     */
    public static String getShowNewGameDot() {
        return SHOW_NEW_GAME_DOT;
    }

    public String getExpressActSwitch() {
        return expressActSwitch;
    }

    public void setExpressActSwitch(String expressActSwitch) {
        this.expressActSwitch = expressActSwitch;
    }

    public MomentPreWhiteBean getMomentPreWhiteBean() {
        return momentPreWhiteBean;
    }

    public void setMomentPreWhiteBean(MomentPreWhiteBean momentPreWhiteBean) {
        this.momentPreWhiteBean = momentPreWhiteBean;
    }

    public MomentPreviewTopic getMomentPreviewTopic() {
        return momentPreviewTopic;
    }

    public void setMomentPreviewTopic(MomentPreviewTopic momentPreviewTopic) {
        this.momentPreviewTopic = momentPreviewTopic;
    }

    public String getMomentPreviewSwitch() {
        return momentPreviewSwitch;
    }

    public void setMomentPreviewSwitch(String momentPreviewSwitch) {
        this.momentPreviewSwitch = momentPreviewSwitch;
    }

    public String getErrorLogSwitch() {
        return errorLogSwitch;
    }

    public void setErrorLogSwitch(String errorLogSwitch) {
        this.errorLogSwitch = errorLogSwitch;
    }

    @Override
    public String toString() {
        // Lists most of the switches, with single quotes around String values; nested beans print
        // through their own toString, and null ones print as null.
        return "SwitchBean{"+"videoSwitch='"+videoSwitch+'\''+", siteMsg='"+siteMsg+'\''+", liveHomeSwitch='"+liveHomeSwitch+'\''+", vivoADSwitch='"+vivoADSwitch+'\''+", lbsRefresh='"+lbsRefresh+'\''+", newGame='"+newGame+'\''+", rank='"+rank+'\''+", fansMaxCnt='"+fansMaxCnt+'\''+", audioSwitch='"+audioSwitch+'\''+", audioExitTime='"+audioExitTime+'\''+", yumall="+yumall+", mgliveCate="+mgliveCate+", ownerLiveSetSwitch='"+ownerLiveSetSwitch+'\''+", expressActSwitch='"+expressActSwitch+'\''+", momentPreWhiteBean="+momentPreWhiteBean+", momentPreviewTopic="+momentPreviewTopic+", momentPreviewSwitch='"+momentPreviewSwitch+'\''+", errorLogSwitch='"+errorLogSwitch+'\''+'}';
    }

    /**
     * Declared without static, so each Yumall instance belongs to an enclosing SwitchBean
     * instance. isOpen and host are package-private text fields read through getters.
     */
    public class Yumall implements Serializable{
        @JSONField(name = "isOpen")
        String isOpen;
        @JSONField(name = "host")
        String host;


        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}
