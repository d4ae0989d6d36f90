/*
 * Loads drawables, inflated views and animations from the app's assets by file name. Each method
 * logs its failures and returns null instead of throwing, so every caller has to check the result
 * for null.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

public class ResourceUtil {

    private static String TAG = "ResourceUtil";

    /**
     * Returns null when the asset cannot be opened or read. The stream is closed once the drawable
     * has been built from it.
     */
    public static Drawable extractDrawable(Context context, String assetName) {
        Drawable drawable = null;
        try {
            InputStream inputStream = context.getAssets().open(assetName);
            TypedValue typedValue = new TypedValue();
            // The asset is treated as xhdpi and scaled to the screen's density.
            typedValue.density = DisplayMetrics.DENSITY_XHIGH;
            drawable = Drawable.createFromResourceStream(context.getResources(), typedValue, inputStream, assetName);
            inputStream.close();
            return drawable;
        } catch (IOException e) {
            Log.e(TAG, assetName + " extractDrawable error " + assetName);
            return null;
        }
    }

    public static View extractView(Context context, String assetName, ViewGroup viewGroup) {
        View view;
        try {
            // Unlike extractDrawable, the name gets an "assets/" prefix, because this parser takes
            // a path inside the package rather than one relative to the assets folder.
            XmlResourceParser xmlResourceParser = context.getAssets().openXmlResourceParser("assets/" + assetName);
            // When viewGroup is non-null, LayoutInflater attaches the inflated layout to it and
            // returns viewGroup itself, not the new layout root.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(xmlResourceParser, viewGroup);
        } catch (IOException e) {
            Log.e(TAG, assetName + " extractView error: " + e.getMessage());
            view = null;
        }
        return view;
    }

    /**
     * Failures are handled in two layers. Reflection problems (lookup, access or invoke) are
     * caught inside and give null, while a failure to open the parser is caught outside. In both
     * cases the finally block closes the parser if it was opened.
     */
    public static Animation extractAnimation(Context context, String assetName) {
        XmlResourceParser xmlResourceParser = null;
        try {
            xmlResourceParser = context.getAssets().openXmlResourceParser("assets/" + assetName);
            Animation animation;
            try {
                // AnimationUtils.createAnimationFromXml is not public, so it is invoked reflectively
                Method declaredMethod = AnimationUtils.class.getDeclaredMethod("createAnimationFromXml",
                        new Class[] { Context.class, XmlPullParser.class });
                declaredMethod.setAccessible(true);
                animation = (Animation) declaredMethod.invoke(null, new Object[] { context, xmlResourceParser });
            } catch (Exception e) {
                Log.e(TAG, "reflect createAnimationFromXml error ");
                animation = null;
            }
            return animation;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "extractAnimation error");
            return null;
        } finally {
            if (xmlResourceParser != null) {
                xmlResourceParser.close();
            }
        }
    }
}
