// Stand-in for xUtils 2 (com.lidroid.xutils): db.annotation.Id, marks the primary-key field (an int/long id
// is filled in by SQLite on save). a() is the obfuscated name of the column name (default: the field's).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String a() default "";
}
