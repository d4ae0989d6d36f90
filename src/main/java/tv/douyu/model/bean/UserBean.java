/*
 * Holds a user account's profile as parsed by fastjson. Each @JSONField name ties a JSON key to a
 * field, often under a different Java name, and fields without the annotation are matched through
 * their setters by their own names. Apart from isNoble(), which turns the is_noble string into a
 * boolean, every getter and setter just reads or writes one field. Implementing Serializable lets
 * the object go through Java serialization, and the nested UserCenterRoomBean implements it too.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

    private static final String TAG = "PlayerBean";
    /**
     * Identity keys keep their JSON names. Every String field starts null, so a key missing from
     * the response leaves its getter returning null.
     */
    @JSONField(name = "uid")
    private String uid = null;
    @JSONField(name = "username")
    private String username = null;
    @JSONField(name = "nickname")
    private String nickname = null;
    @JSONField(name = "has_room")
    private String has_room;
    @JSONField(name = "email")
    private String email = null;
    @JSONField(name = "lastlogin")
    private String lastlogin = null;
    @JSONField(name = "avatar")
    private String avatar = null;
    @JSONField(name = "token")
    private String token = null;
    /**
     * JSON key qq fills userQQ; the response must use the annotated name, not the Java name.
     */
    @JSONField(name = "qq")
    private String userQQ = null;
    /**
     * gold1 fills userGold while the plain gold key fills yu_ci below, so the two annotations must
     * not be swapped or the values trade places.
     */
    @JSONField(name = "gold1")
    private String userGold = null;
    @JSONField(name = "gold")
    private String yu_ci = null;
    @JSONField(name = "mobile_phone")
    private String userPhone = null;
    @JSONField(name = "follow")
    private String userFollow = null;

    private String current_score; //当前经验值

    /**
     * Like current_score, this has no annotation, so fastjson reaches it through setNext_score
     * under the key next_score. Both stay strings, with no numeric parsing here.
     */
    private String next_score;

    /**
     * The score key lands in the int lever, which defaults to 0, so a missing score and a score of
     * 0 read the same through getLever.
     */
    @JSONField(name = "score")
    private int lever = 0;

    private boolean isFullLever;


    private boolean isTimeOut = false;

    private String pwd = null;

    /**
     * The three sized avatars have no annotation and are set through their setters; toString
     * prints them alongside avatar.
     */
    private String avatar_big = null;
    //中等头像的地址
    private String avatar_middle = null;
    //小头像地址
    private String avatar_small = null;
    /**
     * location is parsed into a Location object rather than kept as a string.
     */
    @JSONField(name = "location")
    private Location location;
    @JSONField(name = "birthday")
    private String birthday;
    //身份
    @JSONField(name = "ident")
    private String ident = null;
    //用户认证信息
    @JSONField(name = "ident_status")
    private String ident_status = null;
    //用户邮箱认证状态
    @JSONField(name = "email_status")
    private String email_status;

    //用户手机认证状态
    @JSONField(name = "phone_status")
    private String phone_status;

    @JSONField(name = "sex")
    private String sex;

    /**
     * The nested room object is parsed into UserCenterRoomBean.
     */
    @JSONField(name = "room")
    private UserCenterRoomBean roomBean;

    public String getUserQQ() {
        return userQQ;
    }

    public void setUserQQ(String userQQ) {
        this.userQQ = userQQ;
    }

    public String getUserGold() {
        return userGold;
    }

    public void setUserGold(String userGold) {
        this.userGold = userGold;
    }

    /**
     * Returns the value of the gold JSON key, despite the getter name.
     */
    public String getYu_ci() {
        return yu_ci;
    }

    public void setYu_ci(String yu_ci) {
        this.yu_ci = yu_ci;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserFollow() {
        return userFollow;
    }

    public void setUserFollow(String userFollow) {
        this.userFollow = userFollow;
    }

    public String getCurrent_score() {

        return current_score;
    }

    public void setCurrent_score(String current_score) {
        this.current_score = current_score;
    }

    public String getNext_score() {
        return next_score;
    }

    public void setNext_score(String next_score) {
        this.next_score = next_score;
    }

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

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    public String getAvatar_big() {
        return avatar_big;
    }

    public void setAvatar_big(String avatar_big) {
        this.avatar_big = avatar_big;
    }

    public String getAvatar_middle() {
        return avatar_middle;
    }

    public void setAvatar_middle(String avatar_middle) {
        this.avatar_middle = avatar_middle;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(String avatar_small) {
        this.avatar_small = avatar_small;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone_status() {
        return phone_status;
    }

    public void setPhone_status(String phone_status) {
        this.phone_status = phone_status;
    }

    public String getEmail_status() {
        return email_status;
    }

    public void setEmail_status(String email_status) {
        this.email_status = email_status;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getIdent_status() {
        return ident_status;
    }

    public void setIdent_status(String ident_status) {
        this.ident_status = ident_status;
    }

    /**
     * Prints the identity, login, avatar and token fields under the PlayerBean label, the same
     * text as TAG. The gold, score, status, noble and room fields are not printed.
     */
    @Override
    public String toString() {
        return "PlayerBean{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", has_room='" + has_room + '\'' +
                ", email='" + email + '\'' +
                ", lastlogin='" + lastlogin + '\'' +
                ", avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                ", avatar_big='" + avatar_big + '\'' +
                ", avatar_middle='" + avatar_middle + '\'' +
                ", avatar_small='" + avatar_small + '\'' +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHas_room() {
        return has_room;
    }

    public void setHas_room(String has_room) {
        this.has_room = has_room;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public UserCenterRoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(UserCenterRoomBean roomBean) {
        this.roomBean = roomBean;
    }

    /**
     * is_noble stays a raw string here; isNoble() below gives the boolean reading.
     */
    @JSONField(name = "is_noble")
    private String isNoble;

    @JSONField(name = "noble_lv")
    private String nobleLevel;

    public String getIsNoble() {
        return isNoble;
    }

    public void setIsNoble(String isNoble) {
        this.isNoble = isNoble;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    /**
     * True only for the exact string "1". Null, "0" or "true" all give false, and TextUtils.equals
     * accepts null without throwing.
     */
    public boolean isNoble() {
        return TextUtils.equals(isNoble, "1");
    }

    //用户特权列表
    @JSONField(name = "privilegeLevelList")
    private List<Integer> privilegeLevelList;

    /**
     * Returns whatever list fastjson built, or null when privilegeLevelList was absent from the
     * JSON, so check before iterating.
     */
    public List<Integer> getPrivilegeLevelList() {
        return privilegeLevelList;
    }

    public void setPrivilegeLevelList(List<Integer> privilegeLevelList) {
        this.privilegeLevelList = privilegeLevelList;
    }

    //是否通过第三方注册
    @JSONField(name = "is_reg_by_third")
    private String isRegByThird;

    /**
     * Returns the raw is_reg_by_third string. Unlike isNoble there is no boolean helper, so
     * callers compare the text themselves.
     */
    public String getIsRegByThird() {
        return isRegByThird;
    }

    public void setIsRegByThird(String isRegByThird) {
        this.isRegByThird = isRegByThird;
    }
}
