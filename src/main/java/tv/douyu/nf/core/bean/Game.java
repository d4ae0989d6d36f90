/*
 * Game category bean filled through setters and passed between Android components as a Parcelable.
 * Of its 32 fields, 29 are Strings kept as received and three are ints: count_ios, is_childs and
 * count. getTag_name returns tag_name passed through TextClean.stripHtml, and equals compares two
 * games by that result alone. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, and CREATOR links them so the platform can rebuild a Game from a Parcel or
 * Bundle.
 */
package tv.douyu.nf.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import tv.douyu.nf.core.utils.TextClean;

public class Game implements Parcelable {
    /**
     * Numeric-looking values such as rank_score, nums and night_rank_score are Strings, so parse
     * them before comparing: as text "9" sorts after "10".
     */
    private String rank_score;
    private String small_icon_url;
    private String push_ios;
    private int count_ios;
    private String icon_name;
    private String orderdisplay;
    private String push_home;
    /**
     * An int here, while BtViewPagerModel.isChilds is a String, so copying between the two needs a
     * conversion.
     */
    private int is_childs;
    private String is_del;
    /**
     * tag_id plays no part in equality; two entries with the same tag_id but different cleaned
     * names are unequal.
     */
    private String tag_id;
    private String is_game_cate;
    private String nums;
    private String icon_url;
    /**
     * Stored raw: toString and writeToParcel use this value, while getTag_name and equals see only
     * the cleaned form.
     */
    private String tag_name;
    private int count;
    private String small_icon_name;
    private String cate_id;
    private String url;
    private String pic_name;
    private String night_rank_score;
    private String short_name;
    private String push_vertical_screen;
    private String broadcast_limit;
    private String is_relate;
    private String pic_url;
    private String push_qqapp;
    private String pic_name2;
    private String game_src;
    private String online_room;
    private String push_nearby;
    private String vodd_cateids;
    private String pic_url2;

    public String getGame_src() {
        return game_src;
    }

    public void setGame_src(String game_src) {
        this.game_src = game_src;
    }

    public String getOnline_room() {
        return online_room;
    }

    public void setOnline_room(String online_room) {
        this.online_room = online_room;
    }

    public String getRank_score() {
        return rank_score;
    }

    public void setRank_score(String rank_score) {
        this.rank_score = rank_score;
    }

    public String getSmall_icon_url() {
        return small_icon_url;
    }

    public void setSmall_icon_url(String small_icon_url) {
        this.small_icon_url = small_icon_url;
    }

    public String getPush_ios() {
        return push_ios;
    }

    public void setPush_ios(String push_ios) {
        this.push_ios = push_ios;
    }

    public int getCount_ios() {
        return count_ios;
    }

