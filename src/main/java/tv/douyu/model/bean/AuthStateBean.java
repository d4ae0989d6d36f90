/*
 * Models an authorization state made of three nested parts: the app with a logo and title, the
 * scope with an is_authorized flag and a list of titled entries that each carry an is_show flag,
 * and the user info with an icon and nickname. Fastjson fills the snake_case keys through their
 * @JSONField names. Every flag is kept as a String, so callers compare text rather than booleans.
 * Each nested class is also Serializable, so the whole tree can be passed as one object.
 */
package tv.douyu.model.bean;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthStateBean implements Serializable {

    public static class App implements Serializable {


    private String logo;
    private String title;

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

    public static class Scope implements Serializable {
        public static class ListEntity implements Serializable {


    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JSONField(name = "is_show")
    private String isShow;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}



    /**
     * Stored as given by setList, and the getter returns that same list instance; null when the
     * list key is absent.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Kept as the raw string from is_authorized and null when the key is missing, so a text
     * comparison is needed to test it.
     */
    @JSONField(name = "is_authorized")
    private String isAuthorized;

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public List<AuthStateBean.Scope.ListEntity> getList() {
        return list;
    }

    public void setIsAuthorized(String isAuthorized) {
        this.isAuthorized = isAuthorized;
    }
}

    public static class UserInfo implements Serializable {
        private String icon;
        private String nickname;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    private App app;
    private Scope scope;
    /**
     * Only this part needs a mapped key, user_info; app and scope match their field names
     * directly.
     */
    @JSONField(name = "user_info")
    private UserInfo userInfo;

    public App getApp() {
        return app;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
