/*
 * Wraps the application's ContentResolver for content-provider access to two login-user tables,
 * building their URIs from authorities stored as string resources. Every call reads
 * LocalBridge.context at call time, so that context must be set before any method here runs.
 */
package com.evmeto.localbridge.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.sdkbridge.R;

/**
 * 数据库
 */
public class DataBaseHelper {
    private static DataBaseHelper mInstance;

    private DataBaseHelper() {}

    /**
     * Lazy singleton with double-checked locking. The instance holds no state, so every method
     * just forwards to the resolver.
     */
    public static DataBaseHelper getInstance() {
        if (mInstance == null)
            synchronized (DataBaseHelper.class) {
                if (mInstance == null)
                    mInstance = new DataBaseHelper();
            }
        return mInstance;
    }

    /**
     * 登录用户表
     */
    public Uri getLoginUserUri() {
        return Uri.parse("content://" + LocalBridge.context.getString(R.string.bridge_douyu_authority) + "/loginusers");
    }

    /**
     * 私信模块登录用户表
     */
    public Uri getMsgLoginUserUri() {
        return Uri.parse("content://" + LocalBridge.context.getString(R.string.im_douyu_authority) + "/loginusers");
    }

    public ContentResolver getContentResolver() {
        return LocalBridge.context.getContentResolver();
    }

    public void notifyChange(Uri uri) {
        getContentResolver().notifyChange(uri, null);
    }

    public Uri insert(Uri uri, ContentValues values) {
        return getContentResolver().insert(uri, values);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public Cursor queryAll(Uri uri) {
        return query(uri, null, null, null, null);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getContentResolver().update(uri, values, selection, selectionArgs);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getContentResolver().delete(uri, selection, selectionArgs);
    }

    public int deleteAll(Uri uri) {
        // A null selection asks the provider to delete every row under the URI, and the returned
        // count is whatever the provider reports.
        return delete(uri, null, null);
    }

}
