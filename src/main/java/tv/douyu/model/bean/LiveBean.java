/*
 * Holds one live room entry that fastjson fills from server JSON through the @JSONField key names.
 * Three values can arrive under two different keys (online and online_num, jumpUrl and jump_url,
 * isVertical and is_vertical), so each is stored in a pair of fields and its getter prefers the
 * second key whenever it is non-empty. Several setters pass text through TextUtil.sanitize before
 * storing it. startPlayActivity uses the merged getters to pick one of three screens, and equals
 * and hashCode compare rooms by id alone.
 */
package tv.douyu.model.bean;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;

public class LiveBean implements Serializable {
    public static final String NOBLE_REC_ROOM = "1"; // 豪华贵族推广房间
    public static final String NO_NOBLE_REC_ROOM = "0"; // 非豪华贵族推广房间

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    @JSONField(name = "owner_uid")
    private String ownerUid;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getRanktype() {
        return ranktype;
    }

    @Override
    public String toString() {
        // Prints the raw fields of each pair instead of the merged getter values, so the output
        // shows which JSON key actually arrived; ownerUid and cate2Name are not included.
        return "LiveBean{" +
                "isVertical2='" + isVertical2 + '\'' +
                ", online2='" + online2 + '\'' +
                ", jumpUrl2='" + jumpUrl2 + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nick='" + nick + '\'' +
                ", online='" + online + '\'' +
                ", fans='" + fans + '\'' +
                ", src='" + src + '\'' +
                ", vertical_src='" + vertical_src + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", gameName='" + gameName + '\'' +
                ", ranktype='" + ranktype + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", anchor_city='" + anchor_city + '\'' +
                ", distance='" + distance + '\'' +
                ", show_type='" + show_type + '\'' +
                ", recomType='" + recomType + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", isNobleRec='" + isNobleRec + '\'' +
                ", nobleRecNickname='" + nobleRecNickname + '\'' +
                ", rpos='" + rpos + '\'' +
                ", bigDataSrc='" + bigDataSrc + '\'' +
                ", bigDataExtre='" + bigDataExtre + '\'' +
                ", lastClosedTime='" + lastClosedTime + '\'' +
                ", showStatus='" + showStatus +
                '}';
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = TextUtil.sanitize(vertical_src);
    }

    public String getIsVertical() {
        // An empty is_vertical falls back to isVertical. For example, isVertical2 "" with
        // isVertical "1" returns "1", and isVertical2 "0" with isVertical "1" returns "0".
        if (!TextUtils.isEmpty(isVertical2)) {
            return isVertical2;
        }
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        // Writes both fields so the getter returns the new value. If only isVertical were written,
        // an earlier non-empty is_vertical would still shadow it.
        this.isVertical = isVertical;
        this.isVertical2 = isVertical;
    }

    public String getJumpUrl() {
        // Same precedence as getIsVertical: a non-empty jump_url wins over jumpUrl.
        if (!TextUtils.isEmpty(jumpUrl2)) {
            return jumpUrl2;
        }
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        // Both fields are overwritten so a stale jump_url cannot override this value in getJumpUrl
        // or in startPlayActivity.
        this.jumpUrl = jumpUrl;
        this.jumpUrl2 = jumpUrl;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = TextUtil.sanitize(gameName);
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @JSONField(name = "cate2_name")
    private String cate2Name;

    @JSONField(name = "icon_url")
    private String iconUrl;

    @JSONField(name = "is_noble_rec")
    private String isNobleRec; // 是否贵族推广房间，“1”是， “0”否

    @JSONField(name = "noble_rec_nickname")
    private String nobleRecNickname; // 贵族推广房间主播昵称

    @JSONField(name = "rpos")
    private String rpos;    //推荐位位置

    /**
     * Mapped from the JSON key "src", while the cover image field src below is mapped from
     * "room_src". The Java names and the JSON keys do not line up.
     */
    @JSONField(name = "src")
    private String bigDataSrc;

    @JSONField(name = "extra")
    private String bigDataExtre;

    // 房间ID
    @JSONField(name = "room_id")
    private String id = null;

    // 标题
    @JSONField(name = "room_name")
    private String name = null;

    // 主播昵称
    @JSONField(name = "nickname")
    private String nick = null;

    // 人气值
    @JSONField(name = "online")
    private String online = null;
    /**
     * Value from online_num; when non-empty, getOnline returns it instead of online.
     */
    @JSONField(name = "online_num")
    private String online2;

    // 粉丝数
    @JSONField(name = "fans")
    private String fans = null;

    // 封面url
    @JSONField(name = "room_src")
    private String src = null;
    /**
     * Passed directly to MobilePlayerActivity as the cover when the room is vertical.
     */
    @JSONField(name = "vertical_src")
    private String vertical_src;

    // 游戏code标示
    @JSONField(name = "cate_id")
    private String cate_id;

    @JSONField(name = "game_name")
    private String gameName;

    /**
     * 排行榜排名类型
     */
    @JSONField(name = "ranktype")
    private String ranktype;
    /**
     * Value from jump_url; when non-empty it has priority over jumpUrl in getJumpUrl.
     */
    @JSONField(name = "jump_url")
    private String jumpUrl2;
    @JSONField(name = "jumpUrl")
    private String jumpUrl;
    /**
     * isVertical key; used by getIsVertical when is_vertical is empty.
     */
    @JSONField(name = "isVertical")
    private String isVertical;

    /**
     * Value from is_vertical; when non-empty it has priority over isVertical in getIsVertical.
     */
    @JSONField(name = "is_vertical")
    private String isVertical2;

    @JSONField(name = "anchor_city")
    private String anchor_city;

    /**
     * 主播的距离
     */
    @JSONField(name = "distance")
    private String distance;

    /**
     * 直播类型,直播与点播的区分
     */
    @JSONField(name = "show_type")
    private String show_type;

    /**
     * 大数据上报，表明当前推荐类型
     */
    @JSONField(name = "recomType")
    private String recomType;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = TextUtil.sanitize(id);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = TextUtil.sanitize(name);
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = TextUtil.sanitize(nick);
    }

