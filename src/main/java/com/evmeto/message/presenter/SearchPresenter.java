/*
 * Backs a friend search screen with a remote keyword search and a local history table. doSearch
 * sends the keyword and, on success, refills mResultList in place before handing it to the view.
 * querySearchHistory reads history into mHistoryList, newest first. refreshSearchHistory writes
 * history by updating the timestamp of an existing key or inserting a new row, and
 * deleteSearchHistory removes a key. Each history method looks up the table name through the
 * DBHelper singleton.
 */
package com.evmeto.message.presenter;

import android.content.ContentValues;
import android.database.Cursor;

import com.evmeto.message.bean.SearchUser;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.database.DBHelper;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.presenter.iview.SearchView;
import com.evmeto.message.utils.TransformerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchView> {

    /**
     * Filled only by querySearchHistory and returned as the same object by getHistoryList.
     */
    private List<String> mHistoryList = new ArrayList<>();
    private List<SearchUser> mResultList = new ArrayList<>();

    public SearchPresenter() {

    }

    public void doSearch(String searchKey) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", searchKey);
        Map<String, String> headerMap = new HeaderHelper2().getHeaderMap("friend/search", params, "GET");
        DataManager.getApiHelper2().doSearch(headerMap, params).compose(TransformerUtil.<List<SearchUser>>defaultScheduler())
                .subscribe(new DefaultSubscriber<List<SearchUser>>() {
                    @Override
                    public void onSuccess(List<SearchUser> result) {
                        // The list is cleared and refilled rather than reassigned, so a list
                        // obtained earlier from getResultList shows the new results.
                        mResultList.clear();
                        mResultList.addAll(result);
                        mMvpView.onSearchSuccess(mResultList);
                    }

                    @Override
                    public void onFail(int code) {
                        mMvpView.onSearchFail(code);
                    }
                });
    }

    /**
     * Clearing first means a null cursor leaves the history empty rather than stale.
     */
    public void querySearchHistory(int limit) {
        mHistoryList.clear();
        String table = DBHelper.getInstance().getSearchHistoryTable();
        // Rows are ordered by timeStamp descending and capped at limit. For example, limit 10
        // yields the ten most recently used keys.
        Cursor cursor = DBHelper.getInstance().query(table, null, null, "timeStamp desc", String.valueOf(limit));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The column index is looked up by name on each row.
                mHistoryList.add(cursor.getString(cursor.getColumnIndex("searchKey")));
            }
            cursor.close();
        }
    }

    public void refreshSearchHistory(String key) {
        String table = DBHelper.getInstance().getSearchHistoryTable();
        String where = "searchKey=?";
        String[] whereArgs = {key};
        // This is an existence check: a match updates the row, and no match inserts one, so this
        // path stores each key at most once. If the cursor is null, neither happens.
        Cursor cursor = DBHelper.getInstance().query(table, where, whereArgs, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                updateSearchHistory(key);
            } else {
                insertSearchHistory(key);
            }
            cursor.close();
        }
    }

    private void insertSearchHistory(String key) {
        String table = DBHelper.getInstance().getSearchHistoryTable();
        ContentValues initialValues = new ContentValues();
        initialValues.put("searchKey", key);
        // A millisecond timestamp drives the descending order in querySearchHistory, so a new key
        // appears first.
        initialValues.put("timeStamp", System.currentTimeMillis());
        DBHelper.getInstance().insert(table, initialValues);
    }

    private void updateSearchHistory(String key) {
        String table = DBHelper.getInstance().getSearchHistoryTable();
        String where = "searchKey=?";
        String[] selectionArgs = {key};
        ContentValues initialValues = new ContentValues();
        initialValues.put("searchKey", key);
        // Refreshing the timestamp moves an existing key back to the top of the history.
        initialValues.put("timeStamp", System.currentTimeMillis());
        DBHelper.getInstance().update(table, where, selectionArgs, initialValues);
    }

    /**
     * Removes every row whose searchKey equals key. mHistoryList is not updated until
     * querySearchHistory runs again.
     */
    public void deleteSearchHistory(String key) {
        String table = DBHelper.getInstance().getSearchHistoryTable();
        String where = "searchKey=?";
        String[] whereArgs = {key};
        DBHelper.getInstance().delete(table, where, whereArgs);
    }

    public List<String> getHistoryList() {
        return mHistoryList;
    }

    public List<SearchUser> getResultList() {
        return mResultList;
    }
}
