/*
 * Holds a preference file name and a nested helper that saves SharedPreferences edits with apply
 * when the Editor exposes it, and with commit otherwise.
 */
package com.evmeto.content.utils;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

/**
 * SharedPreferences工具类
 */
public class SPUtils {

    public static String settingName = "yuba_setting";

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class initialises, then reused for every save.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * apply writes asynchronously. If the method is missing or invoke throws, control falls
         * through to the synchronous commit, so a save is still attempted.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
