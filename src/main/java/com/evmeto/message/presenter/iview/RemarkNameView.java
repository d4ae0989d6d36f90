/*
 * Two callbacks for submitting a remark name; the failure carries an int code.
 */
package com.evmeto.message.presenter.iview;

public interface RemarkNameView {
    /**
     * 提交备注成功
     */
    void commitRemarksSuccess();

    /**
     * 提交备注失败
     */
    void commitRemarksFail(int i);
}
