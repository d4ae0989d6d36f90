package com.evmeto.message.data.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: Marks a class to be used to represent a table in the database.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * The table name.
     *
     * @return A table name or the class name.
     */
    String value() default "";

    /**
     * Defines the version when this table was added to represent schema evolution.
     *
     * @return A value greater then 0.
     */
    int since() default 1;
}
