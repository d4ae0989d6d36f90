/*
 * Field annotation, kept at runtime so reflection can read it, that holds a view id given as a
 * string.
 */
package com.evmeto.yuba.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindView {
    String id();
}
