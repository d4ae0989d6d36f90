// Stand-in for xUtils 2 (com.lidroid.xutils): db.sqlite.WhereBuilder, a WHERE clause whose values are bound
// as parameters. a(column, op, value) is the obfuscated name of b(...), the first condition; and(...) adds more.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Joins conditions with AND into a WHERE string whose non-null values are kept apart as string
 * arguments for binding.
 */
public class WhereBuilder {
    private static final Set<String> OPS = new HashSet<String>(Arrays.asList("=", "==", "!=", "<>", "<", "<=", ">", ">=", "LIKE", "like"));

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public static WhereBuilder a(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (!OPS.contains(op)) {
            throw new IllegalArgumentException("unsupported operator " + op);
        }
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        if (value == null) {
            sql.append('"').append(column).append('"').append("=".equals(op) || "==".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append('"').append(column).append("\" ").append(op).append(" ?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
