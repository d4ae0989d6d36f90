/*
 * Exposes a native text view to React Native under the name DYBNoteText. Each view is a
 * DetailGroup built from the manager's stored Context, and the content prop is walked key by key
 * to set text, padding, text style, line count and the digest flag. After every content update the
 * view is measured with no size limit, and its first child's height is sent back to JavaScript as
 * a direct "height" event, which the exported constants map to the onHeight prop. The static React
 * context set in the constructor carries that event, so a manager must be constructed before any
 * view is updated.
 */
package com.evmeto.yuba.reactnative.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.evmeto.yuba.util.SystemUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evtaria.content.DetailGroup;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 帖子文本组件管理类
 */

public class ReactNoteTextManager extends SimpleViewManager<DetailGroup> {
    private static final String REACT_CLASS = "DYBNoteText";
    /**
     * Static, so each construction overwrites it, and the last-built manager's context carries the
     * height events of all views.
     */
    public static ReactApplicationContext mReactContext;

    private Context mContext;

    /**
     * Pixel values derived from the latest margin map; they are read only within the same call
     * that sets them.
     */
    private int mMarginLeft;
    private int mMarginRight;

    public ReactNoteTextManager(Context context, ReactApplicationContext reactAppContext) {
        this.mContext = context;
        ReactNoteTextManager.mReactContext = reactAppContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected DetailGroup createViewInstance(ThemedReactContext reactContext) {
        // Built from the Context passed to the constructor, not from the themed context React
        // supplies.
        return new DetailGroup(mContext);
    }

    @ReactProp(name = "content")
    public void content(DetailGroup detailGroup, @Nullable ReadableMap content) {
        detailGroup.setDetailGroup(detailGroup);

        try {
            // The whole loop sits in one try, so the first key that throws (a wrong value type, a
            // bad colour string or a null map) skips every remaining key, yet the height event
            // below is still sent.
            ReadableMapKeySetIterator readableMapKeySetIterator = content.keySetIterator();
            while (readableMapKeySetIterator.hasNextKey()) {
                String key = readableMapKeySetIterator.nextKey();
                if (key.equals("content")) {
                    detailGroup.setContent(content.getString(key));
                } else if (key.equals("margin")) {
                    ReadableMap readableMap = content.getMap(key);
                    // 左右边距
                    mMarginLeft = (int) (readableMap.getInt("marginLeft") * SystemUtil.getScreenDensity(mContext));
                    mMarginRight = (int) (readableMap.getInt("marginRight") * SystemUtil.getScreenDensity(mContext));

                    detailGroup.setPadding(mMarginLeft, mMarginRight);
                } else if (key.equals("textAttribute")) {
                    ReadableMap readableMap = content.getMap(key);

                    // Any attribute absent from textAttribute stays 0, and setTextStyle receives
                    // that 0 as given.
                    int textAndroidColor = 0;
                    int fontSize = 0;
                    int lineSpace = 0;
                    ReadableMapKeySetIterator textAttrKeySetIterator = readableMap.keySetIterator();
                    while (textAttrKeySetIterator.hasNextKey()) {
                        String textAttrKey = textAttrKeySetIterator.nextKey();
                        if (textAttrKey.equals("fontSize")) {
                            fontSize = readableMap.getInt("fontSize");
                        }

                        if (textAttrKey.equals("lineSpace")) {
                            lineSpace = readableMap.getInt("lineSpace");
                        }

                        if (textAttrKey.equals("color")) {
                            String textColor = readableMap.getString("color");
                            // This colour must already carry its own prefix, such as #RRGGBB,
                            // unlike textColor below.
                            textAndroidColor = Color.parseColor(textColor);
                        }
                    }

                    detailGroup.setTextStyle(textAndroidColor, fontSize, lineSpace);
                } else if (key.equals("textColor")) {
                    // textColor arrives without the hash, so "333333" becomes "#333333" before
                    // parsing.
                    String textColor = String.format("#%s", content.getString(key));
                    int textAndroidColor = Color.parseColor(textColor);
                    detailGroup.setTextColor(textAndroidColor);
                } else if (key.equals("fontSize")) {
                    int fontSize = content.getInt(key);
                    detailGroup.setTextFontSize(fontSize);
                } else if (key.equals("numberOfLines")) {
                    int numberOfLines = content.getInt(key);
                    detailGroup.setTextLineNumber(numberOfLines);
                } else if (key.equals("showDigestFlag")) {
                    boolean showDigestFlag = content.getBoolean(key);
                    detailGroup.setShowDigestFlag(showDigestFlag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 通知 react native 内容动态大小
        onReceiveNativeHeightEvent(detailGroup);
    }

    @ReactProp(name = "info")
    public void info(DetailGroup detailGroup, @Nullable ReadableMap info) {
        detailGroup.setInfo(info);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("link", MapBuilder.of("registrationName", "onLink"))// 注意onLink 首字母大写 本事件名称会成为 props 组件属性。
                .put("height", MapBuilder.of("registrationName", "onHeight"))
                .build();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 辅助方法
    ///////////////////////////////////////////////////////////////////////////
    private void onReceiveNativeHeightEvent(DetailGroup detailGroup) {

        // Both dimensions are UNSPECIFIED, so the view sizes itself freely and the measured height
        // covers the full text.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        detailGroup.measure(measuredWidth, measuredHeight);

        // Only the first child's height is reported, and with no child the event carries 0.
        View childView = detailGroup.getChildAt(0);
        int height = 0;
        if (childView != null) {
            height = childView.getMeasuredHeight();
        }

        WritableMap event = Arguments.createMap();
        event.putInt("height", height);
        // Sent to the view's own tag under "height", which reaches the JS onHeight handler through
        // the exported mapping.
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(detailGroup.getId(), "height", event);
    }
}
