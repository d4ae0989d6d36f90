package com.quamedor.easyapp.chatview.helper;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Line layout shared by a ChatBuilder's elements. Layout: elements are placed left to right and
 * wrap to a new line when the next one does not fit in the rest of the line (an element wider
 * than the whole width still gets a line of its own); a line is as high as its highest element.
 * Drawing replays the same decisions: before each element, prepareDraw moves the canvas to the
 * next line where layout wrapped.
 */
public class LayoutHelper {

    private final List<Integer> lineHeights = new ArrayList<>();
    private int width;
    private int cursorX;
    private int elementLeft;
    private int elementRight;
    private int drawLine;
    private int drawX;

    public LayoutHelper() {
        resetLayout();
    }

    /** Starts a fresh layout with one empty line. */
    public void resetLayout() {
        lineHeights.clear();
        lineHeights.add(0);
        cursorX = 0;
        elementLeft = 0;
        elementRight = 0;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /** Room left on the current line. */
    public int getRemainingWidth() {
        return width - cursorX;
    }

    /**
     * Places an element of the given size, wrapping first when it does not fit; afterwards
     * getCurrentLine, getElementLeft and getElementRight describe where it went.
     */
    public void place(int elementWidth, int elementHeight) {
        if (wraps(cursorX, elementWidth)) {
            lineHeights.add(0);
            cursorX = 0;
        }
        elementLeft = cursorX;
        cursorX += elementWidth;
        elementRight = cursorX;
        int line = lineHeights.size() - 1;
        if (elementHeight > lineHeights.get(line)) {
            lineHeights.set(line, elementHeight);
        }
    }

    private boolean wraps(int x, int elementWidth) {
        return x > 0 && x + elementWidth > width;
    }

    public int getCurrentLine() {
        return lineHeights.size() - 1;
    }

    public int getElementLeft() {
        return elementLeft;
    }

    public int getElementRight() {
        return elementRight;
    }

    public int getLineCount() {
        return lineHeights.size();
    }

    public int getLineHeight(int line) {
        return line >= 0 && line < lineHeights.size() ? lineHeights.get(line) : 0;
    }

    public int getTotalHeight() {
        int total = 0;
        for (int i = 0; i < lineHeights.size(); i++) {
            total += lineHeights.get(i);
        }
        return total;
    }

    /** Starts a drawing pass at the top left of the first line. */
    public void prepareDraw() {
        drawLine = 0;
        drawX = 0;
    }

    /**
     * Called before drawing an element of the given width: where layout wrapped, moves the canvas
     * to the start of the next line. The element then translates the canvas by its own width.
     */
    public void prepareDraw(Canvas canvas, int elementWidth) {
        if (wraps(drawX, elementWidth)) {
            canvas.translate(-drawX, getLineHeight(drawLine));
            drawLine++;
            drawX = 0;
        }
        drawX += elementWidth;
    }
}
