/*
 * Resolves IM user profiles from the local SQLite cache table "imuserinfos" and, for uids missing
 * there, from the batch HTTP endpoint "user/batchInfo". It then broadcasts results to
 * java.util.Observable observers, wrapped in an RxBus object tagged with a Type. Cache lookups
 * copy a fixed set of columns into ImUserInfo, and batch network results are written back to the
 * same table. Group-member lookups read the cache on a DBRxHelper background worker, post hits to
 * the main looper, then request misses from the network on the main thread. Observers must be
 * registered on the getInstance singleton, since every notify call delivers synchronously to
 * whoever is registered at that moment.
 */
package com.evmeto.message.event;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.RxBus;
import com.evmeto.localbridge.data.database.DBRxHelper;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.database.DBHelper;
import com.evmeto.message.data.database.crud.FriendTable;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.module.subscriber.BackgroundSubscriber;
import com.evmeto.message.module.subscriber.DBSubscriber;
import com.evmeto.message.utils.GsonUtil;
import com.evmeto.message.utils.TransformerUtil;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Observable supplies the observer list and the changed flag; every notify method calls setChanged
 * first because notifyObservers does nothing while hasChanged is false.
 */
public class UserInfoEvent extends Observable{

    private static final String TAG = UserInfoEvent.class.getName();
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile UserInfoEvent mInstance;

    private UserInfoEvent(){}

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from building two instances. After clear(), the next call builds
     * a fresh instance with no observers.
     */
    public static UserInfoEvent getInstance(){
        if (null == mInstance) {
            synchronized (UserInfoEvent.class) {
                if (null == mInstance) {
                    mInstance = new UserInfoEvent();
                }
            }
        }
        return mInstance;
    }

