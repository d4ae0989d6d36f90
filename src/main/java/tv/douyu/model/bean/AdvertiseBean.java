/*
 * Models one ad as returned in JSON, with fastjson mapping the short keys onto public fields.
 * Extra settings arrive as a nested JSON string in ec. The helper methods re-parse ec on each call
 * to read orientation, game data and background-ad timing, and parseEcInfo copies the game fields
 * into plain fields. Tracking URL lists likewise arrive as JSON array strings and are parsed on
 * demand. setLink splits a combined link into the link and showUrl fields.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;

public class AdvertiseBean implements Serializable {
    @JSONField(name = "showtime")
    public String showtime = "3";
    @JSONField(name = "linktype")
    public String linkType = "0";

    /**
     * Maps each ad slot to its position id string. The ids are not in declaration order, so read
     * them with getValue rather than deriving them from ordinal().
     */
    public enum Position {

        Splash("800001"),
        Home_Reco_1("800002"),
        Home_Reco_2("800003"),
        Home_Game("800004"),
        Home_Entertainment("800005"),
        Home_OutDoor("800006"),
        Home_Mobile("800015"),
        Live_1("800007"),
        Live_2("800008"),
        Live_3("800009"),
        Follow("800010"),
        UserCenter("800011"),
        PlayerRoom("800012"),
        Recharge("800013"),
        GameCenter("800014"),
        VideoCommendAd1("800016"),
        VideoCommendAd2("800017"),
        GameCate("800019"),
        Mobile("800020"),
        FaceRank("800021"),
        CHANNEL_HOME_RECO_2("800022"),
        CHANNEL_HOME_RECO_3("800023"),
        CHANNEL_ENTERTAINMENT_1("800028"),
        CHANNEL_ENTERTAINMENT_2("800024"),
        CHANNEL_ENTERTAINMENT_3("800025"),
        CHANNEL_GAME_1("800029"),
        CHANNEL_GAME_2("800026"),
        CHANNEL_GAME_3("800027");

        private String value;

        Position(String position) {
            this.value = position;
        }

        public String getValue() {
            return value;
        }
    }

    @JSONField(name = "adtype")
    public int adtype = 0;

    @JSONField(name = "c_track_url")
    public String c_track_url;

    @JSONField(name = "isthird")
    public int isthird = 0;

    @JSONField(name = "i_track_url")
    public String i_track_url;

    @JSONField(name = "adid")
    public String id;
    @JSONField(name = "posid")
    public String posid;
    @JSONField(name = "proid")
    public String proid;
    @JSONField(name = "proname")
    public String name;
    @JSONField(name = "link")
    public String link;
    /**
     * The url field is filled from the srcid key, not from a key named url.
     */
    @JSONField(name = "srcid")
    public String url;
    @JSONField(name = "ec")
    public String ec;
    @JSONField(name = "ext")
    public String ext;

    /**
     * These fields have no JSON mapping here; parseEcInfo fills them from ec, and getGameid also
     * sets game_id.
     */
    public String aname;
    public String game_id;//游戏id
    public String apk_package;//游戏pkg
    public String cid;
    public String cname;//游戏category name
    public String icon_small;


    private boolean isFromGameCenter = false;

    public boolean isFromGameCenter() {
        return isFromGameCenter;
    }

    public void setFromGameCenter(boolean fromGameCenter) {
        isFromGameCenter = fromGameCenter;
    }

    public String showUrl;

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the name after TextUtil.toPlainText, so the stored value is the converted text, not
     * the raw argument.
     */
    public void setName(String name) {
        this.name = TextUtil.toPlainText(name);
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        MasterLog.c("cici", "AdvertiseBean link: " + link);
        if (!TextUtils.isEmpty(link)) {
            if (link.contains("@dy_url@")) {
                String[] s = link.split("@dy_url@");
                if (s != null && s.length == 1) {
                    this.link = s[0];
                } else if (s != null && s.length > 1) {
                    this.link = s[0];
                    showUrl = s[1];
                }
            } else {
                this.link = link;
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    /**
     * Returns "0" when ec does not parse to an object; otherwise it returns the is_vertical value,
     * which is null if the key is missing.
     */
    public String getIsVertical() {
        JSONObject jsonObject = JSON.parseObject(ec);
        return jsonObject == null ? "0" : jsonObject.getString("is_vertical");
    }

    /**
     * Also stores the appid value in game_id as a side effect.
     */
    public String getGameid() {
        JSONObject jsonObject = JSON.parseObject(ec);
        if (jsonObject == null) {
            return "";
        } else {
            game_id = jsonObject.getString("appid");
            return game_id;
        }
    }

    /**
     * Leaves all six fields untouched when ec does not parse to an object; any key absent from ec
     * sets its field to null.
     */
    public void parseEcInfo() {
        JSONObject jsonObject = JSON.parseObject(ec);
        if (jsonObject != null) {
            aname = jsonObject.getString("aname");
            game_id = jsonObject.getString("appid");
            apk_package = jsonObject.getString("pname");
            icon_small = jsonObject.getString("icon");
            cid = jsonObject.getString("cid");
            cname = jsonObject.getString("cname");
        }
    }

    /**
     * Parses the JSON array string into a list. It returns null when the field is null or the text
     * fails to parse, so callers must null-check the result.
     */
    public List<String> getDisplayUrl() {
        if (i_track_url != null) {
            try {
                return JSONArray.parseArray(i_track_url, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<String> getClickUrl() {
        if (c_track_url != null) {
            try {
                return JSONArray.parseArray(c_track_url, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * True only when ec has delay_ad equal to the string "1"; a missing key or any other value
     * gives false.
     */
    public boolean supportBackgroundAd() {
        JSONObject jsonObject = JSON.parseObject(ec);
        if (jsonObject != null && jsonObject.containsKey("delay_ad")) {
            return TextUtils.equals(jsonObject.getString("delay_ad"), "1");
        }
        return false;
    }

    /**
     * Returns 0 when ec lacks cd; otherwise it returns the value as NumberUtils.parseLong reads
     * it.
     */
    public long getBackgroundAdCD() {
        JSONObject jsonObject = JSON.parseObject(ec);
        if (jsonObject != null && jsonObject.containsKey("cd")) {
            return NumberUtils.parseLong(jsonObject.getString("cd"));
        }
        return 0;
    }

    /**
     * Follows the same pattern as getBackgroundAdCD, reading duration as an int.
     */
    public int getBackgroundAdShowTime() {
        JSONObject jsonObject = JSON.parseObject(ec);
        if (jsonObject != null && jsonObject.containsKey("duration")) {
            return NumberUtils.parseInt(jsonObject.getString("duration"));
        }
        return 0;
    }


    /**
     * Lists the JSON-mapped fields plus isFromGameCenter and showUrl; adtype and the ec-derived
     * fields are not included.
     */
    @Override
    public String toString() {
        return "AdvertiseBean{" +
                "c_track_url='" + c_track_url + '\'' +
                ", id='" + id + '\'' +
                ", posid='" + posid + '\'' +
                ", proid='" + proid + '\'' +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", url='" + url + '\'' +
                ", showtime='" + showtime + '\'' +
                ", linkType='" + linkType + '\'' +
                ", ec='" + ec + '\'' +
                ", i_track_url='" + i_track_url + '\'' +
                ", isthird='" + isthird + '\'' +
                ", ext='" + ext + '\'' +
                ", isFromGameCenter=" + isFromGameCenter +
                ", showUrl='" + showUrl + '\'' +
                '}';
    }
}
