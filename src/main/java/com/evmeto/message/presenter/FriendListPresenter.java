/*
 * Keeps one shared, ordered list of the signed-in user's friends for the friend-list screen. The
 * list is built from IM SDK profiles and enriched with user details from the local FriendTable or,
 * failing that, a paged "user/batchInfo" POST. Results are cached to the database. The same
 * instance observes user-info, friendship, conversation and refresh events and patches the list
 * for each one. Every rebuild goes through sortList: approved friends sorted first, then the rest,
 * with three fixed system cells inserted at the top. Screen updates happen indirectly:
 * notifyRefreshFriendList fires ConversationEvent.refreshSelect, and the REFRESH_SELECT branch of
 * update pushes allFriendList to the attached view.
 */
package com.evmeto.message.presenter;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.evmeto.message.bean.Friend;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.RxBus;
import com.evmeto.localbridge.data.database.DBRxHelper;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.database.DBHelper;
import com.evmeto.message.data.database.crud.FriendTable;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.event.RefreshEvent;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.factory.SystemCellFactory;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.module.subscriber.BackgroundSubscriber;
import com.evmeto.message.module.subscriber.DBSubscriber;
import com.evmeto.message.presenter.iview.FriendListView;
import com.evmeto.message.utils.GsonUtil;
import com.evmeto.message.utils.TransformerUtil;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFriendshipProxy;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 好友列表Presenter
 */
public class FriendListPresenter extends BasePresenter<FriendListView> implements Observer {
    private static final String TAG = FriendListPresenter.class.getName();
    //分页请求，分页大小200
    private static final int PAGE_SIZE_COUNT = 200;
    //好友表2个表部数据合并之后的集合
    private static List<Friend> allFriendList;
    /**
     * Lazily created by getInstance and reset to null by clear(), so the next getInstance builds a
     * fresh instance that registers its observers again.
     */
    private static FriendListPresenter mFriendListPresenter;
    //标识重新刷新好友列表，多线程更新，更新标识位为false之后，才刷新列表
    private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();

