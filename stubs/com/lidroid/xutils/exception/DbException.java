// Stand-in for xUtils 2 (com.lidroid.xutils): exception.DbException.
package com.lidroid.xutils.exception;

/**
 * Carries a database failure's message or cause.
 */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
