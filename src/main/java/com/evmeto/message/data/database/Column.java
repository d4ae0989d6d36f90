package com.evmeto.message.data.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: A field on a {@link Table}.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * The type of the column.
     *
     * @return {@link Column.FieldType}.
     */
    FieldType type();

    /**
     * Whether the column is a primary key.
     *
     * @return true if it is part of the primary key.
     */
    boolean primaryKey() default false;

    /**
     * Whether it can be null.
     *
     * @return true if can't be null.
     */
    boolean notNull() default false;

    /**
     * Whether the column needs to be unique.
     *
     * @return true if must be unique.
     */
    boolean unique() default false;

    /**
     * A default int constraint.
     * 当type = INTEGER时，需要设置defaultValue值
     *
     * @return A value to set automatically when intsrted.
     */
    int defaultValue() default 0;

    /**
     * Defines the version when this table was added to represent schema evolution.
     *
     * @return A value greater then 0.
     */
    int since() default 1;

    /**
     * Defines the column types.
     */
    public enum FieldType {
        /**
         * NULL.
         */
        NULL,
        /**
         * Integer.
         */
        INTEGER,
        /**
         * FLOAT.
         */
        FLOAT,
        /**
         * TEXT.
         */
        TEXT,
        /**
         * BLOB.
         */
        BLOB,
        /**
         * REAL.
         */
        REAL
    }

}
