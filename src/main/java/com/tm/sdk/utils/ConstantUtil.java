/*
 * Exposes one fixed integer default, the value 1, through a static getter.
 */
package com.tm.sdk.utils;

public final class ConstantUtil {

	private static final int DEFAULT_VALUE = 0x1;

	public static int getDefaultValue() {
		return DEFAULT_VALUE;
	}
}
