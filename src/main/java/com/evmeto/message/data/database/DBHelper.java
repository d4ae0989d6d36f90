package com.evmeto.message.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.localbridge.data.database.DBRxHelper;
import com.evmeto.message.presenter.EmoticonPresenter;

/**
 * Process-wide database access; mDatabase is static and shared by every caller, and is null until
 * connectDB succeeds or after closeDb.
 */
public class DBHelper {
    private final String mLogTag = this.getClass().getName();
    private static DBHelper mDBHelper;
    private static SQLiteDatabase mDatabase;

    private DBHelper() {
    }

    public static DBHelper getInstance() {
        if (mDBHelper == null) {
            synchronized (DBHelper.class) {
                if (mDBHelper == null) {
                    mDBHelper = new DBHelper();
                }
            }
        }
        return mDBHelper;
    }

    /**
     * 用户信息表（目前包含普通好友信息、好友关系请求通知相关信息、群成员信息）
     * @return
     */
    public String getUserInfoTable() {
        return "imuserinfos";
    }

    /**
     * 表情表
     * @return
     */
    public String getEmoticonTable(){
        return "emoticonmaps";
    }

    /**
     * 历史搜索表
     * @return
     */
    public String getSearchHistoryTable(){
        return "searchhistories";
    }

    /**
     * 陌生人表
     * @return
     */
    public String getStrangerTable(){
        return "strangers";
    }

    /**
     * 发送失败表，用于“聊过的陌生人”列表的显示
     * @return
     */
    public String getMessageFailTable(){
        return "msgfails";
    }

