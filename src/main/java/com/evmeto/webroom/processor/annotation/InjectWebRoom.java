/*
 * Marker annotation for types, with CLASS retention, so it is recorded in class files but not
 * visible to reflection.
 */
package com.evmeto.webroom.processor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface InjectWebRoom {
}