    /**
     * 构造函数，初始化好友列表，监听用户数据更新，监听好友关系被改变，监听会话列表相关事件
     */
    private FriendListPresenter() {
        // The list is static, yet each new instance replaces it here, so a presenter rebuilt after
        // clear() starts from an empty list.
        allFriendList = new ArrayList<Friend>();
        UserInfoEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
        ConversationEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static FriendListPresenter getInstance() {
        if (mFriendListPresenter == null) {
            synchronized (FriendListPresenter.class) {
                if (mFriendListPresenter == null) {
                    mFriendListPresenter = new FriendListPresenter();
                }
            }
        }
        return mFriendListPresenter;
    }

    /**
     * 如果本地没存，从SDK同步。如果本地已经同步好友列表，先从本地读取（从本地读取为了方便处理好友关系数据，比如在用户信息更新的时候）
     * 判断是否有同步好友数据，如果有，读取SDK内存数据，如果没有，从服务器获取该联系人列表
     */
    public void getIMFriendList() {
        //增加缓存机制，判断本地是否有本地存储，否则通过SDK拉取
        boolean syncFriend = LoginModule.getInstance().getSyncFriend(LoginModule.getInstance().getUid());

        //如果本地存了联系人好友列表，获取SDK中的好友
        if (syncFriend) {
            //从SDK获取所有好友列表
            List<TIMUserProfile> friends = TIMFriendshipProxy.getInstance().getFriends();
            // On this branch the SDK list is read from memory and processed on the calling thread,
            // without waiting on a callback.
            onListSuccess(friends);
        } else {
            //第一次从服务器同步联系人为异步操作，后续均为同步操作
            TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
                //获取好友列表后调用
                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    //本地存一个标识，下次查询
                    LoginModule.getInstance().setSyncFriend(LoginModule.getInstance().getUid());
                    // The sync flag is stored before processing, so every later call takes the
                    // in-memory SDK branch instead of the server request.
                    onListSuccess(timUserProfiles);
                }

                @Override
                public void onError(int i, String s) {
                    // On failure the list is reduced to the system cells only, and the view is
                    // told through onFriendListFail.
                    onListFail();
                }
            });
        }
    }

    /**
     * 收到联系人列表之后，存储在内存中，并将本地获取到的用户信息和关系链保存到全局变量中
     * @param timUserProfiles 好友资料
     */
    private synchronized void onListSuccess(List<TIMUserProfile> timUserProfiles) {
        //清空上次记录
        allFriendList.clear();
        //本地未存储的好友资料通用户id，需要从网络拉取
        List<String> timUserProfileList = new ArrayList<>();
        // A null or empty SDK list skips the loop and leaves only the system cells after
        // addSystemItem.
        if (timUserProfiles != null && timUserProfiles.size() > 0) {
            for (TIMUserProfile userProfile : timUserProfiles) {
                // Profiles with an empty identifier are still added as friends but are never
                // looked up for details.
                if (!TextUtils.isEmpty(userProfile.getIdentifier())) {
                    timUserProfileList.add(userProfile.getIdentifier());
                }
                Friend friend = new Friend();
                friend.setTimUserProfile(userProfile);
                friend.userLocalServer = false; //从IM SDK获取的数据
                allFriendList.add(friend);
            }
        }
        // System cells are added before any detail lookup, so the list is never empty while
        // enrichment is in progress.
        addSystemItem();
        //有就拉取服务器用户信息否则就直接通知修改界面
        if (timUserProfileList.size() > 0) {
            // With no identifiers to resolve, the refresh is requested at once; otherwise it waits
            // for the lookups.
            queryUserInfoToFriends(timUserProfileList);
        } else {
            notifyRefreshFriendList();
        }
    }

    /**
     * 获取好友列表失败：清空同步时间，只保留系统项并通知刷新
     */
    private void onListFail() {
        //异常情况下的手动刷新时间
        DataManager.getSharePrefreshHelper().setString(LoginModule.getInstance().getUid() + "timestamp", "");
        // Clearing before addSystemItem keeps the three fixed cells from being duplicated on top
        // of old entries.
        allFriendList.clear();
        addSystemItem();
        notifyRefreshFriendList();
        // mMvpView may be null while no screen is attached, so every view call in this class is
        // guarded.
        if (mMvpView != null) mMvpView.onFriendListFail();
    }

    /**
     * 获取到好友数据列表之后
     * 查询用户信息，赋值给Friend对象，
     * @param uids
     */
    private synchronized void queryUserInfoToFriends(final List<String> uids) {
        // The per-uid database reads run in the background; only the list of unresolved uids is
        // handed back to the main thread.
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<List<String>>() {
            @Override
            public List<String> onBackground() {
                List<String> requestUserList = new ArrayList<String>();
                List<ImUserInfo> localList = new ArrayList<ImUserInfo>();
                //如果没有从数据库查询到用户信息的uid，从网络查询该用户数据
                for (String uid : uids) {
                    // A null row means the uid has no cached details and must be fetched over the
                    // network.
                    ImUserInfo userInfo = FriendTable.getInstance().getUserInfo(uid);
                    if (userInfo == null) {
                        requestUserList.add(uid);
                    } else {
                        localList.add(userInfo);
                    }
                }
                //更新本地列表
                if (localList.size() > 0) handleFriendList(localList, false);
                // Cached details are merged with isServer false, so no refresh fires yet; the
                // main-thread step below decides whether to refresh now or after the network
                // pages.
                return requestUserList;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DBSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> requestUidList) {
                        // Exactly one branch runs: refresh now when everything was cached,
                        // otherwise start the paged network fetch, whose last page triggers the
                        // refresh.
                        if (requestUidList.size() == 0) notifyRefreshFriendList();
                        if (requestUidList.size() > 0) multiThreadsHandler(requestUidList);
                    }
                });
    }


    /**
     * 如果从SDK获取的好友信息没有保存在数据库中，从网络拉取数据在更新数据
     * 从网络拉取所有的数据之后，一个页面一个页面解析
     * @param uids
     */
    private void multiThreadsHandler(List<String> uids) {
        // Clearing drops page flags left over from an earlier fetch, so updateThreadState only
        // counts pages of this batch.
        mSparseBooleanArray.clear();
        //PAGE_SIZE_COUNT=200，分页请求服务器好友数据，200/每页
        int totalPage = uids.size() % PAGE_SIZE_COUNT > 0 ? uids.size() / PAGE_SIZE_COUNT + 1 : uids.size() / PAGE_SIZE_COUNT;
        // Page count rounds up: for 450 uids, 450 % 200 = 50 > 0, so 450 / 200 + 1 = 3 pages.
        for (int i = 1; i <= totalPage; i++) {
            mSparseBooleanArray.put(i, true); //标识线程没有结束
            // For 450 uids, page 1 takes indexes 0–200 and page 2 takes 200–400, because 450 >
            // 400; page 3 falls to the else branch and takes 400–450.
            if (uids.size() > i * PAGE_SIZE_COUNT)
                getUserInfoFromNetWork(uids.subList((i - 1) * PAGE_SIZE_COUNT, i * PAGE_SIZE_COUNT), i); //注意：subList(a,b) 含a不含b
             else
                getUserInfoFromNetWork(uids.subList((i - 1) * PAGE_SIZE_COUNT, uids.size()), i);
        }
    }

    /**
     *
     * 每次请求200好友数据，循环请求所有的好友数据
     * @param uids
     * @param page
     */
    private void getUserInfoFromNetWork(final List<String> uids, final int page) {
        // Returning here leaves this page's flag set to true, so a later updateThreadState will
        // still see it as pending.
        if (uids == null || uids.size() == 0) return;
        Map<String, String> map = new HashMap<>();
        // The uid page is sent as one JSON array string under the "uids" key.
        map.put("uids", GsonUtil.getINSTANCE().getGson().toJson(uids));
        // The header map is built from the endpoint path, the same parameter map and the method,
        // so it must use exactly the map sent in the request.
        Map<String, String> header = new HeaderHelper2().getHeaderMap("user/batchInfo", map, "POST");
        DataManager.getApiHelper2().getFriendDetail(header, map)
                .compose(TransformerUtil.<List<ImUserInfo>>defaultScheduler())
                .subscribe(new BackgroundSubscriber<List<ImUserInfo>>() {
                    // Each page is cached to the database, then its flag is cleared;
                    // updateThreadState returns true while another page is still pending, so
                    // handleFriendList is asked to refresh only for the last page to finish.
                    @Override
                    public void onSuccess(final List<ImUserInfo> userInfo) {
                        //列表同步到数据库
                        handleInsertFriends(userInfo);
                        //判断是否仍有请求未返回
                        boolean isAllSuccess = updateThreadState(page);
                        //更新本地用户信息
                        handleFriendList(userInfo, !isAllSuccess);
                    }

                    @Override
                    public void onFail(int code) {
                        // A failed page still clears its flag; if it was the last pending page,
                        // the refresh is sent here, because no success callback will send it.
                        if (!updateThreadState(page)) notifyRefreshFriendList();
                        if (mMvpView != null) mMvpView.onFriendListFail();
                    }
                });
    }

    /**
     * 更新好友列表状态
     *
     * @param page 从1-total
     * @return true 仍有请求未返回
     */
    private synchronized boolean updateThreadState(int page) {
        // Marks this page finished before scanning, so the caller's own page never counts as
        // pending.
        mSparseBooleanArray.put(page, false);
        // Page keys run from 1 to the number of pages, so scanning 1..size() covers every key put
        // by multiThreadsHandler.
        for (int i = 1; i <= mSparseBooleanArray.size(); i++) {
            if (mSparseBooleanArray.get(i)) return true;
        }
        return false;
    }

    /**
     * 服务器查询用户id，服务器返回查询用户详情数据，获取到详情数据和查询的用户id集合对比，如果相同，填充Friend用户数据
     * @param result      服务器返回好友信息集合
     * @param isServer    是否来自服务器
     */
    private synchronized void handleFriendList(List<ImUserInfo> result, boolean isServer) {
        // Friends are split into approved and unapproved lists so sortList can order each group
        // separately and put approved friends first.
        List<Friend> list1 = new ArrayList<Friend>();
        List<Friend> list2 = new ArrayList<Friend>();
        for (Friend friend : allFriendList) {
            //给好友赋值
            friend.userLocalServer = false; //不从本地服务器获取
            // The first matching detail wins, and userLocalServer is true only for friends matched
            // in this batch; unmatched friends keep their earlier user info.
            for (ImUserInfo userInfo : result) {
                if (friend.getUid().equals(userInfo.uid)) {
                    friend.setUserInfo(userInfo);
                    friend.userLocalServer = true; //从网络获取
                    break;
                }
            }
            // The "-1" cell and system accounts are left out of both lists; sortList drops them
            // when it clears and then adds them back at the top.
            if ("-1".equals(friend.getUid()) || isSystemAccount(friend.getUid())) continue;
            if (friend.getApprove()) list1.add(friend);
            else list2.add(friend);
        }
        // isServer only decides whether the refresh event fires; the list is reordered either way.
        sortList(list1, list2, isServer);
    }

    /**
     * 网络拉取好友数据之后，存入数据库，方便作查找
     * @param result
     */
    private void handleInsertFriends(final List<ImUserInfo> result) {
        if (result != null && result.size() > 0) {
            // Inserts run off the main thread and are not awaited, so the list may refresh before
            // the rows are written.
            DBRxHelper.getInstance().doBackground(new DBRxHelper.OnBackground() {
                @Override
                public void onBackground() {
                    for (ImUserInfo info : result) {
                        // Each fetched user gets one insert call into the user-info table, with
                        // columns from getContentValues.
                        DBHelper.getInstance().insert(DBHelper.getInstance().getUserInfoTable(), getContentValues(info));
                    }
                }
            });
        }
    }

    /**
     * 监听注册观察者事情的更新。
     * @param observable
     * @param data
     */
    @Override
    public synchronized void update(Observable observable, Object data) {
        // Any exception from a handler is caught here, so the notifying event keeps delivering to
        // its other observers.
        try {
            if (observable instanceof UserInfoEvent) { //用户数据更新
                RxBus rxBus = (RxBus) data;
                switch (rxBus.uType) {
                    case REFRESH_SINGLE_USER_INFO: //更新单个用户信息
                        handleSingleUserInfo(rxBus.userInfo);
                        break;
                    case REFRESH_REMARK_NAME: //更新用户备注
                        handleRemarkName(rxBus.uid, rxBus.remarkName);
                        break;
                    case REFRESH_ADD_FRIEND: //添加好友
                        handleAddFriends(rxBus.userInfoList);
                        break;
                }
            } else if (observable instanceof FriendshipEvent) { //好友关系更新
                FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case ADD: //添加好友事件
                        //开始查询最后一条信息
                        getFriendshipLastMessage();
                        // The cast relies on ADD events carrying TIMUserProfile lists and DEL
                        // events carrying uid strings.
                        addFriend((List<TIMUserProfile>) cmd.data);
                        break;
                    // A friend request only refreshes the unread apply count; the friend list
                    // itself is unchanged.
                    case ADD_REQ:
                        getFriendshipLastMessage();
                        break;
                    case DEL: //删除好友
                        removeFriend((List<String>) cmd.data);
                        break;
                }
            } else if (observable instanceof ConversationEvent) { //会话列表更新
                RxBus rxBus = (RxBus) data;
                // REFRESH_SELECT is the path by which notifyRefreshFriendList reaches the view.
                if (rxBus.cType == ConversationEvent.Type.REFRESH_SELECT) { //会话列表更新完成
                    refreshFriendList();
                } else if (rxBus.cType == ConversationEvent.Type.REFRESH_APPLY_COUNT) {
                    //申请未读数更新（申请加好友数）
                    if (mMvpView != null) mMvpView.refreshApplyCount();
                }
            } else if (observable instanceof RefreshEvent) { //重新读取IM SDK好友列表
                // Rebuilds the whole list from the SDK's in-memory friends, the same path
                // getIMFriendList uses once syncing has happened.
                List<TIMUserProfile> friends = TIMFriendshipProxy.getInstance().getFriends();
                onListSuccess(friends);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 查询单个用户详情
     * @param info
     */
    private synchronized void handleSingleUserInfo(ImUserInfo info) {
        // Unlike handleFriendList, this always refreshes, since one user's change is a complete
        // update.
        if (info == null) return;
        List<Friend> list1 = new ArrayList<Friend>();
        List<Friend> list2 = new ArrayList<Friend>();
        for (Friend friend : allFriendList) {
            // Only the matching friend ends with userLocalServer true; every other friend is reset
            // to false.
            friend.userLocalServer = false;
            if (friend.getUid().equals(info.uid)) {
                friend.setUserInfo(info);
                friend.userLocalServer = true;
            }
            if ("-1".equals(friend.getUid()) || isSystemAccount(friend.getUid())) continue;
            if (friend.getApprove()) list1.add(friend);
            else list2.add(friend);
        }
        sortList(list1, list2, true);
    }

    /**
     * 通知页面刷新好友列表
     */
    synchronized private void refreshFriendList() {
        // Passes the shared list itself, so the view sees later changes to it.
        if (mMvpView != null) mMvpView.onFriendListSuccess(allFriendList);
    }


    /**
     * 增加好友
     * @param friendProfiles
     */
    private synchronized void addFriend(List<TIMUserProfile> friendProfiles) {
        List<String> list = new ArrayList<String>();
        List<ImUserInfo> localList = new ArrayList<>();
        for (TIMUserProfile profile : friendProfiles) {
            // Each new friend's details are looked up in the local table first, on the calling
            // thread.
            ImUserInfo userInfo = FriendTable.getInstance().getUserInfo(profile.getIdentifier());
            if (userInfo != null) localList.add(userInfo);
            else if (!TextUtils.isEmpty(profile.getIdentifier())) list.add(profile.getIdentifier());
        }
        // Friends with cached details are added right away through handleAddFriends.
        if (localList.size() != 0) handleAddFriends(localList);
        // Uncached ids are fetched by UserInfoEvent with REFRESH_ADD_FRIEND, which this class
        // handles in update by calling handleAddFriends.
        if (list.size() != 0)
            UserInfoEvent.getInstance().getUserInfo2NetWork(list, UserInfoEvent.Type.REFRESH_ADD_FRIEND);
    }

    /**
     * 更新添加好友数据，所有好友重新排序
     * @param infoList
     */
    synchronized private void handleAddFriends(List<ImUserInfo> infoList) {
        // An empty list returns before sorting, so no refresh is sent.
        if (infoList == null || infoList.size() == 0) return;
        Friend friend;
        List<Friend> approveList = new ArrayList<Friend>();
        List<Friend> noApproveList = new ArrayList<Friend>();
        for (ImUserInfo info : infoList) {
            friend = new Friend();
            friend.setUserInfo(info);
            // The signed-in user's own uid is never added as a friend.
            if (friend.getUid().equals(LoginModule.getInstance().getUid())) continue;
            // Duplicates are filtered by Friend.equals, so an existing entry keeps its old data
            // and is not replaced.
            if (!allFriendList.contains(friend)) allFriendList.add(friend);
        }
        //遍历所有好友，给好友分类
        for (final Friend f : allFriendList) {
            //过滤系统项
            if ("-1".equals(f.getUid()) || isSystemAccount(f.getUid())) continue;
            if (f.getApprove()) approveList.add(f);
            else noApproveList.add(f);
        }
        // All entries are re-split and re-sorted, not just the new ones, so new friends land in
        // their sorted places.
        sortList(approveList, noApproveList, true);
    }

    /**
     * 删除好友
     * @param uidList 需要删除的好友id列表
     */
    synchronized private void removeFriend(List<String> uidList) {
        // A list of two or fewer entries, counting system cells, is left as it is and no refresh
        // is sent.
        if (allFriendList.size() <= 2 || uidList == null || uidList.size() == 0) return;
        List<Friend> friendList1 = new ArrayList<Friend>();
        List<Friend> friendList2 = new ArrayList<Friend>();
        // An iterator is used so entries can be removed while the list is being walked.
        Iterator<Friend> iterator = allFriendList.iterator();
        while (iterator.hasNext()) {
            Friend friend = iterator.next();
            for (String uid : uidList) {
                if (friend.getUid().equals(uid)) {
                    iterator.remove();
                    break;
                }
            }
        }
        for (Friend friend : allFriendList) {
            if ("-1".equals(friend.getUid()) || isSystemAccount(friend.getUid())) continue;
            if (friend.getApprove()) friendList1.add(friend);
            else friendList2.add(friend);
        }
        sortList(friendList1, friendList2, true);
    }

    /**
     * 设置用户编辑备注信息
     * @param uid
     * @param remark
     */
    synchronized private void handleRemarkName(String uid, String remark) {
        // An empty uid returns before any change or refresh.
        if (TextUtils.isEmpty(uid)) return;
        if (TextUtils.isEmpty(remark)) remark = "";
        List<Friend> friendList1 = new ArrayList<Friend>();
        List<Friend> friendList2 = new ArrayList<Friend>();
        for (Friend friend : allFriendList) {
            if (friend.getUid().equals(uid)) {
                // A blank or whitespace-only remark is replaced by the server nickname, then the
                // SDK nickname, then the uid; for example, "  " with user info present becomes
                // that info's nickName.
                if (TextUtils.isEmpty(remark.trim())) {
                    if (friend.getUserInfo() != null) remark = friend.getUserInfo().nickName;
                    else if (friend.getTimUserProfile() != null) remark = friend.getTimUserProfile().getNickName();
                    else remark = friend.getUid();
                }
                // The fallback assigned to remark is kept for the rest of the loop, but only the
                // friend with the matching uid uses it.
                friend.setRemarkName(remark);
            }
            if ("-1".equals(friend.getUid()) || isSystemAccount(friend.getUid())) continue;
            if (friend.getApprove()) friendList1.add(friend);
            else friendList2.add(friend);
        }
        sortList(friendList1, friendList2, true);
    }

    /**
     * @param approveList      已认证的好友
     * @param noApproveList    未认证的好友
     * @param isRefresh        是否通知刷新
     */
    synchronized private void sortList(List<Friend> approveList, List<Friend> noApproveList, boolean isRefresh) {
        //分别排序，已认证的在前，系统项置顶
        Collections.sort(approveList);
        // Ordering comes from Friend's own natural ordering, applied within each group.
        Collections.sort(noApproveList);
        // The shared list is rebuilt in place rather than replaced, so holders of getFriendList
        // see the new order.
        allFriendList.clear();
        allFriendList.addAll(approveList);
        allFriendList.addAll(noApproveList);
        // Callers leave the system cells out of both lists, so adding them here gives one copy of
        // each.
        addSystemItem();
        // With isRefresh false the list is reordered silently, as during background merges of
        // cached data.
        if (isRefresh) notifyRefreshFriendList();
    }
    //置顶
    synchronized private void addSystemItem() {
        // Each insert at index 0 pushes earlier ones down, so the three cells end in reverse order
        // of these calls, with the "-1" cell first.
        allFriendList.add(0, SystemCellFactory.createSystemCell("SYSTEM_1000"));
        allFriendList.add(0, SystemCellFactory.createSystemCell("O2peApbwlJMa"));
        allFriendList.add(0, SystemCellFactory.createSystemCell("-1"));
    }

    synchronized private void notifyRefreshFriendList() {
        // Triggers the ConversationEvent REFRESH_SELECT branch of update, which pushes the list to
        // the view.
        ConversationEvent.getInstance().refreshSelect();
    }

    
    /**
     * Matches any entry, system cells included, so the "-1" id also returns true.
     */
    public boolean getFriendShip(String friendId) {
        try {
            // This read is not synchronized, and any exception during iteration is reported as not
            // a friend.
            for (Friend friend : allFriendList) {
                if (friend.getUid().equals(friendId)) return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized List<Friend> getNotOfficialFriends() {
        List<Friend> friendList = new ArrayList<Friend>();
        for (Friend friend : allFriendList) {
            // Leaves out approved friends, the "-1" cell and system accounts, keeping only
            // ordinary unapproved friends in sorted order.
            if (friend.getApprove() || "-1".equals(friend.getUid()) || isSystemAccount(friend.getUid())) continue;
            else friendList.add(friend);
        }
        return friendList;
    }

    public List<Friend> getFriendList() {
        // Returns the live shared list, not a copy.
        return allFriendList;
    }

    private void clearFriendList() {
        // Page flags are reset too, so a later fetch cannot see stale pending pages.
        if (allFriendList != null) allFriendList.clear();
        if (mSparseBooleanArray != null) mSparseBooleanArray.clear();
    }

    @NonNull
    private ContentValues getContentValues(ImUserInfo info) {
        ContentValues values = new ContentValues();
        values.put("nickname", info.nickName);
        values.put("avatar", info.avatar);
        values.put("level", info.level);
        values.put("sex", info.sex);
        values.put("regTime", info.regTime);
        values.put("remarkName", info.remarkName);
        values.put("source", info.source);
        values.put("isFriend", info.isFriend);
        values.put("identity", info.identity);
        values.put("uid", info.uid);
        // The boolean approve field is stored as 1 or 0.
        values.put("approve", info.approve ? 1 : 0);
        return values;
    }

    public void getFriendshipLastMessage() {
        // Requests a single entry per page, paging downward; only the unread counts in the
        // result's meta are used.
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(1);//分页大小 1条
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);//拉取方向
        // flag combines bits 1, 2 and 8, and flag1 is flag with bit 4 added; both are passed to
        // getFutureFriends as given.
        long flag = 1L | 8L | 2L;
        long flag1 = 4L | flag;
        TIMFriendshipManager.getInstance().getFutureFriends(flag, flag1, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.i(TAG, "onError code" + code + " msg " + desc);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc result) {
                // The unread apply total is the sum of three counters; for example, 2 + 1 + 0
                // gives 3.
                long unreadNum = result.getMeta().getPendencyUnReadCnt() + result.getMeta().getDecideUnReadCnt() + result.getMeta().getRecommendUnReadCnt();
                // The total is stored under a key suffixed with the current uid, so counts are
                // kept per account.
                DataManager.getSharePrefreshHelper().setLong("im_friend_apply_unread" + LoginModule.getInstance().getUid(), unreadNum);
                MessageHelper.postMsgRefresh();
                ConversationEvent.getInstance().refreshApplyCount();
            }
        });
    }

    public boolean isSystemAccount(String uid) {
        // True for the one fixed id or any uid containing "SYSTEM_"; for example, "SYSTEM_1000"
        // matches. Callers check "-1" separately.
        return "O2peApbwlJMa".equals(uid) || (!TextUtils.isEmpty(uid) && uid.contains("SYSTEM_"));
    }

    public String getFriendName(String friendId) {
        if (!TextUtils.isEmpty(friendId)) {
            for (Friend friend : allFriendList) {
                if (friendId.equals(friend.getUid())) {
                    // Returns the first matching entry's nickname.
                    return friend.getNickname();
                }
            }
        } else {
            return "";
        }
        // When no entry matches, the id itself is returned as the name, while an empty id gives
        // "".
        return friendId;
    }

    public String getFriendAvatar(String friendId) {
        if (!TextUtils.isEmpty(friendId)) {
            for (Friend friend : allFriendList) {
                if (friendId.equals(friend.getUid())) {
                    return friend.getAvatar();
                }
            }
        } else {
            return "";
        }
        // Unlike getFriendName, an unknown id gives an empty avatar string.
        return "";
    }

    public void clear() {
        // The list and page flags are emptied before the observers are removed.
        clearFriendList();
        RefreshEvent.getInstance().deleteObserver(this);
        UserInfoEvent.getInstance().deleteObserver(this);
        FriendshipEvent.getInstance().deleteObserver(this);
        ConversationEvent.getInstance().deleteObserver(this);
        // Dropping the instance makes the next getInstance build a fresh presenter with new
        // observer registrations.
        mFriendListPresenter = null;
    }

    public void detach() {
        // Only the view is detached; the instance stays registered and keeps updating the list.
        mMvpView = null;
    }
}
