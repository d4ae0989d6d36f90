/*
 * Results for blacklisting and for reporting a user; only the blacklist failure carries an error
 * code.
 */
package com.evmeto.message.presenter.iview;

public interface ReportView {
    /**
     * 加入黑名单成功
     */
    void addToBlackSuccess();

    /**
     * 加入黑名单失败
     */
    void addToBlackFail(int i);

    /**
     * 举报失败
     */
    void onReportFail();

    /**
     * 举报成功
     */
    void onReportSuccess();
}
