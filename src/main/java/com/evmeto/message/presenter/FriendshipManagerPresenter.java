package com.evmeto.message.presenter;

import com.evmeto.message.presenter.iview.FriendshipManageView;

/**
 * Friend management actions of one screen; results go back to its FriendshipManageView.
 */
public class FriendshipManagerPresenter {

    private final FriendshipManageView mView;

    public FriendshipManagerPresenter(FriendshipManageView view) {
        mView = view;
    }
}
