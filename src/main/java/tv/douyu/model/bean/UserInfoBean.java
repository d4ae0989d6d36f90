/*
 * Carries the display details of one chat user. copyFrom, or setDanmuUserInfo which calls it,
 * fills the core fields from the danmaku library's UserInfoBean, while a second block of fields
 * takes JSON keys such as user_id and danmu_content. The core getters pass values through orEmpty
 * and so return "" instead of null; the JSON-block and extra getters return raw values that may be
 * null. Several look-alike fields sit side by side, such as name, nickName and nickname, or medal
 * and gt, and each is written separately.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.MedalInfoManager;
import tv.douyu.misc.util.NumberUtils;

public class UserInfoBean {

    /**
     * Core chat fields. Their getters pass them through orEmpty, but toString prints them raw, so
     * a null appears there as the text null.
     */
    private String level;
    private String name;
    private String userUrl;
    private String medal;
    private String pg;
    private String rg;
    private String bg;
    private String uid;
    private String cid;
    private String myRoomRg;
    private String myRoomPg;
    /**
     * Raw flag. isNoble() treats only the exact string "1" as true and null as false.
     */
    private String isNoble;

    /**
     * copyFrom does not fill lever or isFullLever; only their setters change them.
     */
    public int getLever() {
        return lever;
    }

    public void setLever(int lever) {
        this.lever = lever;
    }

    public boolean isFullLever() {
        return isFullLever;
    }

    public void setFullLever(boolean fullLever) {
        isFullLever = fullLever;
    }

    private int lever;

    private boolean isFullLever = false;

    /**
     * copyFrom fills this from the danmaku user's extraA string through NumberUtils.parseInt.
     */
    private int fromType;

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Set only through setContent; copyFrom leaves it unchanged.
     */
    private String content;

    public boolean isNoble() {
        return TextUtils.equals(isNoble, "1");
    }

    public void setIsNoble(String isNoble) {
        this.isNoble = isNoble;
    }

    public String getIsNoble() {
        return isNoble;
    }

    /**
     * Another entry point to copyFrom, with identical effect.
     */
    public void setDanmuUserInfo(com.evmeto.lib.xdanmuku.bean.UserInfoBean danmakuUser) {
        copyFrom(danmakuUser);
    }

    /**
     * Overwrites eleven values from danmakuUser: userUrl, cid, uid, level, name, pg, rg, bg,
     * medal, contentType and fromType. content, isNoble, lever and the JSON block below keep their
     * values. A null danmakuUser throws NullPointerException at the first getter call.
     */
    public void copyFrom(com.evmeto.lib.xdanmuku.bean.UserInfoBean danmakuUser) {
        // The url is built from the source's ic and uid through AvatarUrlManager, not copied.
        setUserUrl(AvatarUrlManager.getInstance().buildAvatarUrl(danmakuUser.getIc(), danmakuUser.getUid()));
        setCid(danmakuUser.getCid());
        setUid(danmakuUser.getUid());
        setLevel(danmakuUser.getLevel());
        // The source's getNickName fills name; the nickName and nickname fields of this class stay
        // untouched.
        setName(danmakuUser.getNickName());
        setPg(danmakuUser.getPg());
        setRg(danmakuUser.getRg());
        setBg(danmakuUser.getBg());
        // The source's gt value goes through setMedal, so medal holds the lookup result and this
        // class's gt field is not set.
        setMedal(danmakuUser.getGt());
        // ct becomes contentType; the separate ct field is not set.
        setContentType(danmakuUser.getCt());
        setFromType(NumberUtils.parseInt(danmakuUser.getExtraA()));
    }

    public String getExtraP() {
        return extraP;
    }

    public void setExtraP(String extraP) {
        this.extraP = extraP;
    }

    private String extraP;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    private String contentType;

    /**
     * Null and "" both come back as "", so getUid never returns null. For example, a bean that was
     * never copied gives "".
     */
    public String getUid() {
        return orEmpty(uid);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return orEmpty(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMyRoomRg() {
        return orEmpty(myRoomRg);
    }

    public void setMyRoomRg(String myRoomRg) {
        this.myRoomRg = myRoomRg;
    }

    public String getMyRoomPg() {
        return orEmpty(myRoomPg);
    }

    public void setMyRoomPg(String myRoomPg) {
        this.myRoomPg = myRoomPg;
    }

    public String getBg() {
        return orEmpty(bg);
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getPg() {
        return orEmpty(pg);
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRgValue() {
        return orEmpty(rg);
    }

    /**
     * Delegates to getRgValue, so both names return the same orEmpty value.
     */
    public String getRg() {
        return getRgValue();
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getMedal() {
        return orEmpty(medal);
    }

    public void setMedal(String medal) {
        // Stores MedalInfoManager's lookup for the given value rather than the value itself,
        // passing SoraApplication.getInstance() into that call. getMedal then turns a null or
        // empty lookup result into "".
        this.medal = MedalInfoManager.getInstance(SoraApplication.getInstance()).getMedalInfo(medal);
    }


    public String getLevel() {
        return orEmpty(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return orEmpty(name);
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getUserUrl() {
        return orEmpty(userUrl);
    }

    public void setUserUrl(String userurl) {
        this.userUrl = userurl;
    }

    private String extraR;
    private String extraT;
    private String extraS;

    public String getExtraR() {
        return extraR;
    }

    public void setExtraR(String extraR) {
        this.extraR = extraR;
    }

    public String getExtraS() {
        return extraS;
    }

    public void setExtraS(String extraS) {
        this.extraS = extraS;
    }

    public String getExtraT() {
        return extraT;
    }

    public void setExtraT(String extraT) {
        this.extraT = extraT;
    }

    /**
     * Only null and "" are replaced; a whitespace-only string such as " " is returned unchanged.
     */
    private String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Reads the raw fields, not the orEmpty getters, and labels medal as gt and contentType as ct
     * in the output.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "level='" + level + '\'' +
                ", name='" + name + '\'' +
                ", userurl='" + userUrl + '\'' +
                ", gt='" + medal + '\'' +
                ", pg='" + pg + '\'' +
                ", rg='" + rg + '\'' +
                ", bg='" + bg + '\'' +
                ", uid='" + uid + '\'' +
                ", cid='" + cid + '\'' +
                ", fromType=" + fromType +
                ", myRoomPg='" + myRoomPg + '\'' +
                ", myRoomRg='" + myRoomRg + '\'' +
                ", content='" + content + '\'' +
                ", ct='" + contentType + '\'' +
                '}';
    }

    /**
     * From here on the fields are plain holders. Annotated ones take the named JSON key, the rest
     * match by their own names, and none pass through orEmpty.
     */
    private String avatar;
    @JSONField(name = "change_level")
    private boolean changeLevel;
    /**
     * Separate from contentType: copyFrom fills contentType, while ct is set only through setCt.
     */
    private String ct;
    @JSONField(name = "current_player_group")
    private String currentPlayerGroup;
    @JSONField(name = "current_room_group")
    private String currentRoomGroup;
    @JSONField(name = "danmu_content")
    private String danmuContent;
    @JSONField(name = "danmu_id")
    private String danmuId;
    private String extra;
    @JSONField(name = "fans_level")
    private String fansLevel;
    @JSONField(name = "fans_name")
    private String fansName;
    /**
     * Separate from medal: copyFrom's gt value goes to medal, and this field changes only through
     * setGt.
     */
    private String gt;
    private String ic;
    @JSONField(name = "medal_level")
    private String medalLevel;
    private String ne;
    /**
     * nick_name fills nickName, while nickname matches its own key. name above is a third field,
     * and it is the one copyFrom fills.
     */
    @JSONField(name = "nick_name")
    private String nickName;
    private String nickname;
    private String nl;
    /**
     * noble_level is stored as a string. It does not affect isNoble(), which reads only isNoble.
     */
    @JSONField(name = "noble_level")
    private String nobleLevel;
    @JSONField(name = "player_group")
    private String playerGroup;
    @JSONField(name = "room_group")
    private String roomGroup;
    @JSONField(name = "room_id")
    private String roomId;
    /**
     * Read by isSuperAdminVisible and set only through setSahf.
     */
    private String sahf;
    private String sex;
    @JSONField(name = "show_super_icon")
    private boolean showSuperIcon;
    /**
     * source and userType are the only int fields in this block.
     */
    private int source;
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "user_type")
    private int userType;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isChangeLevel() {
        return changeLevel;
    }

    public void setCurrentPlayerGroup(String currentPlayerGroup) {
        this.currentPlayerGroup = currentPlayerGroup;
    }

    public void setCurrentRoomGroup(String currentRoomGroup) {
        this.currentRoomGroup = currentRoomGroup;
    }

    public String getDanmuContent() {
        return danmuContent;
    }

    public String getDanmuId() {
        return danmuId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFansLevel() {
        return fansLevel;
    }

    public String getFansName() {
        return fansName;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getMedalLevel() {
        return medalLevel;
    }

    public void setNe(String ne) {
        this.ne = ne;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNl() {
        return nl;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public String getPlayerGroup() {
        return playerGroup;
    }

    public void setPlayerGroup(String playerGroup) {
        this.playerGroup = playerGroup;
    }

    public String getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(String roomGroup) {
        this.roomGroup = roomGroup;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isShowSuperIcon() {
        return showSuperIcon;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setChangeLevel(boolean changeLevel) {
        this.changeLevel = changeLevel;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setDanmuContent(String danmuContent) {
        this.danmuContent = danmuContent;
    }

    public void setDanmuId(String danmuId) {
        this.danmuId = danmuId;
    }

    public void setFansLevel(String fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public void setMedalLevel(String medalLevel) {
        this.medalLevel = medalLevel;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setShowSuperIcon(boolean showSuperIcon) {
        this.showSuperIcon = showSuperIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Which chat row built this info (each builder uses its own number). */
    private int msgType;
    /** 1: a click on the row opens the noble purchase instead of the profile. */
    private int clickType;
    private String title;
    private boolean useLevelIcon;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The level is an icon url rather than a level number. */
    public void setUseLevelIcon(boolean useLevelIcon) {
        this.useLevelIcon = useLevelIcon;
    }

    /** A super admin's role shows unless sahf is "1" (hidden). */
    public boolean isSuperAdminVisible() {
        // A null sahf also yields true, since TextUtils.equals treats null as unequal to "1".
        return !TextUtils.equals(sahf, "1");
    }

    public String getCt() {
        return ct;
    }

    public String getIc() {
        return ic;
    }

    public String getNickName() {
        return nickName;
    }

    /** Set for the info built from a welcome banner click. */
    private boolean fromWelcome;
    /**
     * Each of these is written only through its setter, with no conversion.
     */
    private String levelUrl;
    private String platformGroup;
    private String gender;
    private int cardType;
    private String avatarUrl;

    public void setFromWelcome(boolean fromWelcome) {
        this.fromWelcome = fromWelcome;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public void setPlatformGroup(String platformGroup) {
        this.platformGroup = platformGroup;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
