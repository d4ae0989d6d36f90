/*
 * Presenter for the settings screen of a chat partner. It can add the peer to the blacklist or
 * remove them from it, delete the friendship from both sides, and push remark-name changes to the
 * view. Each action is an asynchronous call to TIMFriendshipManager, and its outcome reaches the
 * ZoneSettingView only through the callbacks. Both blacklist actions also report the same named
 * event through MessageHelper.handleEvent, with is_shield set to "1" or "0". The constructor
 * registers the presenter with the UserInfoEvent singleton, so destory must be called to
 * unregister it; otherwise the singleton keeps the reference and keeps calling update.
 */
package com.evmeto.message.presenter;

import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.iview.ZoneSettingView;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMDelFriendType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 用户（用户之间）—空间设置界面
 */

public class ZoneSettingPresenter extends BasePresenter<ZoneSettingView> implements Observer {

    /**
     * Registering here means update can fire before any view is attached, which is why update
     * checks mMvpView for null.
     */
    public ZoneSettingPresenter(){
        UserInfoEvent.getInstance().addObserver(this);
    }

    /**
     * 加入黑名单
     *
     * @param peerID
     */
    public void addBlackList(final String peerID) {

        // The event map's is_shield "1" marks adding to the blacklist; deleteBlackList sends the
        // same event name with "0".
        Map<String, String> map = new HashMap<>();
        map.put("is_shield", "1");
        MessageHelper.handleEvent("click_prmsg_mem_more_shieldmsg|page_prmsg", map);
        //加入黑名单
        List<String> users = new ArrayList<String>();
        // The SDK takes a list of identifiers, so the peer is wrapped as a one-element list.
        users.add(peerID);
        TIMFriendshipManager.getInstance().addBlackList(users, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                // Only the SDK error code i is passed on; the message text s is dropped.
                mMvpView.addToBlackFail(i);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                // The request held a single peer, so only the first result is inspected. A status
                // of TIM_FRIEND_STATUS_UNKNOWN goes to blackOver. Any other status, or a null
                // list, is reported as addToBlackSuccess.
                if (timFriendResults != null && timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN) {
                    if (mMvpView != null) {
                        mMvpView.blackOver();
                    }
                } else {
                    mMvpView.addToBlackSuccess();
                }
            }
        });
    }

    /**
     * 解除黑名单
     *
     * @param peerID
     */
    public void deleteBlackList(String peerID) {

        Map<String, String> map = new HashMap<>();
        map.put("is_shield", "0");
        MessageHelper.handleEvent("click_prmsg_mem_more_shieldmsg|page_prmsg", map);
        List<String> users = new ArrayList<String>();
        users.add(peerID);
        // Mirrors addBlackList, but onSuccess ignores the per-user statuses, so any successful
        // call is reported as removeBlackSuccess.
        TIMFriendshipManager.getInstance().delBlackList(users, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                mMvpView.removeBlackFail(i);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                mMvpView.removeBlackSuccess();
            }
        });
    }

    /**
     * 删除好友
     */
    public void delFriend(final String id) {
        List<TIMAddFriendRequest> requests = new ArrayList<TIMAddFriendRequest>();
        // The request object carries only the identifier of the friend being deleted.
        TIMAddFriendRequest request = new TIMAddFriendRequest();
        request.setIdentifier(id);
        requests.add(request);
        // TIM_FRIEND_DEL_BOTH asks the SDK to remove the friendship from both users' lists.
        TIMFriendshipManager.getInstance().delFriend(TIMDelFriendType.TIM_FRIEND_DEL_BOTH,
                requests,
                new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        if(mMvpView != null){
                            mMvpView.onDelFriendFail(i);
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        // Results are matched by identifier, so only the entry for this id reaches
                        // the view, along with its status. If no entry matches, the view is not
                        // called.
                        for(TIMFriendResult result : timFriendResults){
                            if(result.getIdentifer().equals(id)){
                                if(mMvpView != null){
                                    mMvpView.onDelFriendSuccess(result.getStatus());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only UserInfoEvent notifications are handled, and arg is cast to RxBus. Of its types,
        // only REFRESH_REMARK_NAME is acted on; every other type falls through.
        if(o instanceof UserInfoEvent){
            RxBus rxBus = (RxBus) arg;
            if(rxBus == null)return ;
            switch (rxBus.uType){
                case REFRESH_REMARK_NAME:
                    if(mMvpView != null){
                        mMvpView.updateRemark(rxBus.uid, rxBus.remarkName);
                    }
                    break;
            }
        }
    }

    /**
     * Unregisters from UserInfoEvent; after this, update no longer receives remark changes.
     */
    public void destory(){
        UserInfoEvent.getInstance().deleteObserver(this);
    }
}
