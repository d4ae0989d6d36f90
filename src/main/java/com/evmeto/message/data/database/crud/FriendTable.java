/*
 * Reads and writes user profile rows keyed by uid in a local database table, through the shared
 * DBHelper. getUserInfo maps the first matching row into an ImUserInfo. handleUserInfo does an
 * update-or-insert inside a background callback, using the column set built by getContentValues.
 * The column names written there must therefore match the ones read back in getUserInfo.
 */
package com.evmeto.message.data.database.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.localbridge.data.database.DBRxHelper;
import com.evmeto.message.data.database.DBHelper;

public class FriendTable {
    private static FriendTable mFriendTable;

    private FriendTable() {
    }

    /**
     * Checks for null once without a lock and again inside the class lock, so calls made after
     * creation take no lock.
     */
    public static FriendTable getInstance() {
        if (mFriendTable == null) {
            synchronized (FriendTable.class) {
                if (mFriendTable == null) {
                    mFriendTable = new FriendTable();
                }
            }
        }
        return mFriendTable;
    }

    /**
     * The table name comes from DBHelper, so the lookup queries follow whatever name it reports.
     */
    public String getFriendTable() {
        return DBHelper.getInstance().getUserInfoTable();
    }

    public ImUserInfo getUserInfo(String uid) {
        ImUserInfo imUserInfo = null;
        // A null or empty uid skips the query, and the method returns null.
        if (!TextUtils.isEmpty(uid)) {
            String selection = "uid = ?";
            String selectionArgs[] = new String[]{uid};
            Cursor cursor = DBHelper.getInstance().query(getFriendTable(), selection, selectionArgs, null);
            if (cursor != null) {
                // Only the first matching row is read; with no match imUserInfo stays null.
                if (cursor.moveToNext()) {
                    imUserInfo = new ImUserInfo();
                    imUserInfo.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                    imUserInfo.uid = cursor.getString(cursor.getColumnIndex("uid"));
                    imUserInfo.nickName = cursor.getString(cursor.getColumnIndex("nickname"));
                    imUserInfo.sex = cursor.getString(cursor.getColumnIndex("sex"));
                    imUserInfo.regTime = cursor.getString(cursor.getColumnIndex("regTime"));
                    imUserInfo.identity = cursor.getString(cursor.getColumnIndex("identity"));
                    imUserInfo.source = cursor.getString(cursor.getColumnIndex("source"));
                    imUserInfo.remarkName = cursor.getString(cursor.getColumnIndex("remarkName"));
                    imUserInfo.level = cursor.getInt(cursor.getColumnIndex("level"));
                    imUserInfo.isFriend = cursor.getInt(cursor.getColumnIndex("isFriend"));
                    // Stored as an integer: 1 becomes true and any other value false, mirroring
                    // the 1/0 written by getContentValues.
                    imUserInfo.approve = cursor.getInt(cursor.getColumnIndex("approve")) == 1;
                }
                cursor.close();
            }
        }
        return imUserInfo;
    }

    public void handleUserInfo(final ImUserInfo imUserInfo) {
        // The lookup and the write both run inside the callback handed to DBRxHelper.doBackground;
        // this method reports nothing about the outcome.
        DBRxHelper.getInstance().doBackground(new DBRxHelper.OnBackground() {
            @Override
            public void onBackground() {
                String selection = "uid = ?";
                String selectionArgs[] = new String[]{imUserInfo.uid};
                Cursor cursor = DBHelper.getInstance().query(getFriendTable(), selection, selectionArgs, null);
                if (cursor != null) {
                    // An existing row for the uid is updated with the full column set, otherwise a
                    // new row is inserted; a null cursor skips both writes.
                    if (cursor.moveToNext()) {
                        DBHelper.getInstance().update("imuserinfos", selection, selectionArgs, getContentValues(imUserInfo));
                    } else {
                        DBHelper.getInstance().insert("imuserinfos", getContentValues(imUserInfo));
                    }
                    cursor.close();
                }
            }
        });
    }

    @NonNull
    private ContentValues getContentValues(ImUserInfo imUserInfo) {
        // Column names here match those read in getUserInfo. uid is included, so an insert stores
        // the key and an update rewrites it with the same value.
        ContentValues contentValues = new ContentValues();
        contentValues.put("nickname", imUserInfo.nickName);
        contentValues.put("avatar", imUserInfo.avatar);
        contentValues.put("level", imUserInfo.level);
        contentValues.put("sex", imUserInfo.sex);
        contentValues.put("regTime", imUserInfo.regTime);
        contentValues.put("remarkName", imUserInfo.remarkName);
        contentValues.put("source", imUserInfo.source);
        contentValues.put("isFriend", imUserInfo.isFriend);
        contentValues.put("identity", imUserInfo.identity);
        contentValues.put("uid", imUserInfo.uid);
        contentValues.put("approve", imUserInfo.approve ? 1 : 0);
        return contentValues;
    }


}
