/*
 * Exposes RCTRichTextViewGroup to React Native as DYBRichText. The content prop is a map whose
 * keys set margins, color, font size, line limit, line spacing and the ellipsis and badge flags,
 * handled in the map's iteration order. The text itself is applied only after every key is
 * handled. The view is then measured, and its height is sent to JavaScript as the height event,
 * which arrives as onHeight.
 */
package com.evmeto.yuba.reactnative.component;

import android.graphics.Color;
import android.view.View;

import com.evmeto.yuba.util.SystemUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

import javax.annotation.Nullable;

public class RCTRichTextViewGroupManager extends SimpleViewManager<RCTRichTextViewGroup> {

    private static final String REACT_CLASS = "DYBRichText";

    /**
     * Updated on each createViewInstance and used to read the screen density for margins.
     */
    private ReactContext mContext;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RCTRichTextViewGroup createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        return new RCTRichTextViewGroup(reactContext);
    }

    /**
     * 接收前端传入的内容及样式属性，设置到控件后回传高度
     */
    @ReactProp(name = "content")
    public void content(final RCTRichTextViewGroup view, @Nullable ReadableMap content) {

        // Stays empty if the map has no content key; setContent then keeps the earlier text, while
        // a height is still reported.
        String mContent = "";

        if(content != null) {
            ReadableMapKeySetIterator iterator = content.keySetIterator();

            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();

                if(key.equals("content")){
                    mContent = content.getString(key);

                } else if(key.equals("margin")) {

                    ReadableMap margin = content.getMap(key);
                    int left = margin.getInt("marginLeft");
                    int right = margin.getInt("marginRight");
                    // Margins arrive in dp and are scaled to pixels, so 10 at density 3 becomes
                    // 30.
                    view.setTextMargin((int)(left * SystemUtil.getScreenDensity(mContext)), (int)(right * SystemUtil.getScreenDensity(mContext)));

                } else if(key.equals("textColor")) {

                    // The color arrives without a leading #, so ff3300 becomes #ff3300;
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse.
                    view.setTextColor(Color.parseColor(String.format("#%s", content.getString(key))));

                } else if(key.equals("fontSize")){

                    view.setTextFontSize(content.getInt(key));

                } else if(key.equals("numberOfLines")){

                    view.setTextLineNumber(content.getInt(key));

                } else if(key.equals("lineSpace")){

                    view.setTextLineSpace(content.getInt(key));

                } else if(key.equals("showAllFlag")){

                    view.setTextEllipsisEnable(content.getBoolean(key));

                } else if(key.equals("showDigestFlag")){

                    view.setTextDigestEnable(content.getBoolean(key));

                } else if(key.equals("showLuckyDrawFlag")){

                    view.setTextLuckyDrawEnable(content.getBoolean(key));

                } else if(key.equals("showVoteFlag")){

                    view.setTextVoteEnable(content.getBoolean(key));
                }
            }
        }

        // The content goes last so it uses the style and flags set above.
        view.setContent(mContent);
        onReceiveNativeHeightEvent(view);
    }

    @ReactProp(name = "info")
    public void info(final RCTRichTextViewGroup view, @Nullable ReadableMap info) {

    }

    /**
     * 注册 link 和 height 事件，JS 端分别通过 onLink、onHeight 接收
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps each native event name to the JS prop that receives it.
        return MapBuilder.<String, Object>builder()
                .put("link", MapBuilder.of("registrationName", "onLink"))
                .put("height", MapBuilder.of("registrationName", "onHeight"))
                .build();
    }

    //测量文本高度并传递给RN端
    private void onReceiveNativeHeightEvent(RCTRichTextViewGroup richTextViewGroup) {
        // Unspecified specs on both axes let the text take its natural height, whatever the parent
        // layout allows.
        richTextViewGroup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The first child is the RCTRichTextView added in the group's init; if it is absent, a
        // height of 0 is sent.
        View view = richTextViewGroup.getChildAt(0);
        int h = 0;
        if (view != null) {
            h = view.getMeasuredHeight();
        }
        WritableMap mEvent = Arguments.createMap();
        mEvent.putInt("height", h);
        // Sent through the static context on ReactNoteTextManager and addressed by the group's
        // React tag.
        ReactNoteTextManager.mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(richTextViewGroup.getId(), "height", mEvent);
    }
}
