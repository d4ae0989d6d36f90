/*
 * Keeps a per-game play-time history in the SQLite table table_h5game_history, keyed by gid. Both
 * writers insert a gid only when no row for it exists and update it otherwise. The list writer
 * updates only to a newer time and runs inside one transaction. Readers return up to 20 gids,
 * newest time first, or one game's stored time as a string. Each method opens the database through
 * SQLHelper, closes it in finally, and only prints exceptions, so a failure shows up as no change,
 * an empty list or null.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.sql.SQLHelper;
import tv.douyu.model.bean.H5GameBean;

/**
 * H5 游戏历史记录的数据库读写
 */
public class H5GameManager {
    private static H5GameManager instance;
    private H5GameManager(){

    }

    /**
     * Returns one shared instance, created on first use.
     */
    public static H5GameManager getInstance(){
        if(instance == null){
            instance = new H5GameManager();
        }
        return instance;
    }

    /**
     * 按 gid 保存游戏记录；已有记录时仅在新时间更大时更新
     */
    public void saveHistoryList(List<H5GameBean.H5GameInfo> data){
        SQLiteDatabase database = null;
        try {
            database = SQLHelper.getInstance().getWritableDatabase();
            // The batch is committed only if the loop finishes; any exception rolls back every
            // item in the list.
            database.beginTransaction();
            for(H5GameBean.H5GameInfo info:data){
                // Looks up the stored row for this gid, to decide between update and insert and to
                // compare times.
                Cursor cursor = database.query(true, "table_h5game_history", null, "gid = ?",
                        new String[]{info.getId()}, null, null, null, null);
                ContentValues values = new ContentValues();
                values.put("gid", info.getId());
                String timeStr = info.getPlayTime();
                // A missing play time falls back to the stored one, read from this cursor, as
                // getPlayTime would close the database inside the transaction. If none is stored,
                // Long.valueOf throws and the batch is aborted.
                if(TextUtils.isEmpty(timeStr) && cursor.moveToFirst()){
                    timeStr = String.valueOf(cursor.getInt(cursor.getColumnIndex("time")));
                }
                long time = Long.valueOf(timeStr);
                values.put("time", time);

                // The update happens only for a newer time: with 1000 stored, 1200 replaces it and
                // 900 leaves the row unchanged.
                if(cursor.getCount() != 0){
                    cursor.moveToFirst();
                    long atime = cursor.getInt(cursor.getColumnIndex("time"));
                    if(time > atime){
                        database.update("table_h5game_history", values, "gid = ?", new String[]{info.getId()});
                    }
                }else{
                    database.insert("table_h5game_history", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(database != null){
                // Ends the transaction, committing only if setTransactionSuccessful ran, before
                // the database is closed.
                database.endTransaction();
                database.close();
            }

        }
    }

    public void saveHistoryItem(H5GameBean.H5GameInfo item){
        SQLiteDatabase database = null;
        try {
            // No transaction and no time comparison: the given play time always overwrites the
            // stored one.
            database = SQLHelper.getInstance().getWritableDatabase();
            Cursor cursor = database.query(true, "table_h5game_history", null, "gid = ?",
                    new String[]{item.getId()}, null, null, null, null);

            ContentValues values = new ContentValues();
            values.put("gid", item.getId());
            // The play time string is stored as given, without the Long conversion that
            // saveHistoryList applies.
            values.put("time", item.getPlayTime());
            if(cursor.getCount() != 0){
                database.update("table_h5game_history", values, "gid = ?", new String[]{item.getId()});
            }else{
                database.insert("table_h5game_history", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(database != null){
                database.close();
            }

        }
    }

    public List<String> getRecentGameIds(){
        SQLiteDatabase database = null;
        List<String> result = new ArrayList<>();
        try {
            database = SQLHelper.getInstance().getReadableDatabase();

            // Newest first by time, capped at 20 rows.
            Cursor cursor = database.query(true, "table_h5game_history", null, null, null,
                            null, null, "time desc", "20");
            if(cursor.getCount() != 0){
                while(cursor.moveToNext()){
                    result.add(cursor.getString(cursor.getColumnIndex("gid")));
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(database != null){
                database.close();
            }

        }
        return result;
    }

    public String getPlayTime(String id){
        SQLiteDatabase database = null;
        // Stays null when the gid has no row or the query fails.
        String result = null;
        try {
            database = SQLHelper.getInstance().getReadableDatabase();

            Cursor cursor = database.query(true, "table_h5game_history", null, "gid = ?",
                    new String[]{id}, null, null, "time desc", null);
            if(cursor.getCount() != 0){
                cursor.moveToFirst();
                // The time column is read as an int and returned as its decimal string.
                result = String.valueOf(cursor.getInt(cursor.getColumnIndex("time")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(database != null){
                database.close();
            }
        }
        return result;
    }

    public void clearHistory(){
        SQLiteDatabase database = null;
        try {
            database = SQLHelper.getInstance().getWritableDatabase();
            // Removes every history row, with no condition.
            database.execSQL("delete from table_h5game_history");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(database != null){
                database.close();
            }
        }
    }
}
