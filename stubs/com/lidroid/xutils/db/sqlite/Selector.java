// Stand-in for xUtils 2 (com.lidroid.xutils): db.sqlite.Selector, a query on an entity's table.
// Obfuscated names kept: static a(Class) = from, a(column, op, value) = where.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector a(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector a(String column, String op, Object value) {
        where = WhereBuilder.a(column, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }
}
