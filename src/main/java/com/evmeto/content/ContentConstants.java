/*
 * Shared content limits and mode values; both mode constants equal 1.
 */
package com.evmeto.content;

public class ContentConstants {
    public static final int MAX_LENGTH = 34;

    public static final int MODE_DISPLAY = 1;

    public static final int MODE_DEFAULT = 1;

    public static final String TYPE_TEXT = "text";
}
