/*
 * Singleton that owns one SQLite database in a static field, opened by connectDB and released by
 * closeDb, and offers table-name constants plus query, insert, update and delete wrappers.
 * connectDB must run first. Until it succeeds, or after closeDb, every CRUD call hits a null
 * database; the exception is caught and printed, and the call returns null or false. Each CRUD
 * method is synchronized, wraps its one statement in a transaction, and turns failures into a null
 * cursor or false instead of throwing.
 */
package com.evmeto.localbridge.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

/**
 * 数据库管理
 */

public class DBHelper {
    private static DBHelper mDBHelper;

    private static SQLiteDatabase mDatabase;

    private final String mLogTag = getClass().getName();

    private DBHelper() {}

    public static DBHelper getInstance() {
        if (null == mDBHelper) {
            synchronized (DBHelper.class) {
                if (null == mDBHelper) {
                    mDBHelper = new DBHelper();
                }
            }
        }
        return mDBHelper;
    }

    /************  数据库表名称  **********************/

    public String getUserInfoTable() {
        return "imuserinfos";
    }

    public String getEmoticonTable() {
        return "emoticonmaps";
    }

    public String getSearchHistoryTable() {
        return "searchhistories";
    }

    public String getStrangerTable() {
        return "strangers";
    }

    public String getMessageFailTable() {
        return "msgfails";
    }

    /**
     * 链接数据库
     *
     * @param dbName 数据库名称
     */
    public void connectDB(Context context, String dbName) {
        try {
            // Anonymous subclass of LocalBridgeOpenHepler whose create and upgrade callbacks first
            // run the base class's work and then the onDBCreate and onDBUpgrade hooks.
            // getWritableDatabase is the call that opens the file and fires those callbacks.
            mDatabase = new LocalBridgeOpenHepler(context, getDBName(dbName)) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    super.onCreate(db);
                    DBHelper.this.onDBCreate(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int old, int now) {
                    super.onUpgrade(db, old, now);
                    DBHelper.this.onDBUpgrade(db, old, now);
                }
            }.getWritableDatabase();
        } catch (SQLiteException sqe) {
            // On an open failure mDatabase keeps whatever it held before, which is null on a first
            // connect, so later calls fail quietly.
            sqe.printStackTrace();
            Log.d(mLogTag, "Database Opening exception", sqe);
        }
    }

    /**
     * Both hooks have empty bodies, so this class adds no schema work of its own on create or
     * upgrade.
     */
    protected void onDBCreate(SQLiteDatabase sqLiteDatabase) {}

    protected void onDBUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}

    private String getDBName(String name) {
        // Appends the extension, so "im" becomes "im.db".
        return String.format("%s.db", name);
    }

    /**
     * 查询一张表的所有数据
     *
     * @param table 目标表名
     * @return 返回指针
     */
    public Cursor queryAll(String table) {
        return query(table, null, null, null);
    }

    /**
     * 根据条件查询表记录
     *
     * @param table         表名
     * @param selection     字段名称
     * @param selectionArgs 字段的值
     * @param orderBy       字段
     * @return 返回指针，为了遍历数据
     */
    public Cursor query(String table, String selection, String[] selectionArgs, String orderBy) {
        // Both short overloads pass null for columns, groupBy and having, so they select every
        // column; they differ only in whether a limit is given.
        return query(table, null, selection, selectionArgs, null, null, orderBy, null);
    }

    public Cursor query(String table, String selection, String[] selectionArgs, String orderBy, String limit) {
        return query(table, null, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * 根据条件查询表记录
     *
     * @param table         表名
     * @param columns       字段
     * @param selection     字段名称
     * @param selectionArgs 字段的值 例如：status = 1 ，status=等于 selection = "status"  selectionArgs={1,}
     * @param orderBy       字段
     * @return 返回指针，为了遍历数据
     */
    public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            // The transaction begins before assertTable, so an empty table name throws inside it.
            // setTransactionSuccessful is then skipped, the finally block ends the transaction,
            // and null is returned.
            mDatabase.beginTransaction();
            assertTable(table);
            cursor = mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // These guards let the finally block run even when mDatabase is null or closed,
                // and endTransaction runs only when a transaction is actually open.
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
     * 插入一行数据
     *
     * @param table 表名
     * @param cv    插入的值（键值对的方式）
     * @return 返回 true或者是false
     */
    public synchronized boolean insert(String table, ContentValues cv) {
        long isInsertTableSuccess = -1;
        try {
            // Here assertTable runs before beginTransaction, so a missing table name fails without
            // opening a transaction.
            assertTable(table);
            mDatabase.beginTransaction();
            isInsertTableSuccess = mDatabase.insert(table, null, cv);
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
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. The -1 also remains if
        // an exception was caught, so true means a row was written.
        return isInsertTableSuccess > -1;
    }

    /**
     * 更新一行数据
     *
     * @param table         表名
     * @param whereClause   字段名称
     * @param whereArgs     字段的值
     * @param contentValues 更新的值（键值对的方式）
     * @return true or false
     */
    public synchronized boolean update(String table, String whereClause, String[] whereArgs, ContentValues contentValues) {
        int result = 0;

        try {
            assertTable(table);
            mDatabase.beginTransaction();
            result = mDatabase.update(table, contentValues, whereClause, whereArgs);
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
        // Returns true only if at least one row changed; a where clause that matches nothing
        // returns false, just as an error does.
        return result > 0;
    }

    /**
     * 删除全部
     *
     * @param table 表名
     * @return true or false
     */
    public boolean deleteAll(String table) {
        // A null where clause and null args delete every row; an already empty table yields false.
        return delete(table, null, null);
    }

    /**
     * 根据条件删除表记录
     *
     * @param table         表名
     * @param whereClause   字段名称
     * @param whereArgs     字段的值
     * @return true or false
     */
    public synchronized boolean delete(String table, String whereClause, String[] whereArgs) {
        boolean isDeleteSuccess = false;
        int deleteSize = 0;
        try {
            assertTable(table);
            mDatabase.beginTransaction();
            deleteSize = mDatabase.delete(table, whereClause, whereArgs);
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

        // isDeleteSuccess is never set to true, so the result is simply deleteSize > 0. Deleting 3
        // rows gives true; deleting 0 gives false.
        return deleteSize > 0 ? true : isDeleteSuccess;
    }

    private void assertTable(String table) {
        // TextUtils.isEmpty treats null and "" alike, so both throw. Every caller catches the
        // exception and reports failure.
        if (TextUtils.isEmpty(table)) {
            throw new IllegalStateException("Table not specified");
        }

    }

    /**
     * 关闭数据库
     */
    public void closeDb() {
        if (mDatabase != null && mDatabase.isOpen()) {
            // Setting the field to null after close makes later CRUD calls fail through their
            // catch blocks until connectDB runs again.
            mDatabase.close();
            mDatabase = null;
        }
    }
}
