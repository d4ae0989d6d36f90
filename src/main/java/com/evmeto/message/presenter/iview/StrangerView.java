/*
 * Stranger-list view extending the empty MvpView, with refreshes for strangers and for their user
 * infos.
 */
package com.evmeto.message.presenter.iview;

public interface StrangerView extends MvpView{

    /**
     * 刷新陌生人界面
     */
    void refreshStrangers();


    void refreshUserInfos();
}
