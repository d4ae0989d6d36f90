/*
 * Stores and reads typed values in the single SharedPreferences file named by PREFS_NAME. Every
 * write goes through SharedPreferencesCompat.apply, which uses the editor's apply method when
 * reflection finds it and commit otherwise. PREFS_NAME is read on each call, so reassigning it
 * redirects all later reads and writes to another file.
 */
package com.evtaria.content.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
    public static String PREFS_NAME = "yuba_setting";

    /**
     * 保存在手机里面的SharedPreferences
     *
     * @param context Context
     * @param key     String
     * @param data    Object
     */
    public static void putValue(Context context, String key, Object data) {
        // The runtime type of data picks the editor method. Any other type is saved as its
        // toString text; a Double 1.5, for example, becomes "1.5" and needs a String default to
        // read back. data must be non-null because the fallback calls toString.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            editor.putString(key, data.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * The default's runtime type chooses the getter, so it must match the stored type or
     * SharedPreferences throws a ClassCastException. A default of any other type, or null, returns
     * null without reading.
     */
    public static Object getValue(Context context, String key, Object defaultObject) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return settings.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return settings.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return settings.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return settings.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return settings.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 移除某一个key值已经对应的值
     *
     * @param context Context
     * @param key     String
     */
    public static void remove(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     *
     * @param context Context
     */
    public static void clear(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     *
     * @param context Context
     * @param key     String
     */
    public static boolean contains2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 获取保存的所有的数据
     *
     * @param context Context
     */
    public static Map<String, ?> getAll2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when the class is first used, and null if the method lookup fails.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor SharedPreferences.Editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            // If invoking apply throws, the exception is printed and commit runs instead, so the
            // edit is still written.
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

}
