package com.evmeto.localbridge.data.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the open helper can read it by reflection.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    /**
     * @return the name of the table. (by default, it's the pluralized lower-case simple name of the class)
     */
    String value() default "";

    /**
     * @return the first schema version which supports this table.
     */
    int since() default 1;
}
