package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.NotifySetting;

/**
 * Results of reading and updating notification settings; update callbacks echo back the name and
 * value that were sent.
 */
public interface NotifySettingView {
    /**
     * 获取通知设置成功
     * @param notifySetting
     */
    void onNotifySuccess(NotifySetting notifySetting);

    /**
     * 获取通知设置失败
     * @param code
     */
    void onNotifyFail(int code);

    /**
     * 更新设置成功
     * @param name
     * @param open
     */
    void onUpdateSuccess(String name, String open);

    /**
     * 更新设置失败
     * @param open
     * @param name
     */
    void onUpdateFail(String name, String open, int code);
}
