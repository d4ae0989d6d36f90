/*
 * Represents one broadcast line in the chat, extending ChatBaseBean, which receives a text builder
 * at construction; the append wrappers at the end pass content to inherited ChatBaseBean methods.
 * The broadcast kind is stored as a single string code that both setType overloads write and that
 * getPictures, getType and isDisplayable read, with isDisplayable accepting only six codes. The
 * remaining fields carry sender, room, gift, horn, rank-up and noble details, some mapped to JSON
 * keys through fastjson annotations.
 */
package tv.douyu.model.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;

public class BroadcastInfo extends ChatBaseBean {

    /**
     * Integer kind codes; setType(int) turns them into strings such as "4", so they share one
     * field with the string codes below.
     */
    public static final int BROADCAST_TYPE_1 = 1;
    public static final int BROADCAST_TYPE_2 = 2;
    public static final int BROADCAST_TYPE_3 = 3;
    public static final int BROADCAST_TYPE_4 = 4;
    public static final int BROADCAST_TYPE_5 = 5;
    public static final int BROADCAST_TYPE_6 = 6;
    public static final int BROADCAST_TYPE_7 = 7;
    public static final int BROADCAST_TYPE_8 = 8;
    /**
     * String codes stored as-is in type; 1103 and 1104 are not among the codes isDisplayable
     * accepts.
     */
    public static final String BROADCAST_CODE_1101 = "1101";
    public static final String BROADCAST_CODE_1102 = "1102";
    public static final String BROADCAST_CODE_1103 = "1103";
    public static final String BROADCAST_CODE_1104 = "1104";
    public static final String BROADCAST_CODE_1105 = "1105";

    private String    type;
    private String    userName;
    private String    roomId;
    private String    roomName;
    private String    content2;
    /**
     * Starts at 0 until setMode2 is called.
     */
    private int       mode2  = 0;
    private boolean   hidden;
    private int       duration;
    private int       level;
    private GiftGlobalBean gift;
    private CategoryHornBean hornInfo;
    private String anchorName;
    private String cover;
    private CateRankUpBean rankUpInfo;

    /**
     * The builder is handed straight to ChatBaseBean; no field of this class is set here, so all
     * others keep their defaults.
     */
    public BroadcastInfo(SpannableStringBuilder spannableStringBuilder) {
        super(spannableStringBuilder);
    }

    /**
     * Returns the raw type code string, not a parsed number; getType gives the numeric form.
     */
    public String getPictures() {
        return type;
    }

    public int getMode2() {
        return mode2;
    }

    public void setMode2(int mode2) {
        this.mode2 = mode2;
    }

    public String getContent2() {
        return content2;
    }

    /**
     * Despite its name it stores into content2, the field getContent2 reads back.
     */
    public void setContent(String content2) {
        this.content2 = content2;
    }

    /**
     * Matches by exact text, so "04" or null are rejected; for example setType(4) stores "4" and
     * passes, while setType(2) stores "2" and fails, as do 3, 6, 7, 8 and codes 1103 and 1104.
     */
    public boolean isDisplayable() {
        return TextUtils.equals("1", type)
               || TextUtils.equals("4", type)
               || TextUtils.equals("5", type)
               || TextUtils.equals(BROADCAST_CODE_1101, type)
               || TextUtils.equals(BROADCAST_CODE_1102, type)
               || TextUtils.equals(BROADCAST_CODE_1105, type);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * String.valueOf keeps int and string codes comparable: setType(1102) stores "1102", equal to
     * BROADCAST_CODE_1102.
     */
    public void setType(int type) {
        this.type = String.valueOf(type);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setGift(GiftGlobalBean gift) {
        this.gift = gift;
    }

    public GiftGlobalBean getGift() {
        return gift;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public CategoryHornBean getHornInfo() {
        return hornInfo;
    }

    public void setHornInfo(CategoryHornBean hornInfo) {
        this.hornInfo = hornInfo;
    }

    public void setRankUpInfo(CateRankUpBean bean) {
        rankUpInfo = bean;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Fields from here on carry explicit JSON key names where the server key differs from the
     * field name.
     */
    @JSONField(name = "background_res")
    private int backgroundRes;
    private String es;
    private String gb;
    @JSONField(name = "gift_global")
    private GiftGlobalBean giftGlobal;
    @JSONField(name = "message_id")
    private String messageId;
    private boolean noble;
    @JSONField(name = "noble_level")
    private int nobleLevel;
    /**
     * shielded is a separate flag from hidden; each has its own setter and getter.
     */
    private boolean shielded;
    private String ts;
    private String uid;
    private String url;

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public void setGiftGlobal(GiftGlobalBean giftGlobal) {
        this.giftGlobal = giftGlobal;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isNoble() {
        return noble;
    }

    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public boolean isShielded() {
        return shielded;
    }

    /** The built broadcast line. */
    public SpannableStringBuilder getText() {
        return getContent();
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /** The type code as a number (the widgets' TYPE_* values); 0 when the code is not numeric. */
    public int getType() {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShielded(boolean shielded) {
        this.shielded = shielded;
    }

    /**
     * This and the next three methods are public names for inherited ChatBaseBean append methods
     * and pass their arguments through unchanged.
     */
    public void appendText(String text, int color) {
        appendColoredText(text, color);
    }

    public void appendImage(String alt, String url, float scale) {
        appendPicture(alt, url, scale);
    }

    public void appendIcon(Context context, String key, int resId) {
        appendImageResource(context, key, resId);
    }

    public void addImageSpan(Context context, String fullKey, String key, int resId, boolean needSuff) {
        appendTaggedImage(context, fullKey, key, resId, needSuff);
    }
}
