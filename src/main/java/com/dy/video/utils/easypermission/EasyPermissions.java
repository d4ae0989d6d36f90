/*
 * Checks runtime permissions, asks for them from an Activity or a support Fragment, and sorts the
 * system's answer. The receiver's own onRequestPermissionsResult must forward to
 * onRequestPermissionsResult here. That splits the permissions into granted and denied lists and
 * reports each non-empty list to receivers that implement PermissionCallbacks. When nothing was
 * denied, it also runs the receiver's methods marked AfterPermissionGranted with the same request
 * code. No state is kept between request and answer; the request code is the only link.
 */
package com.dy.video.utils.easypermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.orhanobut.logger.MasterLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限工具: checks and requests runtime permissions and hands the answer to the receiver's
 * PermissionCallbacks; when all asked permissions are granted it runs the receiver's method marked
 * with {@link AfterPermissionGranted} for that request code.
 */
public class EasyPermissions {
    private static final String TAG = "EasyPermissions";

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Below Android 6 every permission of the manifest is held, so this answers true there.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first missing permission; with no permissions passed, the answer is true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the permissions; the answer arrives in the receiver's
     * onRequestPermissionsResult, which is expected to pass it to
     * {@link #onRequestPermissionsResult(int, String[], int[], Object...)}.
     */
    public static void requestPermissions(Object object, String rationale, int requestCode, String... perms) {
        // The rationale is only logged; no dialog is shown here.
        MasterLog.d(TAG, "requestPermissions: " + requestCode + " " + rationale);
        // An object that is neither an Activity nor a support Fragment gets no request and so
        // never gets an answer.
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read by the same index as permissions, so it must be at least as long.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        // Every receiver gets the same lists; a receiver need not implement PermissionCallbacks to
        // have its annotated methods run.
        for (Object object : receivers) {
            if (!granted.isEmpty() && object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
            }
            // Example: asking for camera and microphone with only camera granted reports both
            // lists but runs no annotated method; an empty answer runs nothing at all.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(object, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object object, int requestCode) {
        Class clazz = object.getClass();
        // Walks up the class chain, stopping before Object, so annotated methods declared in
        // superclasses run too, private ones included.
        while (clazz != null && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode) {
                    if (method.getParameterTypes().length > 0) {
                        // An annotated method that takes arguments stops the whole run with an
                        // exception instead of being skipped.
                        throw new RuntimeException("Cannot execute method " + method.getName()
                                + " because it has arguments.");
                    }
                    try {
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        // Failures inside the invoked method are logged and swallowed, so the
                        // caller is not told of them.
                        method.invoke(object);
                    } catch (IllegalAccessException e) {
                        MasterLog.f(TAG, "runDefaultMethod:IllegalAccessException " + e);
                    } catch (InvocationTargetException e) {
                        MasterLog.f(TAG, "runDefaultMethod:InvocationTargetException " + e);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
