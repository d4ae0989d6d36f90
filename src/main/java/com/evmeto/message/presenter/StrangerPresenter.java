/*
 * Presenter for the stranger conversation list, built on ConversationPresenter's stranger list.
 * The constructor copies that list and subscribes to ConversationEvent and UserInfoEvent. A
 * REFRESH_STRANGER conversation event asks the view to redraw, and REFRESH_USERINFO user info is
 * attached to the matching Conversation objects. destroy() removes both subscriptions.
 */
package com.evmeto.message.presenter;

import com.evmeto.message.bean.Conversation;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.presenter.iview.StrangerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class StrangerPresenter extends BasePresenter<StrangerView> implements Observer {
    /**
     * Holds the same Conversation objects as ConversationPresenter's list at construction time, so
     * info set on those objects shows here too; later additions to the source list are not copied.
     */
    private List<Conversation> mList;

    public StrangerPresenter() {
        mList = new ArrayList<>();
        mList.addAll(ConversationPresenter.getInstance().getStrangerList());
        ConversationEvent.getInstance().addObserver(this);
        UserInfoEvent.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ConversationEvent) {
            RxBus rxBus = (RxBus) arg;
            if (rxBus != null) {
                // Only REFRESH_STRANGER is handled; other conversation event types are ignored.
                switch (rxBus.cType) {
                    case REFRESH_STRANGER:
                        if (mMvpView != null) {
                            mMvpView.refreshStrangers();
                        }
                        break;
                }
            }

        } else if (o instanceof UserInfoEvent) {
            // A null argument is ignored rather than cast.
            if (arg == null) return;
            RxBus rxBus = (RxBus) arg;
            if (rxBus.uType == UserInfoEvent.Type.REFRESH_USERINFO) {
                List<ImUserInfo> userInfoList = rxBus.userInfoList;
                setData(userInfoList);
            }
        }
    }


    public List<Conversation> getStrangerList() {
        return mList;
    }

    /**
     * Collects the uid of each conversation, for example two conversations give ["u1","u2"], and
     * matches the info returned for them immediately.
     */
    public void getSDKFriendProfile(List<Conversation> profileList) {
        if (profileList == null || profileList.size() == 0) return;

        List<String> uidList = new ArrayList<>();
        for (Conversation profile : profileList) {
            uidList.add(profile.getUid());
        }
        List<ImUserInfo> userInfoList = UserInfoEvent.getInstance().getUserInfo2Db(uidList, UserInfoEvent.Type.REFRESH_USERINFO);
        setData(userInfoList);
    }

    /**
     * Looks up ConversationPresenter's current stranger list rather than mList, and sets each info
     * on the first conversation whose uid equals it; info with no matching conversation is
     * skipped.
     */
    private void setData(List<ImUserInfo> userInfoList) {
        List<Conversation> friendList = ConversationPresenter.getInstance().getStrangerList();
        for (ImUserInfo imUserInfo : userInfoList) {
            for (Conversation conversation : friendList) {
                if (conversation.getUid().equals(imUserInfo.getUid())) {
                    conversation.setImUserInfo(imUserInfo);
                    break;
                }

            }
        }

        if (mMvpView != null) {
            mMvpView.refreshUserInfos();
        }
    }


    public void destroy() {
        ConversationEvent.getInstance().deleteObserver(this);
        UserInfoEvent.getInstance().deleteObserver(this);
    }
}
