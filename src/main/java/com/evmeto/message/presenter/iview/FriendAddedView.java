/*
 * Results for adding a friend, fetching a Fin bean and the anti-harassment SettingConfig; failures
 * carry a code.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.Fin;
import com.evmeto.message.bean.SettingConfig;

public interface FriendAddedView {
    void onFinSuccess(Fin fin);
    void onAddFriendSuccess();
    void onAddFriendFail(int code);
    void onFinFail(int code);
    void onAntiharassSuccess(SettingConfig config);
    void onAntiharassFail(int code);
}
