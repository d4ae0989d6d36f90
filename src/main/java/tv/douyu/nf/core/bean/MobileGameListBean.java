/*
 * Flat record of one game entry: nine string fields plus an int game_id. Each is read and written
 * only through a matching getter and setter, with no conversion or checking.
 */
package tv.douyu.nf.core.bean;

public class MobileGameListBean {

    private String detail_url;
    /**
     * apk_no and apk_version are kept as strings, so ordering two entries by them means parsing
     * first. Compared as text, "10" sorts before "9".
     */
    private String apk_no;
    private String icon;
    private String download_url;
    private String game_title;
    private String icon_small;
    private String apk_package;
    private String apk_version;
    /**
     * down_type is a plain string rather than an enum, so any value arrives here unchecked.
     */
    private String down_type;
    /**
     * The only numeric field. It is 0 when never set, which callers cannot tell apart from a real
     * id of 0.
     */
    private int game_id;

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getApk_no() {
        return apk_no;
    }

    public void setApk_no(String apk_no) {
        this.apk_no = apk_no;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getGame_title() {
        return game_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public String getApk_package() {
        return apk_package;
    }

    public void setApk_package(String apk_package) {
        this.apk_package = apk_package;
    }

    public String getApk_version() {
        return apk_version;
    }

    public void setApk_version(String apk_version) {
        this.apk_version = apk_version;
    }

    public String getDown_type() {
        return down_type;
    }

    public void setDown_type(String down_type) {
        this.down_type = down_type;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }
}
