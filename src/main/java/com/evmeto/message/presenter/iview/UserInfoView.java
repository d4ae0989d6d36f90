/*
 * Delivers a list of ImUserInfo beans, or an int code when loading fails.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.ImUserInfo;

import java.util.List;

/**
 * Description 用户信息View
 */

public interface UserInfoView {

    void getUserInfoSuccess(List<ImUserInfo> userInfo);


    void getUserInfoFail(int code);
}
