/*
 * Singleton presenter that loads the IM blocked-user list and pairs each blocked entry with the
 * app's own user info. getBlackList first asks the friendship manager for blocked ids, then
 * fetches their IM profiles, rebuilds blackInfos and the static uidList, and looks up ImUserInfo
 * for those ids; setData matches that info to entries by identifier and hands the list to the
 * view. The instance also observes UserInfoEvent, whose REFRESH_USERINFO notifications run the
 * same matching, and LoginEvent, whose success state asks the view to reload.
 */
package com.evmeto.message.presenter;

import android.util.Log;

import com.evmeto.message.bean.BlackInfo;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.presenter.iview.ShieldUserView;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ShieldUserPresenter extends BasePresenter<ShieldUserView> implements Observer {
    private static final String TAG = ShieldUserPresenter.class.getName();
    /**
     * Lazily created single instance; clear() nulls it so the next getInstance() builds and
     * registers a fresh one.
     */
    private static ShieldUserPresenter shieldUserPresenter;
    /**
     * Rebuilt from scratch on each successful profile fetch, one entry per returned profile in the
     * SDK's order.
     */
    private List<BlackInfo> blackInfos = new ArrayList<>();
    /**
     * Static and never reassigned, only cleared and refilled, so a reference handed out by
     * getBlackData sees later refills.
     */
    private static List<String> uidList = new ArrayList<>();

    /**
     * Private so that only getInstance creates instances; each new instance subscribes to both
     * events here.
     */
    private ShieldUserPresenter() {
        UserInfoEvent.getInstance().addObserver(this);
        LoginEvent.getInstance().addObserver(this);
    }

    public static ShieldUserPresenter getInstance() {
        if (null == shieldUserPresenter) {
            synchronized (ShieldUserPresenter.class) {
                if (null == shieldUserPresenter) {
                    shieldUserPresenter = new ShieldUserPresenter();
                }
            }
        }
        return shieldUserPresenter;
    }

    /**
     * Two chained async calls: blocked ids first, then their profiles; either failure reports its
     * error code to the view as a list failure.
     */
    public void getBlackList() {
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "get black list error code : " + i);
                if (mMvpView != null) {
                    mMvpView.onGetShieldListFail(i);
                }
            }

            @Override
            public void onSuccess(List<String> strings) {
                // A null or empty id list clears both caches and reports success with an empty
                // list, so the view drops stale rows instead of keeping them.
                if (null != strings && strings.size() > 0) {
                    //按id获取资料
                    TIMFriendshipManager.getInstance().getFriendsProfile(strings, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "get profile error code : " + i);
                            if (mMvpView != null) {
                                mMvpView.onGetShieldListFail(i);
                            }
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> profileList) {
                            // Clearing before refilling keeps a repeated fetch from duplicating
                            // ids or entries.
                            uidList.clear();
                            blackInfos.clear();
                            for (TIMUserProfile timUserProfile : profileList) {
                                BlackInfo blackInfo = new BlackInfo();
                                uidList.add(timUserProfile.getIdentifier());
                                blackInfo.setTimUserProfile(timUserProfile);
                                blackInfos.add(blackInfo);
                            }
                            // The returned info is matched at once; for ids ["a","b"] uidList
                            // becomes ["a","b"] and setData fills in whatever info came back for
                            // them.
                            List<ImUserInfo> userInfoList = UserInfoEvent.getInstance().getUserInfo2Db(uidList, UserInfoEvent.Type.REFRESH_USERINFO);
                            setData(userInfoList);
                        }
                    });
                } else {
                    if (null != blackInfos) {
                        blackInfos.clear();
                    }
                    uidList.clear();
                    if (mMvpView != null) {
                        mMvpView.onGetShieldListSuccess(blackInfos);
                    }
                }

            }
        });
    }

    /**
     * When the cache is empty this starts an async fetch but still returns the empty list right
     * away; the same list object is filled once the profiles arrive.
     */
    public List<String> getBlackData() {
        if (uidList == null || uidList.size() == 0) {
            getBlackList();
        }
        return uidList;
    }

    public void clearBlackData() {
        if (uidList != null) {
            uidList.clear();
        }
    }

    /**
     * Drops the cached ids and the singleton reference.
     */
    public void clear() {
        clearBlackData();
        shieldUserPresenter = null;
    }

    /**
     * For each entry, scans the info list and stops at the first uid equal to the profile
     * identifier. Entries with no match keep their previous ImUserInfo, which is null for entries
     * just rebuilt by getBlackList; for entries [a,b] and info [b], only b gets info.
     */
    private void setData(List<ImUserInfo> userInfoList) {
        for (BlackInfo blackInfo : blackInfos) {
            for (ImUserInfo imUserInfo : userInfoList) {
                if (blackInfo.getTimUserProfile().getIdentifier().equals(imUserInfo.getUid())) {
                    blackInfo.setImUserInfo(imUserInfo);
                    break;
                }
            }
        }
        if (mMvpView != null) {
            mMvpView.onGetShieldListSuccess(blackInfos);
        }
    }

    /**
     * Passes the caller's callback straight to the SDK; the view is not notified here.
     */
    public void addBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMFriendshipManager.getInstance().addBlackList(identifiers, cb);
    }

    /**
     * 移除屏蔽列表
     * @param identifiers 屏蔽用户的uid列表
     * @param position    在列表中的下标
     */
    public void delBlackList(List<String> identifiers, final int position) {
        // The row position is carried through to the success callback so the view can remove that
        // row without searching for it.
        TIMFriendshipManager.getInstance().delBlackList(identifiers, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                if (mMvpView != null) {
                    mMvpView.onShieldRemoveFail(i);
                }
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                if (mMvpView != null) {
                    mMvpView.onShieldRemoveSuccess(position);
                }
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Exceptions such as a non-RxBus argument are caught and printed, so a bad notification
        // does not reach the notifier.
        try {
            if (o instanceof UserInfoEvent) {
                RxBus rxBus = (RxBus) arg;
                if (rxBus.uType == UserInfoEvent.Type.REFRESH_USERINFO) {
                    List<ImUserInfo> userInfoList = rxBus.userInfoList;
                    setData(userInfoList);
                }
            } else if (o instanceof LoginEvent) {
                // Reads the current login state from the LoginEvent singleton rather than from the
                // notification argument.
                if (LoginEvent.LoginState.SUCCESS == LoginEvent.getInstance().getLoginState()) {
                    if (mMvpView != null) {
                        mMvpView.onRefreshData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unregisters from both events.
     */
    public void removeObserver() {
        UserInfoEvent.getInstance().deleteObserver(this);
        LoginEvent.getInstance().deleteObserver(this);
    }
}
