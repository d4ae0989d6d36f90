/*
 * Field annotation holding a default value as a string, kept in class files but not visible to
 * runtime reflection.
 */
package com.evmeto.webroom.processor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface DefaultValue {
    String value();
}
