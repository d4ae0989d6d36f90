/*
 * Tracks which account ids count as strangers by keeping them in a stranger table in the local
 * database. Stranger-conversation counters and timestamps are kept separately, in the preference
 * helper from DataManager. The handle methods insert an id only when queryStrangerExist reports it
 * absent and delete it only when present. Chat and add-friend changes then ask ConversationEvent
 * to refresh the conversation list.
 */
package com.evmeto.message.data.database.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.database.DBHelper;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.presenter.FriendListPresenter;

public class StrangerTable {

    /**
     * Marked volatile so that the double-checked getInstance below publishes a fully constructed
     * object to other threads.
     */
    private static volatile StrangerTable instance;

    private StrangerTable() {
    }

    public static StrangerTable getInstance() {
        if (null == instance) {
            synchronized (StrangerTable.class) {
                if (null == instance) {
                    instance = new StrangerTable();
                }
            }
        }
        return instance;
    }

    private String getStrangerTable() {
        return DBHelper.getInstance().getStrangerTable();
    }

    /**
     * The unread count and the two times below are stored as preferences under fixed keys, not in
     * the stranger table.
     */
    public void saveUnReadCount(int num) {
        DataManager.getSharePrefreshHelper().setInt("im_stranger_conversation_count", num);
    }

    public int getUnReadCount() {
        return DataManager.getSharePrefreshHelper().getInt("im_stranger_conversation_count");
    }

    public void setLastStartTime(long time){
        DataManager.getSharePrefreshHelper().setLong("im_stranger_conversation_start_time",time);
    }

    public long getLastStartTime(){
        return DataManager.getSharePrefreshHelper().getLong("im_stranger_conversation_start_time");
    }

    public void setDeleteTime(long time){
        DataManager.getSharePrefreshHelper().setLong("im_stranger_conversation_delete_time",time);
    }

    public long getDeleteTime(){
        return DataManager.getSharePrefreshHelper().getLong("im_stranger_conversation_delete_time");
    }

    /**
     * 判断是否在关注列表里面，不在就是陌生人，再判断是否存在陌生人表中
     *
     * @return 是否是陌生人
     */
    public boolean isStranger(String accountId) {
        // True only when the id is neither a friend according to FriendListPresenter nor already
        // present in the stranger table; an id already recorded as a stranger yields false.
        return !FriendListPresenter.getInstance().getFriendShip(accountId)
                && !queryStrangerExist(accountId);
    }

    /**
     * 与陌生人咨询处理
     */
    public void handleChatStranger(String accountId) {
        // Empty ids are ignored, and an id already in the table causes no insert and no refresh.
        if (!TextUtils.isEmpty(accountId) && !queryStrangerExist(accountId)) {
            insertStranger(accountId);
            ConversationEvent.getInstance().refreshConversation();
        }
    }

    /**
     * 添加好友处理
     */
    public void handleAddFriend(String accountId) {
        // Only an id currently in the stranger table is removed, followed by a conversation
        // refresh.
        if (!TextUtils.isEmpty(accountId) && queryStrangerExist(accountId)) {
            deleteStranger(accountId);
            ConversationEvent.getInstance().refreshConversation();
        }
    }


    /**
     * 删除陌生人会话处理
     */
    public void handleDeleteConversation(String accountId) {
        // Unlike handleAddFriend, no conversation refresh is requested after the deletion.
        if (!TextUtils.isEmpty(accountId) && queryStrangerExist(accountId)) {
            deleteStranger(accountId);
        }
    }

    /**
     * 查询陌生人是否存在
     */
    public boolean queryStrangerExist(String accountId) {
        String selection = "uid=?";
        String selectionArgs[] = new String[]{accountId};
        Cursor strangerCursor = DBHelper.getInstance().query(getStrangerTable(), selection, selectionArgs, null);
        if (strangerCursor != null) {
            // The id exists if at least one row matches. The cursor is closed before returning,
            // and a null cursor counts as absent.
            boolean result = strangerCursor.moveToNext();
            strangerCursor.close();
            return result;
        }
        return false;
    }

    /**
     * 录入陌生人到数据库
     */
    private void insertStranger(String accountId) {
        ContentValues stringValues = new ContentValues();
        // Only the uid column is written.
        stringValues.put("uid", accountId);
        DBHelper.getInstance().insert(getStrangerTable(), stringValues);
    }

    /**
     * 从陌生人表中删除
     */
    private void deleteStranger(String accountId) {
        String selection = "uid=?";
        String selectionArgs[] = new String[]{accountId};
        DBHelper.getInstance().delete(getStrangerTable(), selection, selectionArgs);
    }
}
