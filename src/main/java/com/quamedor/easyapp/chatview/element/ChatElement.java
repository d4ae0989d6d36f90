/*
 * Base type for items laid out and drawn on a chat line. It holds the pixel size, the line index
 * that layout assigns, a name and an optional click listener, and it relays redraw and relayout
 * requests to an ICallback. Subclasses supply load, layout, draw and the hit tests. setCallback
 * stores the callback and then calls load, so loading starts only when a callback is attached.
 * Both notify methods do nothing while the callback is null, including after clearCallback.
 */
package com.quamedor.easyapp.chatview.element;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.quamedor.easyapp.chatview.ICallback;
import com.quamedor.easyapp.chatview.OnClickListener;
import com.quamedor.easyapp.chatview.helper.LayoutHelper;

public abstract class ChatElement {
    private String name;
    private ICallback callback = null;
    private int height = 0;
    private int width = 0;
    private int lineIndex = 0;
    private OnClickListener clickListener = null;

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getLineIndex() {
        return lineIndex;
    }

    public final String getName() {
        return name;
    }

    /**
     * The callback is stored before load runs, so a load that finishes immediately can already
     * report through notifyLoaded.
     */
    public void setCallback(ICallback callback) {
        this.callback = callback;
        load();
    }

    public boolean isAvailable() {
        return true;
    }

    public void performClick() {
        if (clickListener != null) {
            clickListener.onElementClick(this);
        }
    }

    void notifyFrameUpdated() {
        if (callback != null) {
            callback.onInvalidate();
        }
    }

    void notifyLoaded() {
        if (callback != null) {
            callback.onLayoutChanged();
        }
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * Package-private, so only classes in this package change the size; width and height stay 0
     * until set.
     */
    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public abstract void draw(Canvas canvas, LayoutHelper layoutHelper);

    abstract void load();

    public abstract void layout(LayoutHelper layoutHelper);

    public abstract boolean hitTest(float x, float y, int lineIndex, LayoutHelper layoutHelper);

    public abstract boolean isOnLine(int lineIndex);

    public final ChatElement setOnClickListener(@NonNull OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public final void setName(@NonNull String name) {
        this.name = name;
    }
}