    /**
     * Asks the Tencent IM SDK for the given profiles; success is broadcast as REFRESH_SYSTEM_INFO,
     * while onError is empty, so observers hear nothing on failure.
     */
    public void getIMUserInfo(List<String> uids) {
        TIMFriendshipManager.getInstance().getUsersProfile(uids, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
            }
            //请求成功回调函数，v是返回的请求对象
            @Override
            public void onSuccess(List<TIMUserProfile> v) {
                // Goes through getInstance rather than the enclosing instance, so if clear() ran
                // while the request was pending, the result reaches the new instance's observers.
                getInstance().notifySystemInfo(v, Type.REFRESH_SYSTEM_INFO);
            }
        });
    }
    /**
     * 获取缓存数据库里的用户信息
     * @param uids
     * @param type
     * @return
     */
    public List<ImUserInfo> getUserInfo2Db(List<String> uids, Type type){

        // userInfoList holds cache hits returned at once; needQuery collects misses that are
        // fetched asynchronously.
        List<ImUserInfo> userInfoList = new ArrayList<>();
        List<String> needQuery = new ArrayList<>();
        // Null or empty input returns an empty list and starts no request.
        if(uids == null || uids.size() == 0){
            return userInfoList;
        }
        for(String uid: uids){
            // One query per uid, so a uid listed twice is looked up twice and can appear twice in
            // the result or in needQuery.
            Cursor cursor = DBHelper.getInstance().query("imuserinfos", "uid = ?",
                    new String[]{uid}, null);
            // A null cursor counts as a miss; empty uids are dropped from the miss list so no
            // blank id is sent to the server.
            if(cursor == null){
                if (!TextUtils.isEmpty(uid)) {
                    needQuery.add(uid);
                }
                continue;
            }
            // Only the first matching row is read; further rows with the same uid are ignored.
            if (cursor.moveToNext()) {
                ImUserInfo info = new ImUserInfo();
                info.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                info.uid = cursor.getString(cursor.getColumnIndex("uid"));
                info.nickName = cursor.getString(cursor.getColumnIndex("nickname"));
                info.sex = cursor.getString(cursor.getColumnIndex("sex"));
                info.regTime = cursor.getString(cursor.getColumnIndex("regTime"));
                info.identity = cursor.getString(cursor.getColumnIndex("identity"));
                info.source = cursor.getString(cursor.getColumnIndex("source"));
                info.remarkName = cursor.getString(cursor.getColumnIndex("remarkName"));
                info.level = cursor.getInt(cursor.getColumnIndex("level"));
                info.isFriend = cursor.getInt(cursor.getColumnIndex("isFriend"));
                // approve is stored as an integer: 1 maps to true, any other value to false,
                // matching the 1/0 written by getContentValues.
                info.approve = cursor.getInt(cursor.getColumnIndex("approve")) == 1;

                userInfoList.add(info);
            }else{
                if (!TextUtils.isEmpty(uid)) {
                    needQuery.add(uid);
                }
            }
            cursor.close();
        }
        // The caller gets only cached entries now; fetched ones arrive later through
        // notifyUserInfo with the same type. Example: uids [a, b] with only a cached returns [a],
        // and b is broadcast once the server answers.
        if(needQuery.size() > 0){
            getUserInfo2NetWork(needQuery, type);
        }
        return userInfoList;
    }

    /**
     * 批量获取网络用户信息
     * @param uids
     * @param type
     */
    public synchronized void getUserInfo2NetWork(List<String> uids, final Type type) {
        // Null or empty input is a no-op; the lock covers only building and subscribing, not the
        // later response.
        if (null == uids || uids.size() == 0) {
            return;
        }

        Map<String, String> fieldMap = new HashMap<>();
        // The uid list goes out as one JSON-array string in form field "uids", e.g. ["a","b"].
        fieldMap.put("uids", GsonUtil.getINSTANCE().getGson().toJson(uids));

        // Headers are derived from the endpoint path, the same fieldMap that is sent as the body,
        // and the method.
        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("user/batchInfo", fieldMap, "POST");
        DataManager.getApiHelper2().getFriendDetail(headerMap, fieldMap).compose(TransformerUtil.defaultScheduler())
                .subscribe(new BackgroundSubscriber<List<ImUserInfo>>() {
                    @Override
                    public void onSuccess(List<ImUserInfo> userInfoList) {

                        // Each returned profile is inserted into the cache so later lookups for
                        // that uid hit the table; observers are notified only when at least one
                        // profile came back.
                        for (ImUserInfo info: userInfoList){
                            DBHelper.getInstance().insert("imuserinfos", getContentValues(info));
                        }
                        if(userInfoList.size()> 0)
                        notifyUserInfo(userInfoList, type);
                    }
                    // Failures are dropped: no event is sent, and the uids stay uncached, so the
                    // next lookup requests them again.
                    @Override
                    public void onFail(int errorCode) {
                    }
                });


    }

    /**
     * Group-member lookup: hits are broadcast as REFRESH_GROUP_MEMBERS and misses are fetched with
     * the same type, so observers can get two separate notifications for one call.
     */
    public synchronized void getUserInfoToGroupMembers(final List<String> userInfoes) {
        if (null == userInfoes || userInfoes.size() == 0) {
            return;
        }
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<List<String>>() {
            @Override
            public List<String> onBackground() {

                // final so the Runnable posted to the main looper can capture it.
                final List<ImUserInfo> imUserInfos = new ArrayList<>();
                List<String> needQuery = new ArrayList<>();

                for(String uid: userInfoes){
                    Cursor cursor = DBHelper.getInstance().query("imuserinfos", "uid = ?",
                            new String[]{uid}, null);
                    if(cursor == null){
                        if (!TextUtils.isEmpty(uid)) {
                            needQuery.add(uid);
                        }
                        continue;
                    }
                    if (cursor.moveToNext()) {
                        ImUserInfo info = new ImUserInfo();
                        info.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                        info.uid = cursor.getString(cursor.getColumnIndex("uid"));
                        info.nickName = cursor.getString(cursor.getColumnIndex("nickname"));
                        info.sex = cursor.getString(cursor.getColumnIndex("sex"));
                        info.regTime = cursor.getString(cursor.getColumnIndex("regTime"));
                        info.identity = cursor.getString(cursor.getColumnIndex("identity"));
                        info.source = cursor.getString(cursor.getColumnIndex("source"));
                        info.remarkName = cursor.getString(cursor.getColumnIndex("remarkName"));
                        info.level = cursor.getInt(cursor.getColumnIndex("level"));
                        info.isFriend = cursor.getInt(cursor.getColumnIndex("isFriend"));
                        info.approve = cursor.getInt(cursor.getColumnIndex("approve")) == 1;

                        imUserInfos.add(info);
                    }else{
                        if (!TextUtils.isEmpty(uid)) {
                            needQuery.add(uid);
                        }
                    }
                    cursor.close();
                }
                // The task runs on a background worker, so hits are posted through a main-looper
                // Handler to notify observers on the UI thread; no hits means no notification.
                if(imUserInfos.size() > 0){
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyUserInfo(imUserInfos, Type.REFRESH_GROUP_MEMBERS);
                        }
                    });
                }
                // The misses become the task result handed to onSuccess below.
                return needQuery;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DBSubscriber<List<String>>() {
                    // observeOn puts this on the main thread, and the network request is started
                    // from here.
                    @Override
                    public void onSuccess(List<String> needQuery) {
                        if (needQuery.size() > 0) {
                            getUserInfo2NetWork(needQuery, Type.REFRESH_GROUP_MEMBERS);
                        }
                    }
                });
    }

    /**
     * Returns the uid when the cursor is null or has no row, which triggers a network fetch. A
     * cache hit returns null, so no fetch is made for it.
     */
    public synchronized void getSingleUserInfoToGroupMember(final String userInfo) {
        // Empty or null uid is ignored.
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }
        // The background task yields the uid to fetch on a miss, or null on a hit.
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<String>() {
            @Override
            public String onBackground() {

                ImUserInfo info;

                String uid = userInfo;
                Cursor cursor = DBHelper.getInstance().query("imuserinfos", "uid = ?",
                        new String[]{uid}, null);
                // A null cursor is treated as a miss.
                if(cursor == null){
                    return uid;
                }
                if (cursor.moveToNext()) {
                    info = new ImUserInfo();
                    info.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                    info.uid = cursor.getString(cursor.getColumnIndex("uid"));
                    info.nickName = cursor.getString(cursor.getColumnIndex("nickname"));
                    info.sex = cursor.getString(cursor.getColumnIndex("sex"));
                    info.regTime = cursor.getString(cursor.getColumnIndex("regTime"));
                    info.identity = cursor.getString(cursor.getColumnIndex("identity"));
                    info.source = cursor.getString(cursor.getColumnIndex("source"));
                    info.remarkName = cursor.getString(cursor.getColumnIndex("remarkName"));
                    info.level = cursor.getInt(cursor.getColumnIndex("level"));
                    info.isFriend = cursor.getInt(cursor.getColumnIndex("isFriend"));
                    info.approve = cursor.getInt(cursor.getColumnIndex("approve")) == 1;

                    // A hit is announced as REFRESH_SINGLE_USER_INFO, while a network result for
                    // the same uid arrives as REFRESH_SINGLE_GROUP_MEMBER, so observers need to
                    // handle both types.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Copied into a final local so the posted Runnable can capture it.
                    final ImUserInfo finalInfo = info;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifySingleUserInfo(finalInfo);
                        }
                    });
                } else {
                    // Closed here because this branch returns before the close below.
                    cursor.close();
                    return uid;
                }
                cursor.close();
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DBSubscriber<String>() {
                    @Override
                    public void onSuccess(String needQuery) {
                        // isEmpty treats null as empty, so the null returned for a hit skips the
                        // network.
                        if (!TextUtils.isEmpty(needQuery)) {
                            getSingleGroupMemberFromNetWork(needQuery);
                        }
                    }
                });
    }

    /**
     * 获取单个群成员的网络用户信息
     * @param uid
     */
    public synchronized void getSingleGroupMemberFromNetWork(String uid) {
        // Sends the single uid to the batch endpoint as a one-element list.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        List<String> uids = new ArrayList<>();
        uids.add(uid);

        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("uids", GsonUtil.getINSTANCE().getGson().toJson(uids));

        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("user/batchInfo", fieldMap, "POST");
        DataManager.getApiHelper2().getFriendDetail(headerMap, fieldMap).compose(TransformerUtil.defaultScheduler())
                .subscribe(new BackgroundSubscriber<List<ImUserInfo>>() {
                    @Override
                    public void onSuccess(List<ImUserInfo> userInfoList) {
                        // A null or empty response is ignored; only the first profile is used.
                        if(userInfoList == null || userInfoList.size() <= 0){
                            return;
                        }
                        ImUserInfo userInfo = userInfoList.get(0);
                        notifySingleGroupMember(userInfo);

                        // Unlike the batch path, the profile is not inserted directly into
                        // imuserinfos; it is handed to FriendTable.handleUserInfo after observers
                        // are notified.
                        FriendTable.getInstance().handleUserInfo(userInfo);

                    }
                    // Failure sends no event, unlike the single-user overload below.
                    @Override
                    public void onFail(int errorCode) {
                    }
                });
    }
    /**
     * 获取单个网络用户信息
     * @param uid
     */
    public synchronized void getUserInfo2NetWork(final String uid) {
        // Single-uid overload; it differs from the list version by announcing the result
        // individually and reporting failure.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        List<String> uids = new ArrayList<>();
        uids.add(uid);

        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("uids", GsonUtil.getINSTANCE().getGson().toJson(uids));

        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("user/batchInfo", fieldMap, "POST");
        DataManager.getApiHelper2().getFriendDetail(headerMap, fieldMap).compose(TransformerUtil.defaultScheduler())
                .subscribe(new BackgroundSubscriber<List<ImUserInfo>>() {
                    @Override
                    public void onSuccess(List<ImUserInfo> userInfoList) {
                        if(userInfoList == null || userInfoList.size() <= 0){
                            return;
                        }
                        ImUserInfo userInfo = userInfoList.get(0);
                        // Broadcast as REFRESH_SINGLE_USER_INFO, with the uid taken from the
                        // returned profile.
                        notifySingleUserInfo(userInfo);

                        FriendTable.getInstance().handleUserInfo(userInfo);

                    }
                    @Override
                    public void onFail(int errorCode) {
                        // Observers get REFRESH_SINGLE_USER_INFO_FAIL with the requested uid and
                        // the error code.
                        notifySingleUserInfoFail(uid, errorCode);
                    }
                });
    }

    /**
     * 查询数据库中是否已有该用户
     * @param uid
     */
    private boolean queryDbUser(String uid) {
        // True only for a non-null cursor with at least one row; the cursor is closed on both
        // paths.
        Cursor cursor = DBHelper.getInstance().query("imuserinfos", "uid = ?",
                new String[]{uid}, null);
        if (null != cursor && cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else{
            if (cursor != null) {
                cursor.close();
            }
            return  false;
        }
    }

    //修改联系人备注信息
    public void updateUserInfoRemark(final String uid,final String remarkName){
        //修改内存中数据
        notifyRemarkName(uid,remarkName);

        // Observers are told first and synchronously, so views update before this background write
        // runs; a table read made right after may still see the old remark.
        DBRxHelper.getInstance().doBackground(new DBRxHelper.OnBackground() {
            @Override
            public void onBackground() {
                //修改数据库中数据
                ContentValues values = new ContentValues();
                values.put("remarkName",remarkName);
                // Only the remarkName column is written, matched by uid.
                DBHelper.getInstance().update("imuserinfos", "uid = ?",
                        new String[]{uid}, values);
            }
        });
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
        values.put("approve", info.approve ? 1 : 0);
        return values;
    }

    /**
     * 需要缓存后notify的用户数据是否已更新
     * @param userInfoList
     * @param uType
     */
    public synchronized void notifyUserInfo(List<ImUserInfo> userInfoList, final Type uType ){
        // synchronized serializes calls arriving from network callbacks and main-looper posts;
        // setChanged must precede notifyObservers in the same call.
        setChanged();
        RxBus rxBus = new RxBus();
        rxBus.uType = uType;
        rxBus.userInfoList = userInfoList;
        notifyObservers(rxBus);
        // Reads size() after delivery, so userInfoList must be non-null.
        DYLog.i(TAG, userInfoList.size() + "--");
    }

    /**
     * Carries the SDK's TIMUserProfile list in systemInfoList instead of userInfoList.
     */
    private void notifySystemInfo(List<TIMUserProfile> systemInfoList, Type uType){
        RxBus rxBus = new RxBus();
        rxBus.uType = uType;
        rxBus.systemInfoList = systemInfoList;
        setChanged();
        notifyObservers(rxBus);
    }

    public void notifySingleGroupMember(ImUserInfo userInfo) {
        setChanged();
        RxBus rxBus = new RxBus();
        rxBus.uType = Type.REFRESH_SINGLE_GROUP_MEMBER;
        rxBus.userInfo = userInfo;
        notifyObservers(rxBus);
    }

    /**
     * Same payload as notifyUserInfo but without the method lock; the caller chooses the type.
     */
    public void notifyFriend(List<ImUserInfo> userInfoList, final Type uType ){
        setChanged();
        RxBus rxBus = new RxBus();
        rxBus.uType = uType;
        rxBus.userInfoList = userInfoList;
        notifyObservers(rxBus);
        DYLog.i(TAG, userInfoList.size() + "--");
    }
    //通知备注信息更新
    private void notifyRemarkName(String uid,String remarkName){
        // Carries the uid and its new remark so observers can patch in-memory entries.
        RxBus rxBus = new RxBus();
        rxBus.uType = Type.REFRESH_REMARK_NAME;
        rxBus.uid = uid;
        rxBus.remarkName = remarkName;
        setChanged();
        notifyObservers(rxBus);
    }

    private void notifySingleUserInfo(ImUserInfo info) {
        RxBus rxBus = new RxBus();
        rxBus.uType = Type.REFRESH_SINGLE_USER_INFO;
        // info must be non-null because its uid is read here.
        rxBus.uid = info.getUid();
        rxBus.userInfo = info;
        setChanged();
        notifyObservers(rxBus);
    }
    private void notifySingleUserInfoFail(String uid, int errorCode) {
        RxBus rxBus = new RxBus();
        rxBus.uType = Type.REFRESH_SINGLE_USER_INFO_FAIL;
        rxBus.uid = uid;
        rxBus.stateCode = errorCode;
        setChanged();
        notifyObservers(rxBus);
    }

    public void notifyChangeNickname() {
        // Carries only the type; observers must fetch whatever data they need themselves.
        RxBus rxBus = new RxBus();
        rxBus.uType = Type.REFRESH_CHANGE_NICKNAME;
        setChanged();
        notifyObservers(rxBus);
    }

    public void clear() {
        // Drops only the shared reference: the old instance keeps its observers, and pending
        // callbacks bound to it still notify them, while getInstance afterwards returns a fresh
        // instance with none.
        mInstance = null;
    }

    /**
     * Tags placed in RxBus.uType so observers can tell event kinds apart; REFRESH_GROUP_MEMBERS
     * carries a list, the single-user types carry one profile.
     */
    public enum Type{
        REFRESH_SINGLE_USER_INFO,
        REFRESH_SINGLE_USER_INFO_FAIL,
        REFRESH_CONVERSTION,
        REFRESH_USERINFO,
        REFRESH_SESSION,
        REFRESH_REMARK_NAME,
        REFRESH_ADD_FRIEND,
        REFRESH_GROUP_MEMBERS,//多个用户
        REFRESH_SINGLE_GROUP_MEMBER,
        REFRESH_SYSTEM_INFO,
        REFRESH_CHANGE_NICKNAME
    }
}
