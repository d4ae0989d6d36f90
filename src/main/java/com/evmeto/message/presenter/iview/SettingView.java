/*
 * Callbacks for loading a SettingConfig and for committing settings or a level, each with separate
 * success and failure methods. None of the failures carry a code.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.SettingConfig;

public interface SettingView {
    /**
     * 获取设置成功
     * @param setting
     */
    void getSettingSuccess(SettingConfig setting);

    /**
     * 获取设置失败
     */
    void getSettingFail();

    /**
     * 提交设置成功
     */
    void commitSettingSuccess();

    /**
     * 提交设置失败
     */
    void commitSettingFail();

    /**
     * 提交等级成功
     */
    void commitLevelSuccess();

    /**
     * 提交等级失败
     */
    void commitLevelFail();
}
