/*
 * Registers ReactImagePreview with React Native as YubaSDKReactImgPreview. The url prop maps to
 * the image list and the html prop to the starting page index. The preview's page-change and tap
 * callbacks map to the onChangeMove and onSingleClick events.
 */
package com.evmeto.yuba.reactnative.component;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class ReactImgPreviewManager extends SimpleViewManager<ReactImagePreview> {

    private static final String REACT_CLASS = "YubaSDKReactImgPreview";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactImagePreview createViewInstance(ThemedReactContext reactContext) {
        return new ReactImagePreview(reactContext);
    }

    @ReactProp(name = "url")
    public void setUrl(final ReactImagePreview reactImagePreview, @Nullable ReadableArray urls) {
        // A null url array is treated as empty.
        String[] strings = new String[urls == null ? 0 : urls.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = urls.getString(i);
        }

        // Rebuilds the pager, so it opens at whatever position the html prop set before this call.
        reactImagePreview.initImgUrls(strings);
    }

    @ReactProp(name = "html")
    public void setHtml(final ReactImagePreview reactImagePreview, int position) {
        // The position is only stored; it takes effect when the next url update rebuilds the
        // pager.
        reactImagePreview.initPosition(position);
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final ReactImagePreview reactImagePreview) {
        super.addEventEmitters(reactContext, reactImagePreview);
        reactImagePreview.setOnPageSelected(new ReactImagePreview.OnPageSelected() {
            @Override
            public void onPageSelected(int position) {
                WritableMap event = Arguments.createMap();
                event.putInt("index", position);
                // The new page index is sent under the key index.
                reactImagePreview.onReceiveNativeEvent("onChangeMove", event);
            }
        });

        reactImagePreview.setOnSingleTab(new ReactImagePreview.OnSingleTab() {
            @Override
            public void onSingleTab() {
                WritableMap event = Arguments.createMap();
                // The tap event carries an empty map.
                reactImagePreview.onReceiveNativeEvent("onSingleClick", event);
            }
        });
    }

    @javax.annotation.Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event name is the same as its JS registration name.
        return MapBuilder.<String, Object>builder()
                .put("onChangeMove", MapBuilder.of("registrationName", "onChangeMove"))
                .put("onSingleClick", MapBuilder.of("registrationName", "onSingleClick"))
                .build();
    }
}
