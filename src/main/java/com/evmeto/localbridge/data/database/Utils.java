/*
 * Static helpers that turn the @Table and @Column annotations into SQL text: a table name and one
 * column definition.
 */
package com.evmeto.localbridge.data.database;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Locale;

final class Utils {

    private Utils() {
    }

    /**
     * An empty Table.value falls back to the pluralized simple class name; for example, LoginUser
     * becomes loginusers.
     */
    static String getTableName(Class<?> cls, Table table) {
        String val = table.value();
        return TextUtils.isEmpty(val) ? pluralize(cls.getSimpleName()) : val;
    }

    /**
     * English phrase to plural phrase
     */
    static String pluralize(String name) {
        // Names already ending in s are kept. A y after a, e, o or u takes an s, any other final y
        // becomes ies (category to categories), and every other name gains an s.
        name = name.toLowerCase(Locale.US);
        if (!name.endsWith("s")) {
            if (name.endsWith("ay")) {
                name = name.replaceAll("ay$", "ays");
            } else if (name.endsWith("ey")) {
                name = name.replaceAll("ey$", "eys");
            } else if (name.endsWith("oy")) {
                name = name.replaceAll("oy$", "oys");
            } else if (name.endsWith("uy")) {
                name = name.replaceAll("uy$", "uys");
            } else if (name.endsWith("y")) {
                name = name.replaceAll("y$", "ies");
            } else {
                name += "s";
            }
        }
        return name;
    }

    /**
     * field.get(null) reads the static field's value, the column name, so the field must be
     * static. Only INTEGER columns get a default clause. For example, IS_LOGIN gives is_login, its
     * INTEGER type, the Column.defaultValue default, then any PRIMARY KEY, NOT NULL and UNIQUE
     * flags in that order.
     */
    static String getColumnConstraint(Field field, Column column) throws IllegalAccessException {

        String defaultValue = "";
        if (column.type() == Column.FieldType.INTEGER) {
            // 只有int类型需要添加默认值
            defaultValue = " default " + column.defaultValue();
        }

        return field.get(null)
                + " "
                + column.type()
                + defaultValue
                + (column.primaryKey() ? " PRIMARY KEY" : "")
                + (column.notNull() ? " NOT NULL" : "")
                + (column.unique() ? " UNIQUE" : "");


    }
}
