/*
 * Checked exception that carries only a message and whose single constructor is private.
 */
package com.tm.core.base;

public final class ConfigException extends Exception {
    private ConfigException(final String msg) {
        super(msg);
    }
}
