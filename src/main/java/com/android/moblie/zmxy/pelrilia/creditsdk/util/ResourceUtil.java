package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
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

    public static Drawable extractDrawable(Context context, String str) {
        Drawable drawable = null;
        try {
            InputStream open = context.getAssets().open(str);
            TypedValue typedValue = new TypedValue();
            // 320 is the xhdpi density, so the asset is treated as xhdpi and scaled to the
            // screen's density.
            typedValue.density = 320;
            drawable = Drawable.createFromResourceStream(context.getResources(), typedValue, open, str);
            open.close();
            return drawable;
        } catch (IOException e) {
            Log.e(TAG, str + " extractDrawable error " + str);
            // Any IOException, such as a missing asset, gives null rather than throwing.
            return null;
        }
    }

    public static View extractView(Context context, String str, ViewGroup viewGroup) {
        View inflate;
        try {
            // The parser path is relative to the APK root, so asset names get the "assets/"
            // prefix.
            XmlResourceParser xmlResourceParser = context.getAssets().openXmlResourceParser("assets/" + str);
            inflate = ((LayoutInflater) context.getSystemService("layout_inflater"))
                    .inflate(xmlResourceParser, viewGroup);
        } catch (IOException e) {
            Log.e(TAG, str + " extractView error: " + e.getMessage());
            inflate = null;
        }
        return inflate;
    }

    public static Animation extractAnimation(Context context, String str) {
        XmlResourceParser xmlResourceParser = null;
        try {
            xmlResourceParser = context.getAssets().openXmlResourceParser("assets/" + str);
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
