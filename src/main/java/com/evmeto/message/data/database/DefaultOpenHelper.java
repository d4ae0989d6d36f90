package com.evmeto.message.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates and upgrades the schema described by the subclass's inner classes: each class marked
 * {@link Table} is a table, each static String field marked {@link Column} a column (its value is
 * the column name). A table or column whose since is above the old version is added on upgrade.
 */
public abstract class DefaultOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "DefaultOpenHelper";

    protected DefaultOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    protected abstract int getSchemaVersion();

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> cls : getTableClasses()) {
            try {
                db.execSQL(createTableSql(cls, cls.getAnnotation(Table.class)));
            } catch (IllegalAccessException e) {
                Log.e(TAG, "create " + cls.getSimpleName(), e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> cls : getTableClasses()) {
            Table table = cls.getAnnotation(Table.class);
            try {
                if (table.since() > oldVersion) {
                    db.execSQL(createTableSql(cls, table));
                    continue;
                }
                String name = Utils.getTableName(cls, table);
                for (Field field : cls.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null && column.since() > oldVersion) {
                        db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + Utils.getColumnConstraint(field, column));
                    }
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "upgrade " + cls.getSimpleName(), e);
            }
        }
    }

    /** The table classes declared by this helper's class and its superclasses. */
    private List<Class<?>> getTableClasses() {
        List<Class<?>> tables = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != DefaultOpenHelper.class; c = c.getSuperclass()) {
            for (Class<?> inner : c.getDeclaredClasses()) {
                Table table = inner.getAnnotation(Table.class);
                if (table != null && table.since() <= getSchemaVersion()) {
                    tables.add(inner);
                }
            }
        }
        return tables;
    }

    private static String createTableSql(Class<?> cls, Table table) throws IllegalAccessException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(Utils.getTableName(cls, table)).append(" (");
        boolean first = true;
        for (Field field : cls.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            if (!first) {
                sql.append(", ");
            }
            sql.append(Utils.getColumnConstraint(field, column));
            first = false;
        }
        return sql.append(")").toString();
    }
}
