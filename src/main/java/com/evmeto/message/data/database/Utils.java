/*
 * Turn this package's Table and Column annotations into SQL text: a table name, taken from the
 * annotation or from the pluralised class name, and a column definition string.
 */
package com.evmeto.message.data.database;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Locale;

final class Utils {

    private Utils() {
    }

    static String getTableName(Class<?> clazz, Table table) {
        String name = table.value();

        if (TextUtils.isEmpty(name)) {
            // An empty value falls back to the class name, e.g. SearchHistory becomes
            // searchhistories.
            return pluralize(clazz.getSimpleName());
        }

        return name;
    }

    static String pluralize(String word) {
        String newWord = word.toLowerCase(Locale.US);

        // Words already ending in s are kept; a vowel before y just adds s (key becomes keys), any
        // other y becomes ies (history becomes histories), and anything else gets s appended.
        if (!newWord.endsWith("s")) {
            if (newWord.endsWith("ay")) {
                newWord = newWord.replaceAll("ay$", "ays");
            } else if (newWord.endsWith("ey")) {
                newWord = newWord.replaceAll("ey$", "eys");
            } else if (newWord.endsWith("oy")) {
                newWord = newWord.replaceAll("oy$", "oys");
            } else if (newWord.endsWith("uy")) {
                newWord = newWord.replaceAll("uy$", "uys");
            } else if (newWord.endsWith("y")) {
                newWord = newWord.replaceAll("y$", "ies");
            } else {
                newWord += "s";
            }
        }

        return newWord;
    }

    static String getColumnConstraint(Field field, Column column) throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        // field.get(null) reads a static field, whose string value becomes the column name; an
        // instance field would throw here.
        sb.append(field.get(null));
        sb.append(" ");
        sb.append(column.type());

        // 当type = INTEGER时，需要设置defaultValue值
        String defaultValue = "";
        // Only INTEGER columns get a default, e.g. a primary key named _id yields "_id INTEGER
        // default 0 PRIMARY KEY".
        if (column.type() == Column.FieldType.INTEGER) {
            defaultValue = " default " + column.defaultValue();
        }
        sb.append(defaultValue);


        String primaryKey = "";
        if (column.primaryKey()) {
            primaryKey = " PRIMARY KEY";
        }
        sb.append(primaryKey);

        String notNull = "";
        if (column.notNull()) {
            notNull = " NOT NULL";
        }
        sb.append(notNull);

        String unique = "";
        if (column.unique()) {
            unique = " UNIQUE";
        }
        sb.append(unique);

        return sb.toString();
    }
}
