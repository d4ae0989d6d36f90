/*
 * Exposes pin and unpin to script; each takes a react tag and looks up the matching native view
 * through findViewTag. The lookup reaches React Native's native view registry by reflection, going
 * from the UIManagerModule through its private UI implementation and its operation queue to the
 * hierarchy manager, then calling that manager's private resolveView with the tag.
 */
package com.evmeto.yuba.reactnative.module;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.views.swiperefresh.ReactSwipeRefreshLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YubaSDKScrolling extends ReactContextBaseJavaModule {

    /**
     * The simple class name doubles as the module name script uses, so renaming the class renames
     * the module.
     */
    private final String TAG = YubaSDKScrolling.class.getSimpleName();

    public YubaSDKScrolling(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void pin(int reactTagId, int offset, float velocityY) {
        View view = findViewTag(reactTagId);
        if (view != null) {
        }
    }

    @ReactMethod
    public void unpin(int reactTagId) {
        View view = findViewTag(reactTagId);
        if (view != null) {
        }
    }

    // Resolves a native view by react tag through the private fields of the UI manager
    private View findViewTag(int reactTagId) {
        UIImplementation mUIImplementation = null;
        UIViewOperationQueue mOperationsQueue = null;
        NativeViewHierarchyManager mNativeViewHierarchyManager = null;
        Method mNativeViewHierarchyManagerClassMethod = null;

        // Each reflective step below needs the one before it: a field that is not found leaves its
        // variable null, the later steps are skipped, and the method returns null.
        UIManagerModule mUIManagerModule = getReactApplicationContext().getNativeModule(UIManagerModule.class);
        try {
            // getDeclaredFields lists only fields declared by that class itself, not inherited
            // ones, and setAccessible opens private ones for reading.
            Field[] fields = Class.forName("com.facebook.react.uimanager.UIManagerModule").getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if ("mUIImplementation".equals(field.getName())) {
                    mUIImplementation = (UIImplementation) field.get(mUIManagerModule);
                    break;
                }
            }

            if (mUIImplementation != null) {
                // Uses the runtime class of the implementation, so the field must be declared on
                // that concrete class rather than on a superclass.
                Field[] fields2 = mUIImplementation.getClass().getDeclaredFields();
                for (Field field : fields2) {
                    field.setAccessible(true);
                    if ("mOperationsQueue".equals(field.getName())) {
                        mOperationsQueue = (UIViewOperationQueue) field.get(mUIImplementation);
                        break;
                    }
                }
            }

            if (mOperationsQueue != null) {
                Field[] fields3 = mOperationsQueue.getClass().getDeclaredFields();
                for (Field field : fields3) {
                    field.setAccessible(true);
                    if ("mNativeViewHierarchyManager".equals(field.getName())) {
                        mNativeViewHierarchyManager = (NativeViewHierarchyManager) field.get(mOperationsQueue);
                        break;
                    }
                }
            }

            if (mNativeViewHierarchyManager != null) {
                Class MnativeViewHierarchyManagerClass = Class.forName("com.facebook.react.uimanager.NativeViewHierarchyManager");
                // resolveView is private, so it is looked up by name and int parameter and made
                // accessible before being invoked with the tag.
                mNativeViewHierarchyManagerClassMethod = MnativeViewHierarchyManagerClass.getDeclaredMethod("resolveView", int.class);
                mNativeViewHierarchyManagerClassMethod.setAccessible(true);
                // The result is cast to ReactSwipeRefreshLayout; a view of any other type throws
                // ClassCastException, which the catch below turns into a null return.
                return (ReactSwipeRefreshLayout) mNativeViewHierarchyManagerClassMethod.invoke(mNativeViewHierarchyManager, reactTagId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
