/*
 * Loads pending friend requests from the IM SDK and attaches locally stored user info to each
 * before handing the list to the view. The constructor registers this presenter on three event
 * singletons. update reacts to them by re-merging refreshed user info, by reloading the request
 * list from the start, or by asking the view to show unread counts. descory removes those
 * registrations. The three sequence fields hold the paging position returned by the last load, and
 * clear resets them so the next load starts over. uidList and imFriendFutureItems are rebuilt on
 * each successful load and shared with setData, which can run again later when user info events
 * arrive.
 */
package com.evmeto.message.presenter;

import android.util.Log;

import com.evmeto.localbridge.bean.LoginUser;
import com.evmeto.message.bean.ImFriendFutureItem;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.bean.SettingConfig;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.event.MessageEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.presenter.iview.FriendApplyView;
import com.evmeto.message.utils.TransformerUtil;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FriendApplyPresenter extends BasePresenter<FriendApplyView> implements Observer {

    private static final String TAG = FriendApplyPresenter.class.getName();
    /**
     * Sent as the request count of every load.
     */
    public static final int PAGE_SIZE = 1000;
    /**
     * Paging cursors copied from the reply's meta after each success and sent back on the next
     * request; all three are zero after clear.
     */
    private long pendSeq;
    private long decideSeq;
    private long recommendSeq;

    /**
     * Identifiers of the latest page, used to look up user info; cleared and refilled on each
     * success.
     */
    private List<String> uidList = new ArrayList<>();
    /**
     * Stays null until the first successful load; setData walks this list, so a load must have
     * succeeded before setData runs.
     */
    private List<ImFriendFutureItem> imFriendFutureItems;

    /**
     * Registration happens here, so each instance stays subscribed to the shared singletons until
     * descory is called.
     */
    public FriendApplyPresenter() {
        FriendshipEvent.getInstance().addObserver(this);
        UserInfoEvent.getInstance().addObserver(this);
        MessageEvent.getInstance().addObserver(this);
    }

    //获取好友请求列表
    public void getFriendshipMessage(final boolean isLoadMore) {

        TIMFriendFutureMeta timFriendFutureMeta = new TIMFriendFutureMeta();
        timFriendFutureMeta.setReqNum(PAGE_SIZE);
        // Without a prior clear, the cursors carry over, so a second call continues from where the
        // previous reply left off.
        timFriendFutureMeta.setPendencySeq(pendSeq);
        timFriendFutureMeta.setDecideSeq(decideSeq);
        timFriendFutureMeta.setRecommendSeq(recommendSeq);
        timFriendFutureMeta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);

        // 请求类型与资料标志位
        long futureFlags = 2L | (0L | 1L | 8L);
        // futureFlags evaluates to 11 (2|1|8) and profileFlags to 13 (4|8|1); the zero in each
        // group changes nothing.
        long profileFlags = 4L | (0L | 8L | 1L);

        TIMFriendshipManager.getInstance().getFutureFriends(futureFlags, profileFlags, null, timFriendFutureMeta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "onError code" + code + " msg " + msg);
                // isLoadMore is only echoed back to the view on failure; the request itself does
                // not depend on it.
                mMvpView.onGetFriendshipMessageFail(code, isLoadMore);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc timGetFriendFutureListSucc) {
                pendSeq = timGetFriendFutureListSucc.getMeta().getPendencySeq();
                decideSeq = timGetFriendFutureListSucc.getMeta().getDecideSeq();
                recommendSeq = timGetFriendFutureListSucc.getMeta().getRecommendSeq();

                // The list is replaced, not appended, so each success shows only the latest page.
                uidList.clear();
                imFriendFutureItems = new ArrayList<>();

                for (TIMFriendFutureItem item : timGetFriendFutureListSucc.getItems()) {
                    uidList.add(item.getProfile().getIdentifier());
                    ImFriendFutureItem imFriendFutureItem = new ImFriendFutureItem();
                    imFriendFutureItem.setTimFriendFutureItem(item);
                    imFriendFutureItems.add(imFriendFutureItem);
                }


                // Users already in the local database are merged at once; info that arrives later
                // in a UserInfoEvent of type REFRESH_USERINFO is merged by update through the same
                // setData.
                List<ImUserInfo> userInfo2Db = UserInfoEvent.getInstance().getUserInfo2Db(uidList, UserInfoEvent.Type.REFRESH_USERINFO);//获取数据库里的用户信息
                setData(userInfo2Db);
            }

        });
    }

    public void getUserSetting() {
        Map<String, String> map = new HashMap<>();
        // The dst_uid is the logged-in user's own uid, so this reads that user's config and passes
        // only anti_harassment to the view.
        map.put("dst_uid", LoginModule.getInstance().getUid());


        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("config", map, "GET");
        DataManager.getApiHelper2().getSettingConfig(headerMap,map)
                .compose(TransformerUtil.defaultScheduler())
                .subscribe(new DefaultSubscriber<SettingConfig>() {
                    @Override
                    public void onSuccess(SettingConfig data) {
                        mMvpView.onGetSettingSuccess(data.anti_harassment);
                    }

                    @Override
                    public void onFail(int error) {
                        mMvpView.onGetSettingFail();
                    }
                });
    }

    public boolean queryUserIsAnchor() {
        LoginUser loginUser = LoginModule.getInstance().getLoginUser();
        // With no logged-in user the result is false; otherwise only the exact string "1" counts,
        // so null or any other value gives false.
        if (loginUser == null) return false;
        return "1".equals(loginUser.isAnchor);
    }

    //接受好友请求
    public void acceptFriendRequest(String id) {
        TIMFriendAddResponse timFriendAddResponse = new TIMFriendAddResponse();
        timFriendAddResponse.setIdentifier(id);
        timFriendAddResponse.setType(TIMFriendResponseType.AgreeAndAdd);
        TIMFriendshipManager.getInstance().addFriendResponse(timFriendAddResponse, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                mMvpView.onAcceptFail(code);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                mMvpView.onAcceptSuccess(result);
            }
        });
    }

    //拒绝好友请求
    public void refuseFriendRequest(String id, final int index) {
        TIMFriendAddResponse timFriendAddResponse = new TIMFriendAddResponse();
        timFriendAddResponse.setIdentifier(id);
        timFriendAddResponse.setType(TIMFriendResponseType.Reject);
        TIMFriendshipManager.getInstance().addFriendResponse(timFriendAddResponse, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                mMvpView.onRefuseFail();
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                // FriendshipEvent is notified before the view is told of success.
                FriendshipEvent.getInstance().OnAddFriendReqs(null);
                mMvpView.onRefuseSuccess(result, index);
            }
        });
    }

    //删除好友请求
    public void deleteDecide(String id, final int index) {
        List<String> list = new ArrayList<>();
        list.add(id);
        // The SDK takes a list, so the single id is wrapped, and only the first result is
        // reported.
        TIMFriendshipManager.getInstance().deleteDecide(list, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                mMvpView.onDeleteFail();

            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                // A null or empty result list reports nothing to the view, neither success nor
                // failure.
                if (timFriendResults != null && timFriendResults.size() > 0) {
                    mMvpView.onDeleteSuccess(timFriendResults.get(0), index);
                }
            }
        });
    }

    //观察者回调
    @Override
    public void update(Observable o, final Object arg) {
        if (o instanceof UserInfoEvent) {
            // The cast and field access sit inside try, so a null arg or a non-RxBus arg is
            // printed instead of escaping the observer.
            try {
                RxBus rxBus = (RxBus) arg;
                if (rxBus.uType == UserInfoEvent.Type.REFRESH_USERINFO) {
                    setData(rxBus.userInfoList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (o instanceof FriendshipEvent) {
            // This cast is outside any try, so a FriendshipEvent is expected to carry a NotifyCmd.
            FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case ADD_REQ://新增好友请求数
                case READ_MSG://未读消息清零
                case ADD:
                    // All three types fall through to the same reset and reload; zeroing the
                    // cursors makes the fetch start again from the first page.
                    clear();
                    getFriendshipMessage(false);
                    break;
                default:
                    break;
            }
        } else if (o instanceof MessageEvent) {
            try {
                // Any exception thrown here is ignored.
                mMvpView.showUnRead();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each request gets the first user info whose uid equals its identifier; requests with no
     * match keep whatever info they had. For example, with 3 requests and 2 matching users, two
     * items receive info and one is left as it was.
     */
    private void setData(List<ImUserInfo> userInfoList) {
        for (ImFriendFutureItem imFriendFutureItem : imFriendFutureItems) {
            for (ImUserInfo imUserInfo : userInfoList) {
                if (imFriendFutureItem.getTimFriendFutureItem().getIdentifier().equals(imUserInfo.getUid())) {
                    imFriendFutureItem.setImUserInfo(imUserInfo);
                    break;
                }
            }
        }
        // The null check matters because setData also runs from update events, not only from load
        // callbacks.
        if (mMvpView != null) mMvpView.onGetFriendshipMessage(imFriendFutureItems);
    }

    public long getRecommendSeq() {
        return recommendSeq;
    }

    /**
     * Only the cursors are reset; uidList and imFriendFutureItems stay until the next successful
     * load.
     */
    public void clear() {
        pendSeq = 0;
        decideSeq = 0;
        recommendSeq = 0;
    }

    /**
     * Until this runs, the singletons keep a reference to this presenter and keep delivering
     * events to it.
     */
    public void descory() {
        FriendshipEvent.getInstance().deleteObserver(this);
        UserInfoEvent.getInstance().deleteObserver(this);
        MessageEvent.getInstance().deleteObserver(this);
    }
}
