/*
 * Runtime-retained field annotation that records a column's SQLite storage type, its NOT NULL,
 * UNIQUE and PRIMARY KEY flags, an int default value and a since number, all readable by
 * reflection.
 */
package com.evmeto.localbridge.data.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum FieldType {
        NULL,
        INTEGER,
        FLOAT,
        TEXT,
        BLOB,
        REAL
    }

    FieldType type();

    boolean notNull() default false;

    boolean unique() default false;

    boolean primaryKey() default false;

    int defaultValue() default 0;

    int since() default 1;

}
