/*
 * Presenter for a chat-settings screen. It blocks or unblocks users through the Tencent IM
 * friendship manager and logs each toggle as an analytics event. On success it mirrors the result
 * into the blocked-id data held by ShieldUserPresenter and reports to the attached view. It also
 * observes two event singletons, passing user-info refreshes and a hide-soft-input signal to the
 * view. The constructor registers those observers, so destroy() must be called to unregister them.
 */
package com.evmeto.message.presenter;

import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.iview.ChatSettingView;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ChatSettingPresenter extends BasePresenter<ChatSettingView> implements Observer {

    /**
     * The one user this screen is about; this id, not the passed users list, is what gets added to
     * or removed from the local blocked data.
     */
    private String mFid;

    public ChatSettingPresenter(String fid) {
        mFid = fid;
        UserInfoEvent.getInstance().addObserver(this);
        ConversationEvent.getInstance().addObserver(this);
    }

    public void addBlackList(List<String> users) {
        Map<String, String> map = new HashMap<>();
        // The "1" here and the "0" in delBlackList tag the same analytics event as a block or an
        // unblock.
        map.put("is_shield", "1");
        MessageHelper.handleEvent("click_prmsg_chatsetting_shieldmsg|page_prmsg", map);
        TIMFriendshipManager.getInstance().addBlackList(users,
                new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        // The view may be null when the callback fires, so every view call is
                        // guarded.
                        if (mMvpView != null) {
                            mMvpView.addToBlackFail();
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        // Only the first result's status is read; an UNKNOWN status is reported
                        // through blackOver and returns early, leaving the local blocked data
                        // unchanged.
                        if (timFriendResults != null && timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN) {
                            if (mMvpView != null) {
                                mMvpView.blackOver();
                            }
                            return;
                        }

                        ShieldUserPresenter.getInstance().getBlackData().add(mFid);
                        if (mMvpView != null) {
                            mMvpView.addToBlackSuccess();
                        }
                    }
                });
    }

    public void delBlackList(List<String> users) {
        Map<String, String> map = new HashMap<>();
        map.put("is_shield", "0");
        MessageHelper.handleEvent("click_prmsg_chatsetting_shieldmsg|page_prmsg", map);
        TIMFriendshipManager.getInstance().delBlackList(users, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        if (mMvpView != null) {
                            mMvpView.removeToBlackFail();
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        // Unlike addBlackList, the results are not inspected, so any success
                        // removes mFid locally.
                        ShieldUserPresenter.getInstance().getBlackData().remove(mFid);
                        if (mMvpView != null) {
                            mMvpView.removeToBlackSuccess();
                        }
                    }
                });
    }

    @Override
    public void update(Observable observable, Object o) {
        // Events that arrive while no view is attached are dropped, not queued.
        if (mMvpView == null) return;
        if (observable instanceof UserInfoEvent) {
            // UserInfoEvent payloads are cast to RxBus without a type check; uType picks the view
            // callback, and other types are ignored.
            RxBus rxBus = (RxBus) o;
            switch (rxBus.uType) {
                case REFRESH_SINGLE_USER_INFO:
                    mMvpView.getUserInfoSuccess(rxBus.userInfo);
                    break;
                case REFRESH_SINGLE_USER_INFO_FAIL:
                    mMvpView.getUserInfoFail(rxBus.uid, rxBus.stateCode);
                    break;
                case REFRESH_REMARK_NAME:
                    mMvpView.setRemarkName(rxBus.uid, rxBus.remarkName);
                    break;
                default:break;
            }
        } else if (observable instanceof ConversationEvent) {
            if (o != null && o instanceof RxBus) {
                RxBus rxBus = (RxBus) o;
                // Only HIDE_SOFT_INPUT affects this screen; other conversation events are ignored.
                if (rxBus.cType == ConversationEvent.Type.HIDE_SOFT_INPUT) {
                    if (mMvpView != null) {
                        mMvpView.hideDialog();
                    }
                }
            }
        }
    }

    /**
     * Call this when the screen closes, or both singletons keep notifying and referencing this
     * presenter.
     */
    public void destroy() {
        UserInfoEvent.getInstance().deleteObserver(this);
        ConversationEvent.getInstance().deleteObserver(this);
    }
}
