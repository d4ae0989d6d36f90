/*
 * Keeps a per-room viewing history in the SQLite table history through a shared instance that is
 * created on first use. The table holds one row per room_id with a last_time in seconds. Every
 * method opens the database from SQLHelper, does its work and closes the database in finally, so
 * no connection is held between calls. recordVisit stamps a room with the current time, and
 * mergeHistory folds in a batch of entries while keeping the newer time. getRoomIds and
 * getRoomIdsString read back up to 99 room ids, newest first. Exceptions are printed and
 * swallowed, so callers get an empty or partial result rather than an exception.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.sql.SQLHelper;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.model.bean.RoomInfoBean;

/**
 * 历史记录管理类
 */
public class HistoryManager {
    private static HistoryManager instance = null;

    private HistoryManager() {
    }

    /**
     * Created on the first call and reused afterwards; the object holds no state, and each method
     * reaches the database anew through SQLHelper.
     */
    public static HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    /** Alias of clearAll. */
    public void clear() {
        clearAll();
    }

    public void clearAll() {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            // Removes every row in one statement, leaving the table empty for getRoomIds and
            // getLastTime.
            db.execSQL("delete from history");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void removeRoom(String roomId) {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            // Deletes every row whose room_id matches; an id with no row deletes nothing and
            // raises no error.
            db.delete("history", "room_id = ?", new String[]{ roomId });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /** Alias of recordVisit. */
    public void addHistory(RoomInfoBean roomInfo) {
        recordVisit(roomInfo);
    }

    public void recordVisit(RoomInfoBean roomInfo) {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            // The room is looked up first so that the table keeps one row per room: an existing
            // row gets the new time, otherwise a row is inserted.
            final Cursor cursor = db.query(true, "history", null, "room_id = ?", new String[]{ roomInfo.getRoomId() }, null, null, null, null);
            final ContentValues values = new ContentValues();
            values.put("room_id", roomInfo.getRoomId());
            // Integer division drops the milliseconds, so the stored value is in seconds; for
            // example, 12,345 ms becomes 12.
            values.put("last_time", System.currentTimeMillis() / 1000);
            if (cursor.getCount() != 0) {
                db.update("history", values, "room_id = ?", new String[]{ roomInfo.getRoomId() });
            } else {
                db.insert("history", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public String getLastTime(String roomId) {
        SQLiteDatabase db = null;
        String lastTime = null;
        try {
            db = SQLHelper.getInstance().getReadableDatabase();
            final Cursor cursor = db.query(true, "history", null, "room_id = ?", new String[]{ roomId }, null, null, "last_time desc", null);
            if (cursor.getCount() != 0) {
                // Rows arrive newest first and each pass overwrites lastTime, so the result is the
                // last row read. With the single row per room that recordVisit and mergeHistory
                // keep, this is that room's time. It is null when the room has no row.
                while (cursor.moveToNext()) {
                    lastTime = String.valueOf(cursor.getInt(cursor.getColumnIndex("last_time")));
                }
            }
            return lastTime;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return lastTime;
    }

    public void mergeHistory(List<LiveHistoryBean> histories) {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            // All entries are written in one transaction. endTransaction in finally commits only
            // if setTransactionSuccessful was reached, so an exception on any entry rolls back the
            // whole batch.
            db.beginTransaction();

            for (LiveHistoryBean history : histories) {
                final Cursor cursor = db.query(true, "history", null, "room_id = ?", new String[]{ history.getRoomId() }, null, null, null, null);
                final ContentValues values = new ContentValues();
                values.put("room_id", history.getRoomId());
                String tlastTime = history.getLastTime();
                if (TextUtils.isEmpty(tlastTime)) {
                    // An entry with no time falls back to the stored time, read from the cursor
                    // already open inside the transaction.
                    tlastTime = cursor.moveToFirst() ? String.valueOf(cursor.getInt(cursor.getColumnIndex("last_time"))) : null;
                }
                // If neither the entry nor the table has a time, tlastTime is null and
                // Long.valueOf throws, so the whole batch is rolled back as described above.
                final long lastTime = Long.valueOf(tlastTime);
                values.put("last_time",lastTime);
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // Only a strictly newer time overwrites the row: with 100 stored, an incoming
                    // 120 updates it, while 90 or 100 leaves it unchanged. An entry that fell back
                    // to the stored time therefore never updates.
                    if (lastTime > cursor.getInt(cursor.getColumnIndex("last_time"))) {
                        db.update("history", values, "room_id = ?", new String[]{ history.getRoomId() });
                    }
                } else {
                    db.insert("history", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    public String getRoomIdsString() {
        SQLiteDatabase db = null;
        StringBuilder roomIdsString = new StringBuilder();
        try {
            db = SQLHelper.getInstance().getReadableDatabase();
            // Returns at most 99 rooms, newest first, and each id is followed by a comma. Rooms 12
            // and 34 give "12,34,", and an empty table gives an empty string.
            final Cursor cursor = db.query(true, "history", null, null, null, null, null, "last_time desc", "99");
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String roomId = cursor.getString(cursor.getColumnIndex("room_id"));
                    roomIdsString.append(roomId).append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return roomIdsString.toString();
    }

    public List<String> getRoomIds() {
        SQLiteDatabase db = null;
        List<String> roomids = new ArrayList<String>();
        try {
            db = SQLHelper.getInstance().getReadableDatabase();
            // Runs the same query as getRoomIdsString but returns a list; on an exception the list
            // holds whatever was read before it.
            final Cursor cursor = db.query(true, "history", null, null, null, null, null, "last_time desc", "99");
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String roomId = cursor.getString(cursor.getColumnIndex("room_id"));
                    roomids.add(roomId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return roomids;
    }
}
