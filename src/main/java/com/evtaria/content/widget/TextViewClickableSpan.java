/*
 * A clickable span that paints its text in the constructor's color, replacing the field's initial
 * one, with no underline; its click, span-click and long-click hooks do nothing unless a subclass
 * overrides them.
 */
package com.evtaria.content.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextViewClickableSpan extends ClickableSpan {

    private int textColor = Color.parseColor("#2b92ff");

    /**
     * 空实现，由子类重写
     */
    @Override
    public void onClick(View widget) {

    }

    public void onSpanClick(View view) {

    }

    /**
     * 长按，空实现，由子类重写
     */
    public void onLongClick(View view) {

    }

    public TextViewClickableSpan(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
