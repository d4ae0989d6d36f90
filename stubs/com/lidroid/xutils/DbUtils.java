// Stand-in for xUtils 2 DbUtils (com.lidroid.xutils.DbUtils): maps entity classes (@Table, @Column, @Id) to
// SQLite tables, made on first use, with values passed as parameters. Obfuscated names the code calls are
// kept: a(Selector) = findFirst, c(entity) = save, a(entity, WhereBuilder) = update, e(entity) = delete,
// b(boolean) = configAllowTransaction.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            if (dbName != null && dbName.length() > 0) {
                this.dbName = dbName;
            }
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public void setDbUpgradeListener(DbUpgradeListener listener) {
            this.dbUpgradeListener = listener;
        }
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Set<String> knownTables = new HashSet<String>();
    private boolean allowTransaction;

    private DbUtils(DaoConfig config) {
        database = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils db = INSTANCES.get(config.getDbName());
        if (db == null) {
            db = new DbUtils(config);
            INSTANCES.put(config.getDbName(), db);
        }
        int old = db.database.getVersion();
        int now = config.getDbVersion();
        if (old != now) {
            // Where the stored version is older and no upgrade listener is set, the library drops
            // all tables before setting the new version. Here the tables are kept.
            if (old != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(db, old, now);
            }
            db.database.setVersion(now);
        }
        return db;
    }

    /** configAllowTransaction: run each write in a transaction. */
    public DbUtils b(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    // ---- table mapping ----

    private static String tableName(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null && t.a().length() > 0 ? t.a() : type.getName().replace('.', '_');
    }

    /**
     * java.util.Date fields and boxed Character and Byte fields are left out as columns here. The
     * library stores them through its column converters.
     */
    private static boolean simple(Class<?> c) {
        return c.isPrimitive() || c == String.class || c == Integer.class || c == Long.class || c == Boolean.class
                || c == Float.class || c == Double.class || c == Short.class || c == byte[].class;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !simple(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static String columnName(Field f) {
        Column c = f.getAnnotation(Column.class);
        if (c != null && c.a().length() > 0) {
            return c.a();
        }
        Id id = f.getAnnotation(Id.class);
        if (id != null && id.a().length() > 0) {
            return id.a();
        }
        return f.getName();
    }

    private static Field idField(Class<?> type) {
        List<Field> cols = columns(type);
        for (Field f : cols) {
            if (f.getAnnotation(Id.class) != null) {
                return f;
            }
        }
        for (Field f : cols) {
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                return f;
            }
        }
        return null;
    }

    private static boolean autoId(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }

    private static String sqlType(Class<?> c) {
        if (c == String.class) {
            return "TEXT";
        }
        if (c == float.class || c == double.class || c == Float.class || c == Double.class) {
            return "REAL";
        }
        if (c == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    /**
     * Columns get only a type and a primary key here. The library also applies its NotNull, Unique
     * and Check annotations and a table's execAfterTableCreated SQL.
     */
    private void ensureTable(Class<?> type) {
        String table = tableName(type);
        synchronized (knownTables) {
            if (knownTables.contains(table)) {
                return;
            }
        }
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        boolean first = true;
        if (id != null) {
            sql.append('"').append(columnName(id)).append("\" ")
                    .append(autoId(id) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(id.getType()) + " PRIMARY KEY");
            first = false;
        }
        for (Field f : columns(type)) {
            if (f.equals(id)) {
                continue;
            }
            if (!first) {
                sql.append(", ");
            }
            sql.append('"').append(columnName(f)).append("\" ").append(sqlType(f.getType()));
            first = false;
        }
        sql.append(')');
        database.execSQL(sql.toString());
        synchronized (knownTables) {
            knownTables.add(table);
        }
    }

    private static ContentValues values(Object entity, boolean skipAutoId) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field f : columns(entity.getClass())) {
            if (skipAutoId && f.equals(id) && autoId(id)) {
                continue;
            }
            String name = columnName(f);
            Object v = f.get(entity);
            if (v == null) {
                cv.putNull(name);
            } else if (v instanceof Boolean) {
                cv.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof byte[]) {
                cv.put(name, (byte[]) v);
            } else if (v instanceof Number) {
                if (v instanceof Float || v instanceof Double) {
                    cv.put(name, ((Number) v).doubleValue());
                } else {
                    cv.put(name, ((Number) v).longValue());
                }
            } else if (v instanceof Character) {
                cv.put(name, String.valueOf(v));
            } else {
                cv.put(name, v.toString());
            }
        }
        return cv;
    }

    private static void fill(Object entity, Cursor cursor) throws IllegalAccessException {
        for (Field f : columns(entity.getClass())) {
            int i = cursor.getColumnIndex(columnName(f));
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(entity, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(entity, cursor.getShort(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(entity, cursor.getDouble(i));
            } else if (t == byte[].class) {
                f.set(entity, cursor.getBlob(i));
            } else if (t == char.class) {
                String s = cursor.getString(i);
                if (s != null && s.length() > 0) {
                    f.set(entity, s.charAt(0));
                }
            } else if (t == byte.class) {
                f.set(entity, (byte) cursor.getInt(i));
            }
        }
    }

    // ---- operations ----

    /** findFirst: the first row the selector matches, or null. */
    @SuppressWarnings("unchecked")
    public <T> T a(Selector selector) throws DbException {
        // A missing table is created here first. The library's findFirst checks for the table and
        // returns null without making it.
        Class<?> type = selector.getEntityType();
        try {
            ensureTable(type);
            WhereBuilder where = selector.getWhere();
            Cursor c = database.query("\"" + tableName(type) + "\"", null, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs(), null, null, null, "1");
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                Object entity = type.getDeclaredConstructor().newInstance();
                fill(entity, c);
                return (T) entity;
            } finally {
                c.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** save: inserts the entity; an auto-increment id is written back into it. */
    public void c(Object entity) throws DbException {
        try {
            ensureTable(entity.getClass());
            begin();
            try {
                // The library's save does not write the new row id back into the entity; its
                // saveBindingId does.
                long rowId = database.insertOrThrow("\"" + tableName(entity.getClass()) + "\"", null, values(entity, true));
                Field id = idField(entity.getClass());
                if (id != null && autoId(id)) {
                    if (id.getType() == int.class || id.getType() == Integer.class) {
                        id.set(entity, (int) rowId);
                    } else {
                        id.set(entity, rowId);
                    }
                }
                commit();
            } finally {
                end();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** update: writes the entity's columns (not an auto id) into the rows the where clause matches. */
    public void a(Object entity, WhereBuilder where) throws DbException {
        try {
            // Where the table is missing, the library's update returns without writing, while here
            // the table is made first.
            ensureTable(entity.getClass());
            begin();
            try {
                database.update("\"" + tableName(entity.getClass()) + "\"", values(entity, true),
                        where == null ? null : where.getSql(), where == null ? null : where.getArgs());
                commit();
            } finally {
                end();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** delete: removes the entity's row by its id. */
    public void e(Object entity) throws DbException {
        try {
            // Where the table is missing, the library's delete returns at once, while here the
            // table is made first.
            ensureTable(entity.getClass());
            Field id = idField(entity.getClass());
            if (id == null) {
                throw new DbException("no id column in " + entity.getClass().getName());
            }
            begin();
            try {
                WhereBuilder where = WhereBuilder.a(columnName(id), "=", id.get(entity));
                database.delete("\"" + tableName(entity.getClass()) + "\"", where.getSql(), where.getArgs());
                commit();
            } finally {
                end();
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public boolean tableIsExist(Class<?> type) throws DbException {
        try {
            Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName(type)});
            try {
                return c.moveToFirst() && c.getInt(0) > 0;
            } finally {
                c.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void commit() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }
}
