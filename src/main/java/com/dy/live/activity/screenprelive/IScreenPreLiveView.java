/*
 * Declares the view callbacks for a loading indicator, messages at several levels and an
 * authorization prompt for a chosen second-level category.
 */
package com.dy.live.activity.screenprelive;

import com.dy.live.bean.SecondCateGoryBean;

public interface IScreenPreLiveView {
    void showAuthRequired(SecondCateGoryBean cateGoryBean);

    /**
     * 显示网络请求失败后的Toast
     */
    @Deprecated
    void showError(String msg);

    void showWarning(String msg);

    void showInfo(String msg);

    void showTip(String msg);

    void showLoading();

    void hideLoading();

}
