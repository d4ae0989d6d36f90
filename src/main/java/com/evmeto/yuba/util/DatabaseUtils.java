/*
 * Lazily creates one shared xUtils DbUtils handle for the "xUtils.db" database and, when the
 * stored schema version is older than DATABASE_VERSION, adds each LoginUser field that has no
 * column yet to the LoginUser table. getDbUtils builds the handle on its first call through
 * updateDatabase, whose upgrade listener hands the work to updateDb. The static dbUtils field is
 * the state all callers share.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.database.Cursor;

import com.evmeto.yuba.bean.LoginUser;
import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DatabaseUtils {
    /**
     * Null until the first getDbUtils call, then reused by every later caller.
     */
    private static DbUtils dbUtils;

    private static final String DATABASE_NAME = "xUtils.db";
    // 若添加字段，请修改此数据库版本号
    private final static int DATABASE_VERSION = 6;// 数据库版本

    /**
     * Returns the shared handle and builds it only while the field is still null.
     */
    public static DbUtils getDbUtils(Context context) {
        if (dbUtils == null) {
            updateDatabase(context);
        }
        dbUtils.b(true);

        return dbUtils;
    }

    private static void updateDatabase(Context context) {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbName(DATABASE_NAME);
        config.setDbVersion(DATABASE_VERSION);
        config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {

            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                // The upgrade listener runs only on a version rise, for example from 5 to 6; no
                // column work is done otherwise.
                if (newVersion > oldVersion) {
                    // 为表添加新字段
                    updateDb(db, "LoginUser");
                }
            }
        });
        dbUtils = DbUtils.create(config);
    }

    /**
     * 更新表
     */
    private static void updateDb(DbUtils db, String table_name) {
        try {
            // Finds the entity class from LoginUser's package plus the table name, so the table
            // name must match a class's simple name in that package; an unknown name ends in the
            // catch block below.
            Class<?> clazz = Class.forName(LoginUser.class.getPackage()
                    .getName() + "." + table_name);
            if (db.tableIsExist(clazz)) {
                //已存在表，则搜索字段增加到表中
                List<String> tables = new ArrayList<String>();
                //获取表中所有字段
                Cursor cursor = db.execQuery("select * from " + table_name);
                // Column names come from the query's cursor metadata, so they are known even when
                // the table holds no rows.
                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    tables.add(cursor.getColumnName(i));
                }
                cursor.close();
                Field[] fields = clazz.getDeclaredFields();
                for (Field f : fields) {
                    String fieldName = f.getName();
                    // If the table reports no columns, every declared field is added as a new
                    // column.
                    if (tables.size() > 0) {
                        // 数据库表中已存在的字段不添加
                        if (tables.contains(fieldName)) {
                            continue;
                        }
                    }
                    // Class.toString gives "class java.lang.String" for String and the bare name
                    // for primitives, so an int field becomes an INTEGER column; types such as
                    // Integer or double get no column at all.
                    String fieldType = f.getType().toString();
                    if (fieldType.equals("class java.lang.String")) {
                        db.execNonQuery("alter table " + table_name + " add "
                                + fieldName + " TEXT ");
                    } else if (fieldType.equals("int")
                            || fieldType.equals("long")
                            || fieldType.equals("boolean")) {
                        db.execNonQuery("alter table " + table_name + " add "
                                + fieldName + " INTEGER ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
