/*
 * Serializable holder for a game's image URL, package name, id, title and tracking type. It is
 * created either empty, to be filled by setters, or in full through the five-argument constructor.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Description :手游直播点击主播头像序列对象
 */
public class GameDownloadBean implements Serializable {
    private String imageurl;
    private String apk_package; // 游戏包名
    private String gameid; //游戏ID
    private String title; // 游戏名字
    /**
     * Starts as "", so the no-argument constructor gives an empty tracking type. The full
     * constructor stores its argument as given, null included.
     */
    private String dottype = "";//埋点类型

    public GameDownloadBean() {
    }

    public GameDownloadBean(String imageurl, String apk_package, String gameid, String title,String dottype) {
        this.imageurl = imageurl;
        this.apk_package = apk_package;
        this.gameid = gameid;
        this.title = title;
        this.dottype = dottype;
    }

    /**
     * Named getImageUrl while the setter is setImageurl. Under bean naming rules these are the
     * properties imageUrl and imageurl, so tools that pair getters with setters treat them as two
     * different properties.
     */
    public String getImageUrl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getApk_package() {
        return apk_package;
    }

    public void setApk_package(String apk_package) {
        this.apk_package = apk_package;
    }

    public String getDottype() {
        return dottype;
    }

    public void setDottype(String dottype) {
        this.dottype = dottype;
    }
}
