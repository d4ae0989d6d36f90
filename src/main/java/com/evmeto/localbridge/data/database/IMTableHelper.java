/*
 * Stores the IM session's login state in the imlogininfos table, which the code treats as a single
 * row. Each method reads the first row through queryAll and either updates it by its _id or, in
 * the save methods that allow it, inserts one when the table is empty. Tokens and device ids come
 * in through saveToken, saveLoginInfo and syncAllInfo. saveUserInfo fills in the profile and sets
 * is_login to 1, while clearInfo blanks the row and sets it to 0; getValue and isLogin read the
 * row back. updateNickname runs asynchronously on DBRxHelper's background path, also edits the
 * loginusers table, and announces the change on BridgeRxBus.
 */
package com.evmeto.localbridge.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.bean.LoginInfo;
import com.evmeto.localbridge.data.DataManager;
import com.evmeto.localbridge.utils.BridgeRxBus;
import com.evmeto.localbridge.utils.GsonUtil;

import rx.android.schedulers.AndroidSchedulers;

public class IMTableHelper {

    /**
     * volatile so the double-checked getInstance publishes a fully built object to other threads.
     */
    private static volatile IMTableHelper instance;

    private IMTableHelper() {
    }

    public static IMTableHelper getInstance() {
        if (instance == null) {
            synchronized (IMTableHelper.class) {
                if (instance == null) {
                    instance = new IMTableHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Equals what Utils.pluralize makes of the IMLoginInfo class name: lower-cased to imlogininfo,
     * then given a trailing s.
     */
    private String getIMTableName() {
        return "imlogininfos";
    }

    /**
     * key is a column name of imlogininfos, and the value comes from the first row only. An empty
     * table, a null cursor or a null stored value all yield an empty string.
     */
    public String getValue(String key){
        Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
        String value = "";
        if (cursor == null) {
            return value;
        } else {
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(key));
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(value)){
            value = "";
        }
        return value;
    }

    /**
     * True only when the first row's is_login column holds 1. An empty table or a null cursor
     * reads as logged out.
     */
    public boolean isLogin() {
        boolean isOk = false;
        Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
        if (cursor != null) {
            if (cursor.moveToNext()) {
                int islogin = cursor.getInt(cursor.getColumnIndex(LocalBridgeOpenHepler.IMLoginInfo.IS_LOGIN));
                isOk = islogin == 1 ? true : false;
            } else {
                isOk = false;
            }
            cursor.close();
        }
        return isOk;
    }

    /**
     * Does nothing unless both token and device are non-empty. Only those two columns are written,
     * so an existing row keeps its profile fields and is_login. An empty table gets a new row.
     */
    public void saveToken(final String token, final String device) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(device)) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.TOKEN, token);
        contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.DEVICE_ID, device);

        Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
        if (cursor.moveToNext()) {
            int index = cursor.getInt(cursor.getColumnIndex(LocalBridgeOpenHepler.IMLoginInfo.ID));
            String[] whereArgs =
                    {index + ""};
            DBHelper.getInstance().update(getIMTableName(), LocalBridgeOpenHepler.IMLoginInfo.ID +
                    "=?", whereArgs, contentValues);
        } else {
            DBHelper.getInstance().insert(getIMTableName(), contentValues);
        }
        cursor.close();
    }

    /**
     * Parses json into LoginInfo with the shared Gson adapter. A parse error is swallowed and
     * leaves loginInfo null, which returns false without writing, as does an empty token or
     * deviceId. On success it writes token, device id, uid and nickname but leaves is_login
     * untouched.
     */
    public boolean saveLoginInfo(String json) {
        LoginInfo loginInfo = null;
        boolean isOk = true;
        try {
            loginInfo = GsonUtil.getInstance().getGson().getAdapter(LoginInfo.class).fromJson(json);
        } catch (Exception e) {

        }

        if (loginInfo == null || TextUtils.isEmpty(loginInfo.token) || TextUtils.isEmpty
                (loginInfo.deviceId)) {
            isOk = false;
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.TOKEN, loginInfo.token);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.DEVICE_ID, loginInfo.deviceId);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.UID, loginInfo.uid);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.NICKNAME, loginInfo.nickname);

            Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
            if (cursor.moveToNext()) {
                int index = cursor.getInt(cursor.getColumnIndex(LocalBridgeOpenHepler.IMLoginInfo.ID));
                String[] whereArgs = {index + ""};
                DBHelper.getInstance().update(getIMTableName(), LocalBridgeOpenHepler.IMLoginInfo.ID +
                        "=?", whereArgs, contentValues);
            } else {
                DBHelper.getInstance().insert(getIMTableName(), contentValues);
            }
            cursor.close();
        }
        return isOk;
    }

    /**
     * Writes only diff_timestamp, either updating the first row or inserting a new row when the
     * table is empty. The string is stored as given, with no parsing.
     */
    public void saveDiffTime(String timeStamp) {
        Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
        if (cursor.moveToNext()) {
            int index = cursor.getInt(cursor.getColumnIndex(LocalBridgeOpenHepler.IMLoginInfo.ID));
            String[] whereArgs = {index + ""};

            ContentValues contentValues = new ContentValues();
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.DIFF_TIMESTAMP, timeStamp);

            DBHelper.getInstance().update(getIMTableName(), LocalBridgeOpenHepler.IMLoginInfo.ID + "=?",
                    whereArgs, contentValues);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.DIFF_TIMESTAMP, timeStamp);

            DBHelper.getInstance().insert(getIMTableName(), contentValues);
        }
        cursor.close();
    }

    /**
     * Only updates: if the table has no row yet, nothing is written, so a row must first come from
     * saveToken, saveLoginInfo, saveDiffTime or syncAllInfo. Setting is_login to 1 marks the
     * session logged in.
     */
    public void saveUserInfo(final String uid, final String uidEncode, final String
            nickname, String avatar) {
        final Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
        if (cursor.moveToNext()) {
            int index = cursor.getInt(cursor.getColumnIndex(LocalBridgeOpenHepler.IMLoginInfo.ID));
            String[] whereArgs = {index + ""};

            ContentValues contentValues = new ContentValues();
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.UID, uid);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.BASE62_UID, uidEncode);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.NICKNAME, nickname);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.AVATAR, avatar);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.IS_LOGIN, 1);

            DBHelper.getInstance().update(getIMTableName(), LocalBridgeOpenHepler.IMLoginInfo.ID +
                            "=?"
                    , whereArgs, contentValues);
        }

        cursor.close();
    }

    /**
     * Same as the four-argument overload but leaves the stored nickname as it was.
     */
    public void saveUserInfo(final String uid, final String uidEncode, String avatar) {
        final Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
        if (cursor.moveToNext()) {
            int index = cursor.getInt(cursor.getColumnIndex(LocalBridgeOpenHepler.IMLoginInfo.ID));
            String[] whereArgs = {index + ""};

            ContentValues contentValues = new ContentValues();
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.UID, uid);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.BASE62_UID, uidEncode);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.AVATAR, avatar);
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.IS_LOGIN, 1);

            DBHelper.getInstance().update(getIMTableName(), LocalBridgeOpenHepler.IMLoginInfo.ID +
                    "=?", whereArgs, contentValues);
        }
        cursor.close();
    }

    /**
     * Rebuilds the row from the passed token and device plus the profile held by DataManager's
     * shared-preference helper. is_login becomes 1 when that helper reports the token available
     * and 0 otherwise, so this call can also mark the session logged out.
     */
    public void syncAllInfo(final String token, final String device) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.TOKEN, token);
        contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.DEVICE_ID, device);
        contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.UID, DataManager.getSharePrefreshHelper().getUserId());
        contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.BASE62_UID, DataManager.getSharePrefreshHelper().getUserIdEncode());
        contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.NICKNAME, DataManager.getSharePrefreshHelper().getNickname());
        contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.AVATAR, DataManager.getSharePrefreshHelper().getAvatar());
        contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.IS_LOGIN, (DataManager.getSharePrefreshHelper().isTokenAvailable()) ? 1 : 0);

        final Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
        if (cursor.moveToNext()) {
            int index = cursor.getInt(cursor.getColumnIndex(LocalBridgeOpenHepler.IMLoginInfo.ID));
            String[] whereArgs = {index + ""};
            DBHelper.getInstance().update(getIMTableName(), LocalBridgeOpenHepler.IMLoginInfo.ID +
                    "=?", whereArgs, contentValues);
        } else {
            DBHelper.getInstance().insert(getIMTableName(), contentValues);
        }
        cursor.close();
    }

    public void updateNickname(final String nickName) {

        // The query and both updates run inside DBRxHelper's background task. Its Boolean result
        // is delivered on the Android main thread, where the event is posted.
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<Boolean>() {
            @Override
            public Boolean onBackground() {

                final Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
                // false covers both a null cursor and an empty imlogininfos table, and it
                // suppresses the update event.
                if (cursor == null) {
                    return false;
                } else if (cursor.moveToNext()) {
                    int index = cursor.getInt(cursor.getColumnIndex(LocalBridgeOpenHepler.IMLoginInfo.ID));
                    String[] whereArgs = {index + ""};

                    ContentValues contentValues = new ContentValues();
                    contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.NICKNAME, nickName);

                    DBHelper.getInstance().update(getIMTableName(), LocalBridgeOpenHepler.IMLoginInfo.ID +
                                    "=?"
                            , whereArgs, contentValues);

                    cursor.close();

                    // 同步修改登录用户表里面的name
                    String[] loginUserwhereArgs = {LocalBridge.getUserId()};
                    // The loginusers row is chosen by LocalBridge.getUserId(), not by the uid
                    // stored in imlogininfos. When no loginusers row has that uid, only
                    // imlogininfos changes, yet the method still returns true.
                    Cursor loginUserCursor = DBHelper.getInstance().query
                            ("loginusers", LocalBridgeOpenHepler.LoginUser.uid + " = ?", loginUserwhereArgs, null);
                    if (loginUserCursor.moveToNext()) {
                        ContentValues loginUserContentValues = new ContentValues();
                        loginUserContentValues.put(LocalBridgeOpenHepler.LoginUser.nickname, nickName);
                        DBHelper.getInstance().update("loginusers", LocalBridgeOpenHepler.LoginUser.uid + " = ?",
                                loginUserwhereArgs, loginUserContentValues);
                    }

                    loginUserCursor.close();
                    return true;
                } else {
                    cursor.close();
                    return false;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                DBSubscriber<Boolean>() {

            @Override
            public void onSuccess(Boolean isRedraw) {
                if (isRedraw) {// 有更新时才发送用户信息更新事件
                    Bridge bridge = new Bridge();
                    // Listeners tell this event apart by type 2005 alone; no other Bridge field is
                    // set.
                    bridge.type = 2005;
                    BridgeRxBus.getInstance().post(bridge);
                }
            }
        });
    }

    /**
     * Blanks every stored field and sets is_login to 0 but keeps the row and its _id, so later
     * update-only calls such as saveUserInfo still find a row.
     */
    public void clearInfo() {
        Cursor cursor = DBHelper.getInstance().queryAll(getIMTableName());
        if (cursor == null) {
            return;
        } else if (cursor.moveToNext()) {
            int index = cursor.getInt(cursor.getColumnIndex(LocalBridgeOpenHepler.IMLoginInfo.ID));
            String[] whereArgs = {index + ""};

            ContentValues contentValues = new ContentValues();
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.TOKEN, "");
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.DEVICE_ID, "");
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.UID, "");
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.BASE62_UID, "");
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.NICKNAME, "");
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.AVATAR, "");
            contentValues.put(LocalBridgeOpenHepler.IMLoginInfo.IS_LOGIN, 0);

            DBHelper.getInstance().update(getIMTableName(), LocalBridgeOpenHepler.IMLoginInfo.ID +
                            "=?"
                    , whereArgs, contentValues);
        }

        cursor.close();
    }
}