    public String getOnline() {
        // For example, online_num "2.3万" with online "23000" returns "2.3万"; an empty or missing
        // online_num returns online.
        if (!TextUtils.isEmpty(this.online2)) {
            return this.online2;
        }
        return this.online;
    }

    public void setOnline(final String online) {
        // Both fields receive the same sanitized value, so getOnline returns it whichever key was
        // filled before.
        this.online2 = TextUtil.sanitize(online);
        this.online = TextUtil.sanitize(online);
    }

    public String getFans() {
        return this.fans;
    }

    public void setFans(String fans) {
        this.fans = TextUtil.sanitize(fans);
    }

    public String getSrc() {
        return this.src;
    }

    public void setSrc(String src) {
        this.src = TextUtil.sanitize(src);
    }

    public String getAnchor_city() {
        return anchor_city;
    }

    public void setAnchor_city(final String anchor_city) {
        this.anchor_city = anchor_city;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getIsVertical2() {
        return isVertical2;
    }

    /**
     * Sets only is_vertical; when non-empty it shadows isVertical in getIsVertical and in
     * startPlayActivity.
     */
    public void setIsVertical2(String isVertical2) {
        this.isVertical2 = isVertical2;
    }

    public String getOnline2() {
        return online2;
    }

    /**
     * Sets only online_num and does not sanitize it; when non-empty it shadows online in
     * getOnline.
     */
    public void setOnline2(String online2) {
        this.online2 = online2;
    }

    public String getJumpUrl2() {
        return jumpUrl2;
    }

    /**
     * Sets only jump_url; when non-empty it shadows jumpUrl in getJumpUrl and in
     * startPlayActivity.
     */
    public void setJumpUrl2(String jumpUrl2) {
        this.jumpUrl2 = jumpUrl2;
    }

    /**
     * Offline: only a toast, nothing starts. Online, routing is checked in order: a non-empty
     * getJumpUrl opens the sport web room, then getIsVertical "1" opens the mobile player with the
     * vertical cover, else the landscape player. It reads the getters, so values that arrived
     * only under jump_url or is_vertical are consulted too.
     */
    public void startPlayActivity(final Activity activity) {
        // With no network the method only shows a toast and starts no screen.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
        } else {
            final Bundle args = new Bundle();
            if (!TextUtils.isEmpty(getJumpUrl())) {
                // The sport web room receives a ShareRoomInfo built from this whole bean rather
                // than only the id.
                SportRoomWebActivity.start(activity, ShareRoomInfo.getShareRoomInfo(LiveBean.this));
            } else if ("1".equals(getIsVertical())) {
                // The room id and vertical cover are read straight from the fields, while the
                // noble promotion flag and nickname are passed through their getters.
                MobilePlayerActivity.startWithNoble(activity, id, vertical_src, getIsNobleRec(), getNobleRecNickname());
            } else {
                PlayerActivity.startWithNoble(activity, id, getIsNobleRec(), getNobleRecNickname());
            }
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // LiveBean.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final LiveBean liveBean = (LiveBean) object;
        // Two beans are equal when their room ids match, whatever their other fields hold. Both
        // equals and hashCode require id to be non-null: a bean without room_id throws
        // NullPointerException when it is compared or put in a hash collection.
        return this.id.equals(liveBean.id);
    }

    @Override
    public int hashCode() {
        // Derived from id only, which keeps it consistent with equals.
        return this.id.hashCode();
    }

    public String getIsNobleRec() {
        return isNobleRec;
    }

    public void setIsNobleRec(String isNobleRec) {
        this.isNobleRec = isNobleRec;
    }

    public String getNobleRecNickname() {
        return nobleRecNickname;
    }

    public void setNobleRecNickname(String nobleRecNickname) {
        this.nobleRecNickname = nobleRecNickname;
    }

    public String getBigDataSrc() {
        return bigDataSrc;
    }

    public void setBigDataSrc(String bigDataSrc) {
        this.bigDataSrc = bigDataSrc;
    }

    public String getBigDataExtre() {
        return bigDataExtre;
    }

    public void setBigDataExtre(String bigDataExtre) {
        this.bigDataExtre = bigDataExtre;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    @JSONField(name = "last_close_time")
    private String lastClosedTime;    //最后下播时间

    public String getLastClosedTime() {
        return lastClosedTime;
    }

    public void setLastClosedTime(String lastClosedTime) {
        this.lastClosedTime = lastClosedTime;
    }

    @JSONField(name = "show_status")
    private String showStatus;    // 直播状态

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }
}
