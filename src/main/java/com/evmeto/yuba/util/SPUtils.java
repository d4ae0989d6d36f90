/*
 * Wraps SharedPreferences for the file named by FILE_NAME. It offers typed put/get chosen by
 * runtime type, removal, clearing and listing, plus flags for camera denial, main-activity exit
 * and a stored version code compared with the app's. Two readers use a separate multi-process
 * IMMessage file instead. Generic writes go through SharedPreferencesCompat, which calls
 * Editor.apply by reflection and falls back to commit; the flag setters call apply directly.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences的工具类
 */
public class SPUtils {
    public static String KEY_CAMERA = "permission_camera_denied";
    /**
     * Public and not final. Every method except the two IMMessage readers opens the file by this
     * name at call time, so reassigning it redirects them all.
     */
    public static String FILE_NAME = "YuBa";
    public static String KEY_EXIT_MAIN = "exit_main_activity";
    public static String KEY_FIND_MOVIE = "key_find_movie";

    /**
     * 写入SharedPreferences
     *
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The value's runtime type picks the typed setter. Any other non-null object is stored as
        // its toString(), and a null object fails on that toString() call.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // Goes through the compat helper rather than calling apply directly, so a failed
        // reflective call still ends in a synchronous commit.
        SharedPreferencesCompat.apply(editor);
    }

    public static int getDynamicPageSize(Context mContext) {
        // Reads from a separate "IMMessage" file, opened as private and multi-process,
        // rather than FILE_NAME; the page size defaults to 10.
        SharedPreferences preferences = mContext.getSharedPreferences("IMMessage", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return preferences.getInt("yuBaPageSize", 10);
    }

    /**
     * Reads the same IMMessage file as the page size; yuBaRedTimes defaults to 1 when absent.
     */
    public static int getDynamicPageCount(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("IMMessage", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return preferences.getInt("yuBaRedTimes", 1);
    }

    /**
     * 记录是否拒绝了相机权限
     *
     * @param context
     * @param deny
     */
    public static void setCameraDenied(Context context, boolean deny) {
        // A null context makes this do nothing; otherwise the write goes through apply.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            sp.edit().putBoolean(KEY_CAMERA, deny).apply();
        }
    }

    /**
     * 获取是否拒绝了相机权限
     *
     * @param context
     * @return deny  true-拒绝  false-可以
     */
    public static boolean getCameraDenied(Context context) {
        boolean deny = false;
        // A null context, or no stored value, reads as false, meaning not denied.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            deny = sp.getBoolean(KEY_CAMERA, false);
        }
        return deny;
    }

    /**
     * 记录主页面是否退出
     *
     * @param context
     * @param deny
     */
    public static void setMainActivityExit(Context context, boolean deny) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            sp.edit().putBoolean(KEY_EXIT_MAIN, deny).apply();
        }
    }

    public static boolean setFindMovie(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The stored version code defaults to 0, so before the first write it differs from any
        // nonzero app version code.
        int findMovieVersion = sp.getInt(KEY_FIND_MOVIE, 0);
        int currentVersion = Util.getAppVersionCode(context);
        boolean isShow;
        // When the stored code differs from the current one, the current code is saved, which
        // turns getFindMovie false; both branches return false.
        if (context != null && findMovieVersion != currentVersion) {
            sp.edit().putInt(KEY_FIND_MOVIE, currentVersion).apply();
            isShow = false;
        } else {
            isShow = false;
        }
        return isShow;
    }

    public static boolean getFindMovie(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        int findMovieVersion = sp.getInt(KEY_FIND_MOVIE, 0);
        int currentVersion = Util.getAppVersionCode(context);
        // True until setFindMovie has saved the running version code. A stored 0 with current 12
        // gives true and a stored 12 gives false; an app update to 13 makes it true again.
        return context != null && findMovieVersion != currentVersion;
    }

    /**
     * 获取主页面是否退出
     *
     * @param context
     * @return exit
     */
    public static boolean getMainActivityExit(Context context) {
        boolean exit = false;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            exit = sp.getBoolean(KEY_EXIT_MAIN, false);
        }
        return exit;
    }

    /**
     * 获取SharedPreferences
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type decides which getter runs, so the stored value must have that type. A
        // key written as 5L and read with default 0 makes getInt throw ClassCastException. A
        // default of any other type, or null, returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else return null;
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Touches only FILE_NAME; keys in the IMMessage file are not affected.
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in FILE_NAME, including the camera, exit and find-movie markers.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class is initialised; a null result makes every apply
         * call fall back to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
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
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            // Editor.apply queues the disk write and returns, while commit writes synchronously.
            // Any exception from the reflective call is printed and also leads to commit, so the
            // edit is still written.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