    /**
     * env selects the file name, e.g. env "test" opens im_test.db, so environments keep separate
     * databases.
     */
    public void connectDB(Context context, String env) {
        try {
            // Each sig fetch connects again: the user's database, when already open, stays the one
            // connection, as a second one to the same file is locked out by the first's transactions.
            if (mDatabase != null && mDatabase.isOpen() && mDatabase.getPath().equals(context.getDatabasePath(getDBName(env)).getPath())) {
                return;
            }
            MessageOpenHelper sqLiteOpenHelper = new MessageOpenHelper(context, getDBName(env)) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // super runs first so the base helper creates the annotated tables before the
                    // subclass hooks run.
                    super.onCreate(db);
                    onDBCreate(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    super.onUpgrade(db, oldVersion, newVersion);
                    onDBUpgrade(db, oldVersion, newVersion);
                }
            };

            //Try to get database from helper,
            //if database is not available then it will try to create one
            mDatabase = sqLiteOpenHelper.getWritableDatabase();
            // 初始化表情表数据
            DBRxHelper.getInstance().doBackground(new DBRxHelper.OnBackground() {
                @Override
                public void onBackground() {
                    // Emoticon data is seeded off the calling thread once the database is open; it
                    // is queued even if the database already existed.
                    EmoticonPresenter.getInstance().initEmoticonDb();
                }
            });

        } catch (SQLiteException e) {
            // An open failure is only logged; mDatabase keeps its previous value, possibly null,
            // and later calls will fail inside their try blocks.
            e.printStackTrace();
            Log.d(mLogTag, "Database Opening exception", e);
        }
    }

    /**
     * Empty hook for subclasses; runs after the base helper's own onCreate.
     */
    protected void onDBCreate(SQLiteDatabase db) {

    }

    protected void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private String getDBName(String env) {
        // String.format uses the default locale; env is inserted unchanged.
        String dbName = String.format("im_%s.db", env);
        return dbName;
    }

    /**
     * Method for fetching all records of a table.
     *
     * @param tableName name of the table
     * @return Cursor cursor containing result
     */
    public Cursor queryAll(String tableName) {
        return query(tableName, null, null, null);
    }

    /**
     * Method for fetching all records of a table corresponding to
     * selectionArgs.
     *
     * @param tableName     name of the table
     * @param selection     columns for matching
     * @param selectionArgs corresponding values for selection
     * @param sortOrder     order by string for the fetched records
     * @return Cursor cursor containing result
     */
    public Cursor query(String tableName, String selection, String[] selectionArgs, String sortOrder) {
        return query(tableName, null, selection, selectionArgs, null, null, sortOrder, null);
    }

    /**
     * Method for fetching all records of a table corresponding to
     * selectionArgs.
     *
     * @param tableName     name of the table
     * @param selection     columns for matching
     * @param selectionArgs corresponding values for selection
     * @param sortOrder     order by string for the fetched records
     * @param limit         the limit clause for sql
     * @return Cursor cursor containing result
     */
    public Cursor query(String tableName, String selection, String[] selectionArgs, String sortOrder, String limit) {
        return query(tableName, null, selection, selectionArgs, null, null, sortOrder, limit);
    }

    /**
     * Method for fetching all records of a table corresponding to
     * selectionArgs.
     *
     * @param tableName     name of the table
     * @param columns       columns to return
     * @param selection     columns for matching
     * @param selectionArgs corresponding values for selection
     * @param groupBy       a filter declare that rows should be grouped together
     * @param having        a filter declare which row groups to include in the cursor
     * @param sortOrder     order by string for the fetched records
     * @param limit         the limit clause for sql
     * @return Cursor cursor containing result
     */
    public synchronized Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        // Returns null on any failure, including an empty table name or a closed database, so
        // callers must null-check.
        Cursor cursor = null;
        try {
            assertTable(tableName);
            // The query runs inside a transaction, but the cursor is returned after the
            // transaction ends and reads rows lazily.
            mDatabase.beginTransaction();
            cursor = mDatabase.query(tableName, columns, selection, selectionArgs, groupBy, having, sortOrder, limit);
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // endTransaction is attempted only when a transaction is actually open, so a
                // failure before beginTransaction does not throw again here.
                if (mDatabase != null && mDatabase.isOpen() && mDatabase.inTransaction()) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cursor;
    }

    /**
     * Method for inserting records in a table.
     *
     * @param tableName     name of the table
     * @param contentValues the values to insert int he table
     */
    public synchronized boolean insert(String tableName, ContentValues contentValues) {
        // SQLiteDatabase.insert returns -1 on failure, so -1 here also covers exceptions that skip
        // the insert.
        long id = -1;
        try {
            assertTable(tableName);
            mDatabase.beginTransaction();
            id = mDatabase.insert(tableName, null, contentValues);
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDatabase != null && mDatabase.isOpen() && mDatabase.inTransaction()) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // true only when a row id was produced.
        return id > -1;
    }

    /**
     * Method for updating records of a table.
     *
     * @param tableName     name of the table
     * @param whereClause   the optional WHERE clause to apply (without the WHERE itself)
     * @param whereArgs     the args for the WHERE clause
     * @param contentValues the values to set in the record
     */
    public synchronized boolean update(String tableName, String whereClause, String[] whereArgs, ContentValues contentValues) {
        // Stays 0 on exception, so failures and "no rows matched" both return false.
        int count = 0;
        try {
            assertTable(tableName);
            mDatabase.beginTransaction();
            count = mDatabase.update(tableName, contentValues, whereClause, whereArgs);
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDatabase != null && mDatabase.isOpen() && mDatabase.inTransaction()) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return count > 0;
    }

    /**
     * Method for deleting all records of a table.
     *
     * @param tableName name of the table
     */
    public boolean deleteAll(String tableName) {
        // A null where-clause deletes every row; returns false if the table was already empty.
        return delete(tableName, null, null);
    }

    /**
     * Method for deleting records in a table.
     *
     * @param tableName         name of the table
     * @param deleteWhereClause deletes whereClause
     * @param deleteWhereArgs   deletes whereArgs
     */
    public synchronized boolean delete(String tableName, String deleteWhereClause, String[] deleteWhereArgs) {
        // As with update, false means either an error or zero rows deleted.
        int count = 0;
        try {
            assertTable(tableName);
            mDatabase.beginTransaction();
            count = mDatabase.delete(tableName, deleteWhereClause, deleteWhereArgs);
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDatabase != null && mDatabase.isOpen() && mDatabase.inTransaction()) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return count > 0;
    }

    /**
     * Method for asserting that the table name is not null or empty
     *
     * @param tableName name of the table to work on
     * @throws IllegalStateException if no table name is given
     */
    private void assertTable(String tableName) {
        // Empty or null names throw, but every caller catches it and reports failure instead.
        if (TextUtils.isEmpty(tableName)) {
            throw new IllegalStateException("Table not specified");
        }
    }

    public void closeDb() {
        // Setting mDatabase to null means every later operation fails until connectDB runs again.
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }

}
