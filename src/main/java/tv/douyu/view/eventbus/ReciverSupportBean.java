/*
 * Wraps one UserInfoBean, stored as given and returned through getUserInfo.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.UserInfoBean;

public class ReciverSupportBean {

    UserInfoBean userInfo;
    public ReciverSupportBean(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
