/*
 * Loading a system announcement: a SystemInfo bean on success, or an int error code on failure.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.SystemInfo;

public interface SystemInfoView {

    /**
     * 获取系统公告成功
     *
     * @param systemInfo
     */
    void getSystemInfoSuccess(SystemInfo systemInfo);

    /**
     * 获取系统公告失败
     *
     * @param i
     */
    void getSystemInfoFail(int i);

}
