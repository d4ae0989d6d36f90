/*
 * Keeps an ordered list of chat elements, one shared LayoutHelper and an optional background, and
 * acts as the model that ChatView lays out and draws. When the builder is attached, the view binds
 * itself as the callback of every element. The view calls destroy to clear those callbacks when
 * another builder replaces this one. Hit testing first finds the line under a point from the
 * helper's line heights, then the first element on that line that accepts the point.
 */
package com.quamedor.easyapp.chatview;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quamedor.easyapp.chatview.element.ChatElement;
import com.quamedor.easyapp.chatview.helper.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatBuilder {
    /**
     * Insertion order is the order of layout and drawing, and also the hit-test priority, since
     * the first match wins.
     */
    private final List<ChatElement> elements = new ArrayList<>();
    private final LayoutHelper layoutHelper = new LayoutHelper();
    private Drawable background = null;

    public final void addElement(@NonNull ChatElement element) {
        elements.add(element);
    }

    Drawable getBackground() {
        return background;
    }

    List<ChatElement> getElements() {
        return elements;
    }

    LayoutHelper getLayoutHelper() {
        return layoutHelper;
    }

    void bindCallback(ICallback callback) {
        // Only elements present at the moment of this call receive the callback; elements added
        // later are not bound.
        List<ChatElement> elementList = elements;
        int size = elementList.size();
        ChatElement element;
        for (int index = 0; index < size; index++) {
            element = elementList.get(index);
            element.setCallback(callback);
        }
    }

    ChatElement findElementAt(int x, int y) {
        LayoutHelper helper = layoutHelper;
        int row = helper.getLineCount();
        int targetR = -1;
        int top;
        int bottom;
        top = 0;
        bottom = 0;
        // Find the line that contains y
        for (int r = 0; r < row; r++) {
            bottom += helper.getLineHeight(r);
            if (y >= top && y < bottom) {
                targetR = r;
                break;
            }
            top = bottom;
        }
        if (targetR > -1) {
            List<ChatElement> elementList = elements;
            int size = elementList.size();
            ChatElement element;
            for (int index = 0; index < size; index++) {
                element = elementList.get(index);
                // Only available elements that occupy the found line are tested, and each
                // element's own hitTest makes the final decision using x, y and the helper.
                if (element.isAvailable() && element.isOnLine(targetR) && element.hitTest(x, y, targetR, helper)) {
                    return element;
                }
            }
        }
        return null;
    }

    void destroy() {
        List<ChatElement> elementList = elements;
        int size = elementList.size();
        for (int index = 0; index < size; index++) {
            elementList.get(index).clearCallback();
        }
    }

    public final void setBackgroundColor(@ColorInt int color) {
        background = new ColorDrawable(color);
    }

    public final void setBackground(@Nullable Drawable background) {
        this.background = background;
    }

    /**
     * The colours run from left to right across the view in the order they are passed.
     */
    public final void setBackgroundGradient(@ColorInt int... color) {
        background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
    }
}
