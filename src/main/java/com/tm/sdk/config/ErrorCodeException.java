package com.tm.sdk.config;

/**
 * Raised when the proxy service cannot be started.
 */
public class ErrorCodeException extends Exception {
}
