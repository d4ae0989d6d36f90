/*
 * Stands in for the platform's hidden com.android.internal.util.Predicate, which Fresco 0.11
 * (ImagePipelineFactory) uses and which Android's class library no longer has.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
