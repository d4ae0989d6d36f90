/*
 * React Native asks a registered package for its native modules, JavaScript modules and view
 * managers while it builds its instance. Each method here returns a new list, and the module and
 * manager objects are created anew on every call.
 */
package com.evmeto.yuba.reactnative;

import com.evmeto.yuba.reactnative.component.RCTRichTextViewGroupManager;
import com.evmeto.yuba.reactnative.component.ReactImgPreviewManager;
import com.evmeto.yuba.reactnative.component.ReactNoteTextManager;
import com.evmeto.yuba.reactnative.module.JsNotificationModule;
import com.evmeto.yuba.reactnative.module.YubaSDKMethodModule;
import com.evmeto.yuba.reactnative.module.YubaSDKPresentNativeView;
import com.evmeto.yuba.reactnative.module.YubaSDKScrolling;
import com.evmeto.yuba.reactnative.module.YubaSDKURLModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The community's own native modules (notifications, SDK methods, native screens, scrolling, urls)
 * and views (rich text, image preview, note text) for the React Native pages.
 */
public class YuBaCustomReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module gets the application context it is created for, wrapped in a mutable
        // ArrayList.
        return new ArrayList<NativeModule>(Arrays.<NativeModule>asList(
                new JsNotificationModule(reactContext),
                new YubaSDKMethodModule(reactContext),
                new YubaSDKPresentNativeView(reactContext),
                new YubaSDKScrolling(reactContext),
                new YubaSDKURLModule(reactContext)));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // An immutable empty list; this package adds only native modules and views.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // ReactNoteTextManager receives the same reactContext for both of its constructor
        // arguments.
        return new ArrayList<ViewManager>(Arrays.<ViewManager>asList(
                new RCTRichTextViewGroupManager(),
                new ReactImgPreviewManager(),
                new ReactNoteTextManager(reactContext, reactContext)));
    }
}
