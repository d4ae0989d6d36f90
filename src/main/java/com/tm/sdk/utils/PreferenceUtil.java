/*
 * Wraps one private SharedPreferences file, matosdk_preference, with typed reads and writes that
 * all go through a lazily opened, cached instance. setContext has to run before the first read or
 * write, because getPrefs opens the file from the stored context; once opened, the instance is
 * kept even if the context later changes. Reads return the given default for a missing key.
 */
package com.tm.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {

	private static String PREF_NAME ="matosdk_preference";

	private static SharedPreferences prefs = null;

	private static Context appContext = null;

	private static int readInt(String key, int defValue) {
		return getPrefs().getInt(key, defValue);
	}

	private static long readLong(String key, long defValue) {
		return getPrefs().getLong(key, defValue);
	}

	/**
	 * With no context set, the first call throws a NullPointerException.
	 */
	private static SharedPreferences getPrefs() {
		if (prefs == null) {

			prefs = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}

		return prefs;
	}

	private static String readString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	private static void setContext(Context context) {

		appContext = context;
	}

	private static boolean readBoolean(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	private static boolean writeInt(String key, int value) {
		SharedPreferences.Editor prefsEditor = getPrefs().edit();
		prefsEditor.putInt(key, value);
		// commit writes synchronously on the calling thread and returns whether the save
		// succeeded.
		return prefsEditor.commit();
	}

	private static boolean writeLong(String key, long value) {
		SharedPreferences.Editor prefsEditor = getPrefs().edit();
		prefsEditor.putLong(key, value);
		return prefsEditor.commit();
	}

	private static boolean writeString(String key, String value) {
		SharedPreferences.Editor prefsEditor = getPrefs().edit();
		prefsEditor.putString(key, value);
		return prefsEditor.commit();
	}

	private static boolean writeBoolean(String key, boolean value) {
		SharedPreferences.Editor prefsEditor = getPrefs().edit();
		prefsEditor.putBoolean(key, value);
		return prefsEditor.commit();
	}
}