    public void setCount_ios(int count_ios) {
        this.count_ios = count_ios;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getOrderdisplay() {
        return orderdisplay;
    }

    public void setOrderdisplay(String orderdisplay) {
        this.orderdisplay = orderdisplay;
    }

    public String getPush_home() {
        return push_home;
    }

    public void setPush_home(String push_home) {
        this.push_home = push_home;
    }

    public int getIs_childs() {
        return is_childs;
    }

    public void setIs_childs(int is_childs) {
        this.is_childs = is_childs;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getIs_game_cate() {
        return is_game_cate;
    }

    public void setIs_game_cate(String is_game_cate) {
        this.is_game_cate = is_game_cate;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * Cleans on every call instead of in the setter, so the raw text still reaches the Parcel and
     * survives a round trip unchanged.
     */
    public String getTag_name() {
        return TextClean.stripHtml(tag_name);
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSmall_icon_name() {
        return small_icon_name;
    }

    public void setSmall_icon_name(String small_icon_name) {
        this.small_icon_name = small_icon_name;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic_name() {
        return pic_name;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public String getNight_rank_score() {
        return night_rank_score;
    }

    public void setNight_rank_score(String night_rank_score) {
        this.night_rank_score = night_rank_score;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }

    public String getBroadcast_limit() {
        return broadcast_limit;
    }

    public void setBroadcast_limit(String broadcast_limit) {
        this.broadcast_limit = broadcast_limit;
    }

    public String getIs_relate() {
        return is_relate;
    }

    public void setIs_relate(String is_relate) {
        this.is_relate = is_relate;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPush_qqapp() {
        return push_qqapp;
    }

    public void setPush_qqapp(String push_qqapp) {
        this.push_qqapp = push_qqapp;
    }

    public String getPic_name2() {
        return pic_name2;
    }

    public void setPic_name2(String pic_name2) {
        this.pic_name2 = pic_name2;
    }

    public String getVodd_cateids() {
        return vodd_cateids;
    }

    public void setVodd_cateids(String vodd_cateids) {
        this.vodd_cateids = vodd_cateids;
    }

    public String getPic_url2() {
        return pic_url2;
    }

    public void setPic_url2(String pic_url2) {
        this.pic_url2 = pic_url2;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores every field but the cleaned tag name: two games with different tag_id
        // and url but the same name after stripHtml are equal, and if both cleaned names are null
        // TextUtils.equals counts them as equal too.
        return !(obj == null) && TextUtils.equals(((Game) obj).getTag_name(), getTag_name());
    }

    @Override
    public String toString() {
        // Shows the raw tag_name, not what getTag_name returns, so a log line may differ from what
        // equals compares.
        return "Game{" +
                "rank_score='" + rank_score + '\'' +
                ", small_icon_url='" + small_icon_url + '\'' +
                ", push_ios='" + push_ios + '\'' +
                ", count_ios=" + count_ios +
                ", icon_name='" + icon_name + '\'' +
                ", orderdisplay='" + orderdisplay + '\'' +
                ", push_home='" + push_home + '\'' +
                ", is_childs=" + is_childs +
                ", is_del='" + is_del + '\'' +
                ", tag_id='" + tag_id + '\'' +
                ", is_game_cate='" + is_game_cate + '\'' +
                ", nums='" + nums + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", tag_name='" + tag_name + '\'' +
                ", count=" + count +
                ", small_icon_name='" + small_icon_name + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", url='" + url + '\'' +
                ", pic_name='" + pic_name + '\'' +
                ", night_rank_score='" + night_rank_score + '\'' +
                ", short_name='" + short_name + '\'' +
                ", push_vertical_screen='" + push_vertical_screen + '\'' +
                ", broadcast_limit='" + broadcast_limit + '\'' +
                ", is_relate='" + is_relate + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", push_qqapp='" + push_qqapp + '\'' +
                ", pic_name2='" + pic_name2 + '\'' +
                ", game_src='" + game_src + '\'' +
                ", online_room='" + online_room + '\'' +
                ", push_nearby='" + push_nearby + '\'' +
                ", vodd_cateids='" + vodd_cateids + '\'' +
                ", pic_url2='" + pic_url2 + '\'' +
                '}';
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this
     * explicit one keeps new Game() available for setter-based filling.
     */
    public Game() {
    }

    /**
     * push_nearby is parceled 30th of 32, between online_room and vodd_cateids; keep that slot in
     * both parcel methods if these accessors move.
     */
    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor reads the 32 fields back in
        // exactly this sequence. Adding a field means putting its write and its read at the same
        // position in both methods; a gap or swap shifts every later value, and pairing writeInt
        // with readString misreads the rest of the Parcel.
        dest.writeString(this.rank_score);
        dest.writeString(this.small_icon_url);
        dest.writeString(this.push_ios);
        // count_ios, is_childs and count use writeInt to match their int type; every other field
        // uses writeString, which also accepts null.
        dest.writeInt(this.count_ios);
        dest.writeString(this.icon_name);
        dest.writeString(this.orderdisplay);
        dest.writeString(this.push_home);
        dest.writeInt(this.is_childs);
        dest.writeString(this.is_del);
        dest.writeString(this.tag_id);
        dest.writeString(this.is_game_cate);
        dest.writeString(this.nums);
        dest.writeString(this.icon_url);
        dest.writeString(this.tag_name);
        // count is the 15th value, right after tag_name; its readInt sits at the same place in the
        // constructor.
        dest.writeInt(this.count);
        dest.writeString(this.small_icon_name);
        dest.writeString(this.cate_id);
        dest.writeString(this.url);
        dest.writeString(this.pic_name);
        dest.writeString(this.night_rank_score);
        dest.writeString(this.short_name);
        dest.writeString(this.push_vertical_screen);
        dest.writeString(this.broadcast_limit);
        dest.writeString(this.is_relate);
        dest.writeString(this.pic_url);
        dest.writeString(this.push_qqapp);
        dest.writeString(this.pic_name2);
        dest.writeString(this.game_src);
        dest.writeString(this.online_room);
        dest.writeString(this.push_nearby);
        dest.writeString(this.vodd_cateids);
        // pic_url2 is the last value; any field appended after it must also be read last.
        dest.writeString(this.pic_url2);
    }

    /**
     * Reads back in writeToParcel's order; readString returns null for strings written as null, so
     * unset fields stay null after the round trip. Protected, so outside code unparcels through
     * CREATOR.
     */
    protected Game(Parcel in) {
        this.rank_score = in.readString();
        this.small_icon_url = in.readString();
        this.push_ios = in.readString();
        this.count_ios = in.readInt();
        this.icon_name = in.readString();
        this.orderdisplay = in.readString();
        this.push_home = in.readString();
        this.is_childs = in.readInt();
        this.is_del = in.readString();
        this.tag_id = in.readString();
        this.is_game_cate = in.readString();
        this.nums = in.readString();
        this.icon_url = in.readString();
        this.tag_name = in.readString();
        this.count = in.readInt();
        this.small_icon_name = in.readString();
        this.cate_id = in.readString();
        this.url = in.readString();
        this.pic_name = in.readString();
        this.night_rank_score = in.readString();
        this.short_name = in.readString();
        this.push_vertical_screen = in.readString();
        this.broadcast_limit = in.readString();
        this.is_relate = in.readString();
        this.pic_url = in.readString();
        this.push_qqapp = in.readString();
        this.pic_name2 = in.readString();
        this.game_src = in.readString();
        this.online_room = in.readString();
        this.push_nearby = in.readString();
        this.vodd_cateids = in.readString();
        this.pic_url2 = in.readString();
    }

    /**
     * Android's unparceling finds this public static field by the name CREATOR; renaming it or
     * making it non-public stops Game being read back from a Parcel or Bundle.
     */
    public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the 32 values in write order.
            return new Game(source);
        }

        @Override
        public Game[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill, used when
            // Game arrays are unparceled.
            return new Game[size];
        }
    };
}
