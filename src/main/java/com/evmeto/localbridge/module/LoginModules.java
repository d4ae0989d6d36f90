/*
 * Tracks the signed-in user for the bridge. login fetches the user from the server. On success it
 * stores key fields through IMTableHelper, upserts a row in the "loginusers" table and posts a
 * Bridge event of type 2001 on BridgeRxBus. Failure posts 2002, and logout clears IM info and
 * posts 2003. Most getters read session values from IMTableHelper by key, while queryUserInfo
 * reads the local table row for LocalBridge's user id. getServerEncryptUid sends uids to the
 * server, caches the first returned value and reports through a callback.
 */
package com.evmeto.localbridge.module;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.bean.LoginUser;
import com.evmeto.localbridge.data.DataManager;
import com.evmeto.localbridge.data.database.DBHelper;
import com.evmeto.localbridge.data.database.DBRxHelper;
import com.evmeto.localbridge.data.database.IMTableHelper;
import com.evmeto.localbridge.data.http.HeaderHelper;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.localbridge.module.subscriber.BackgroundSubscriber;
import com.evmeto.localbridge.utils.AlertUtil;
import com.evmeto.localbridge.utils.BridgeRxBus;
import com.evmeto.localbridge.utils.SystemUtil;
import com.evmeto.localbridge.utils.TransformerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class LoginModules {

    private static final String TAG = LoginModules.class.getName();
    private static LoginModules mInstance;

    private LoginModules() {
    }

    public static LoginModules getInstance() {
        if (mInstance == null) {
            synchronized (LoginModules.class) {
                if (mInstance == null) {
                    mInstance = new LoginModules();
                }
            }
        }
        return mInstance;
    }

    /**
     * 请求基础接口，获取登录信息
     */
    public void login() {
        // Headers are built from the request path, no parameters and the HTTP method; getLoginUser
        // receives only this header map.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("/user", null, "GET");
        DataManager.getApiHelper().getLoginUser(headerMap)
                .compose(TransformerUtil.defaultScheduler())
                .subscribe(new BackgroundSubscriber<LoginUser>() {
                    @Override
                    public void onSuccess(LoginUser loginUser) {
                        onUserSuccess(loginUser);
                    }

                    @Override
                    public void onFail(int code) {
                        onUserFail();
                    }
                });
    }

    public void logout() {
        // IM info is cleared before the logout event is posted.
        IMTableHelper.getInstance().clearInfo();
        syncLogoutState();
    }

    /**
     * At least one userId must be passed, because the success path reads userId[0] as the cache
     * key. The uids travel as one JSON array string under "uid", and the same map feeds both the
     * header builder and the request body.
     */
    public void getServerEncryptUid(String type, final OnEncryptTypeCallback onEncryptTypeCallback, final String... userId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("uid", getUidArray(userId));
        Map<String, String> msgHeaderMap = new HeaderHelper().getMsgHeaderMap("getcode", map, "POST");
        DataManager.getApiHelper(true).getUserId(msgHeaderMap, map)
                .compose(TransformerUtil.defaultScheduler())
                .subscribe(new BackgroundSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> stringListResponse) {
                        Log.d(TAG, "onSuccess: " + stringListResponse);
                        // Only the first returned value is cached, keyed by the first requested
                        // uid. For example, ids ("a","b") answered with ["x","y"] store "x" under
                        // "a", and the callback still gets the whole list. A null or empty list
                        // counts as failure with code -1.
                        if (stringListResponse != null && stringListResponse.size() > 0) {
                            DataManager.getSharePrefreshHelper().setString(userId[0], stringListResponse.get(0));
                            onEncryptTypeCallback.onEncryptSuccess(stringListResponse);
                        } else {
                            onEncryptTypeCallback.onEncryptFail(-1); //TODO 填充失败的code
                        }
                        // The loading dialog is hidden on both paths: after the callback on
                        // success, before it on failure.
                        AlertUtil.getInstance().hideLoadingDialog();
                    }

                    @Override
                    public void onFail(int code) {
                        Log.d(TAG, "onFail: " + code);
                        AlertUtil.getInstance().hideLoadingDialog();
                        onEncryptTypeCallback.onEncryptFail(-1);  //TODO 填充失败的code
                    }
                });
    }

    /**
     * Builds a JSON array text in argument order, for example ("12","34") gives ["12","34"]; with
     * no arguments it gives "[]".
     */
    private String getUidArray(String... userId) {
        JSONArray jsonArray = new JSONArray();
        for (String userIdItem : userId) {
            jsonArray.put(userIdItem);
        }
        return jsonArray.toString();
    }

    /**
     * Looks up the row whose uid equals LocalBridge.getUserId() and copies only the first matching
     * row into a new LoginUser. Returns null when the cursor is null or no row matches.
     */
    public LoginUser queryUserInfo() {
        LoginUser loginUser = new LoginUser();
        String[] loginSelectionArgs = {LocalBridge.getUserId()};
        Cursor loginCursor = DBHelper.getInstance().query(getLoginTableName(), "uid=?", loginSelectionArgs, null);
        if (null != loginCursor) {
            if (loginCursor.moveToNext()) {
                loginUser.uid = (loginCursor.getString(loginCursor.getColumnIndex("uid")));
                loginUser.uidEncode = (loginCursor.getString(loginCursor.getColumnIndex("uidEncode")));
                loginUser.nickname = (loginCursor.getString(loginCursor.getColumnIndex("nickname")));
                loginUser.token = (loginCursor.getString(loginCursor.getColumnIndex("token")));
                loginUser.avatar = (loginCursor.getString(loginCursor.getColumnIndex("avatar")));
                loginUser.level = (loginCursor.getInt(loginCursor.getColumnIndex("level")));
                loginUser.isAnchor = loginCursor.getString(loginCursor.getColumnIndex("isAnchor"));
                loginUser.sex = loginCursor.getString(loginCursor.getColumnIndex("sex"));
                loginUser.identity = loginCursor.getInt(loginCursor.getColumnIndex("identity"));
                loginUser.isOfficial = loginCursor.getInt(loginCursor.getColumnIndex("isOfficial"));
                loginUser.anchorTopicId = loginCursor.getInt(loginCursor.getColumnIndex("anchorTopicId"));
                loginUser.phoneStatus = loginCursor.getInt(loginCursor.getColumnIndex("phoneStatus"));
            } else {
                loginUser = null;
            }
            // The cursor is closed on both the found and not-found branches.
            loginCursor.close();
        } else {
            loginUser = null;
        }
        return loginUser;
    }

    private void onUserFail() {
        syncLoginFail();
    }

    /**
     * Saves the session fields to IMTableHelper first, then writes the table row. The token comes
     * from LocalBridge.getToken(), not from the server reply, and the avatar column holds
     * avatarMiddle.
     */
    private void onUserSuccess(LoginUser user) {
        IMTableHelper.getInstance().saveUserInfo(user.uid, user.uidEncode, user.nickname, user.avatarMiddle);
        ContentValues values = new ContentValues();
        values.put("uid", user.uid);
        values.put("uidEncode", user.uidEncode);
        values.put("nickname", user.nickname);
        values.put("avatar", user.avatarMiddle);
        values.put("level", user.level);
        values.put("token", LocalBridge.getToken());
        values.put("isOfficial", user.isOfficial);
        // Both isAnchor and identity columns are filled from user.identity.
        values.put("isAnchor", user.identity);
        values.put("identity", user.identity);
        values.put("anchorTopicId", user.anchorTopicId);
        values.put("sex", user.sex);
        values.put("phoneStatus", user.phoneStatus);

        String[] loginSelectionArgs = {user.uid};
        Cursor loginCurosr = DBHelper.getInstance().query(getLoginTableName(), "uid = ?", loginSelectionArgs, null);
        // Upsert by uid: an existing row is updated in place, otherwise a new row is inserted, so
        // one uid keeps one row. The success event is posted only after the row is written.
        if (loginCurosr.moveToFirst()) {
            DBHelper.getInstance().update(getLoginTableName(), "uid = ?", loginSelectionArgs, values);
        } else {
            DBHelper.getInstance().insert(getLoginTableName(), values);
        }
        loginCurosr.close();
        syncLoginSuccess();
    }

    /**
     * Runs on DBRxHelper's background path and does nothing when not logged in. It stores 1 for
     * bound and 0 for unbound, and only updates an existing row; it never inserts one. The uid
     * here comes from IMTableHelper, not LocalBridge.
     */
    public void updatePhoneStatus(final boolean isBind) {
        DBRxHelper.getInstance().doBackground(new DBRxHelper.OnBackground() {
            @Override
            public void onBackground() {
                if (isLogin()) {
                    String uid = getUserId();
                    ContentValues values = new ContentValues();
                    values.put("phoneStatus", isBind ? 1 : 0);

                    String[] loginSelectionArgs = {uid};
                    Cursor loginCurosr = DBHelper.getInstance().query(getLoginTableName(), "uid = ?", loginSelectionArgs, null, null);
                    if (loginCurosr != null) {
                        if (loginCurosr.moveToFirst()) {
                            DBHelper.getInstance().update(getLoginTableName(), "uid = ?", loginSelectionArgs, values);
                        }
                        loginCurosr.close();
                    }
                }
            }
        });
    }

    @NonNull
    private String getLoginTableName() {
        return "loginusers";
    }

    /**
     * Listeners on BridgeRxBus tell the outcomes apart by type: 2001 login success, 2002 login
     * failure, 2003 logout.
     */
    private void syncLogoutState() {
        Bridge bridge = new Bridge();
        bridge.type = 2003;
        BridgeRxBus.getInstance().post(bridge);
    }

    private void syncLoginFail() {
        Bridge bridge = new Bridge();
        bridge.type = 2002;
        BridgeRxBus.getInstance().post(bridge);
    }

    private void syncLoginSuccess() {
        Bridge bridge = new Bridge();
        bridge.type = 2001;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * Acts only inside the one process name it checks, and at most once. The "im_has_sync_info"
     * flag is set after a sync, and both token and deviceId must be non-empty. If either is
     * missing, the flag stays false, so a later call can retry.
     */
    public void syncSharePreferences() {
        String processName = SystemUtil.getProcessName(LocalBridge.context);
        if ("air.tv.douyu.king".equals(processName)) {
            String token = DataManager.getSharePrefreshHelper().getString("token");
            String deviceId = DataManager.getSharePrefreshHelper().getString("deviceId");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId) && !DataManager.getSharePrefreshHelper().getBoolean("im_has_sync_info")) {
                // With no stored user id only the token and device id are saved; otherwise
                // syncAllInfo receives them.
                if (TextUtils.isEmpty(DataManager.getSharePrefreshHelper().getUserId())) {
                    IMTableHelper.getInstance().saveToken(token, deviceId);
                } else {
                    IMTableHelper.getInstance().syncAllInfo(token, deviceId);
                }
                DataManager.getSharePrefreshHelper().setBoolean("im_has_sync_info", true);
            }
        }
    }

    /**
     * Reads a reduced set of columns for any uid, with the same null rules as queryUserInfo.
     */
    private LoginUser queryMsgUserInfo(String uid) {
        LoginUser loginUser = new LoginUser();
        String[] loginSelectionArgs = {uid};
        Cursor loginCursor = DBHelper.getInstance().query(getLoginTableName(), "uid=?", loginSelectionArgs, null);
        if (null != loginCursor) {
            if (loginCursor.moveToNext()) {
                loginUser.nickname = (loginCursor.getString(loginCursor.getColumnIndex("nickname")));
                loginUser.uid = (loginCursor.getString(loginCursor.getColumnIndex("uid")));
                loginUser.level = (loginCursor.getInt(loginCursor.getColumnIndex("level")));
                loginUser.avatar = (loginCursor.getString(loginCursor.getColumnIndex("avatar")));
                loginUser.token = (loginCursor.getString(loginCursor.getColumnIndex("token")));
                loginUser.isAnchor = loginCursor.getString(loginCursor.getColumnIndex("isAnchor"));
            } else {
                loginUser = null;
            }

            loginCursor.close();
        } else {
            loginUser = null;
        }
        return loginUser;
    }

    /**
     * These getters read the current session from IMTableHelper by key, not from the "loginusers"
     * table, so they reflect what onUserSuccess, syncSharePreferences or logout last wrote there.
     */
    public boolean isLogin() {
        return IMTableHelper.getInstance().isLogin();
    }

    public String getToken() {
        return IMTableHelper.getInstance().getValue("token");
    }

    public String getDeviceId() {
        return IMTableHelper.getInstance().getValue("device_id");
    }

    public String getUserId() {
        return IMTableHelper.getInstance().getValue("uid");
    }

    public String getUserIdEncode() {
        // Reads the "base62_uid" key, which is not one of the columns written to "loginusers".
        return IMTableHelper.getInstance().getValue("base62_uid");
    }

    public String getNickname() {
        return IMTableHelper.getInstance().getValue("nickname");
    }

    public String getAvatar() {
        return IMTableHelper.getInstance().getValue("avatar");
    }

    public String getDiffTime() {
        return IMTableHelper.getInstance().getValue("diff_timestamp");
    }

    public interface OnUserIdEncrypt {
        void onResult(List<String> base62_uid);
    }
}
