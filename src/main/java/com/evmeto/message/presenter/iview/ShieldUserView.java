package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.BlackInfo;

import java.util.List;

/**
 * Callbacks for the shield list; position is the row index to remove after success.
 */
public interface ShieldUserView {
    /**
     * 获取黑名单成功
     * @param shieldUsers
     */
    void onGetShieldListSuccess(List<BlackInfo> shieldUsers);

    /**
     * 获取黑名单失败
     * @param code
     */
    void onGetShieldListFail(int code);

    /**
     * 从黑名单中移除成功
     * @param position
     */
    void onShieldRemoveSuccess(int position);

    /**
     * 从黑名单中移除失败
     * @param i
     */
    void onShieldRemoveFail(int i);

    /**
     * 刷新数据
     */
    void onRefreshData();
}
