/*
 * Makes a text range clickable and styles it by an integer type. Type 1 colors the text and, on
 * click, starts the activity class that ContentManager returns for 1001, passing uid, avatar and
 * nickname from the CommentInfo in data. Types 3 and 4 color the text with a resource color or the
 * stored color. On click they build a "link" event in sendLinkEvent and send it to React Native
 * JavaScript, addressed to the id of group.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.evmeto.yuba.R;
import com.evmeto.yuba.reactnative.component.ReactNoteTextManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evtaria.content.ContentManager;
import com.evtaria.content.DetailGroup;
import com.evtaria.content.model.CommentInfo;
import com.evtaria.content.model.ContentElement;

public class RCTClickSpan extends ClickableSpan {

    private Context context;
    private int type;
    private Object data;
    private int color;
    private ReadableMap info;
    private DetailGroup group;

    public RCTClickSpan(Context context, int type, Object data, ReadableMap info, DetailGroup group) {
        this.type = type;
        this.context = context;
        this.data = data;
        this.info = info;
        this.group = group;
    }
    /**
     * This constructor leaves data null, so clicking a type 4 span built here passes null to
     * sendLinkEvent, which sends type "view".
     */
    public RCTClickSpan(Context context, int type, int color, ReadableMap info, DetailGroup group) {
        this.context = context;
        this.type = type;
        this.color = color;
        this.info = info;
        this.group = group;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the paint's link color and underline. The branches below replace the color
        // for types 1, 3 and 4, while any other type keeps the link color. Underline and
        // background color are cleared for every type.
        super.updateDrawState(ds);
        if (this.type == 1) {
            ds.setColor(this.context.getResources().getColor(R.color.btn_follow));
        } else if (this.type == 3) {
            ds.setColor(this.context.getResources().getColor(R.color.orange_video_link));
        } else if (type == 4) {
            ds.setColor(color);

        }
        ds.setUnderlineText(false);
        ds.bgColor = 0;
    }


    @Override
    public void onClick(View widget) {
        if (this.type == 1) {

            Intent intent = new Intent();
            intent.setClass(this.context, ContentManager.getInstance().getClassById(1001));
            // For type 1, data must be a CommentInfo or the cast throws. uid is sent as a string
            // built by concatenation.
            intent.putExtra("uid", ((CommentInfo) this.data).uid + "");
            intent.putExtra("avatarUrl",((CommentInfo) this.data).avatar);
            intent.putExtra("nicknameStr",((CommentInfo) this.data).nickname);
            this.context.startActivity(intent);

        } else if (this.type == 3 || this.type == 4) {
            Log.d("ReactNoteTextManager", "ReactNoteTextManager");
            // data must be a ContentElement or null for these types.
            sendLinkEvent((ContentElement) this.data);
        }

    }

    /**
     * 视频热链
     */
    public void sendLinkEvent(ContentElement contentElement) {
        try {

            WritableMap event = Arguments.createMap();
            WritableMap linkData = Arguments.createMap();
            if (contentElement == null) {
                linkData.putString("type", "view");
                Log.d("DetailGroup", "view.......");
            } else {
                linkData.putString("title", contentElement.title);
                linkData.putString("url", contentElement.url);
                linkData.putString("safe", contentElement.safe);
                linkData.putString("linkStyle", contentElement.linkStyle);
                linkData.putString("type", "link");
                // For linkStyle "3", a typeId such as "123_45" splits into linkId "123" and
                // linkFloor "45", and parts after a second underscore are dropped. The element
                // itself is changed, so later clicks send the same values without splitting again.
                if ("3".equals(contentElement.linkStyle) && contentElement.typeId != null) {
                    String[] s = contentElement.typeId.split("_");
                    if (s.length > 1) {
                        contentElement.typeId = s[0];
                        contentElement.linkFloor = s[1];
                    }
                }
                linkData.putString("linkId", contentElement.typeId);
                linkData.putString("linkFloor", contentElement.linkFloor);
                Log.d("DetailGroup", contentElement.toString());
            }
            if (info != null) {
                WritableMap info_map = Arguments.createMap();
                // Each info value is read with getString and copied under its key into a nested
                // "info" map.
                ReadableMapKeySetIterator iterator = info.keySetIterator();
                while (iterator.hasNextKey()) {
                    String key = iterator.nextKey();
                    info_map.putString(key, info.getString(key));
                    Log.d("DetailGroup", key + "........." + info.getString(key));
                }
                linkData.putMap("info", info_map);
            }
            event.putMap("linkData", linkData);
            Log.d("getId", group.getId() + "");
            // Depends on the static ReactNoteTextManager.mReactContext and on group. Any exception
            // while building or sending the event is caught and only printed.
            ReactNoteTextManager.mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(group.getId(), "link", event);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
