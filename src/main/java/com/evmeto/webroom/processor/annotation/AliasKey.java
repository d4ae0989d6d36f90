/*
 * Field annotation holding an alias string; CLASS retention keeps it in class files but not in
 * runtime reflection.
 */
package com.evmeto.webroom.processor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 告诉JS使用时候的别名
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface AliasKey {
    String alias();
}
