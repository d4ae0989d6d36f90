/*
 * load sizes the element from the font metrics and the full text width. layout then hands pieces
 * to the shared LayoutHelper one at a time, reading each piece's line and horizontal span from the
 * helper right after placing it. draw walks the pieces in the same order with the same widths,
 * letting the helper's prepareDraw move the canvas wherever layout wrapped. hitTest and isOnLine
 * use the saved line and span.
 */
package com.quamedor.easyapp.chatview.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.quamedor.easyapp.chatview.helper.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Text that flows over as many lines as it needs: layout breaks it into pieces that fit the room
 * left on each line; each piece is drawn vertically centered in its line and can be tapped.
 */
public class TextElement extends ChatElement {

    private final Paint paint = new Paint();
    private final List<Piece> pieces = new ArrayList<>();
    private String text = "";
    private int fontHeight;

    private static final class Piece {
        int start;
        int end;
        int width;
        int line;
        int left;
        int right;
    }

    public TextElement() {
        paint.setAntiAlias(true);
    }

    public final TextElement setText(@NonNull String text) {
        this.text = text;
        return this;
    }

    /** Text size in pixels. */
    public final TextElement setTextSize(float textSize) {
        paint.setTextSize(textSize);
        return this;
    }

    public final TextElement setTextColor(@ColorInt int color) {
        paint.setColor(color);
        return this;
    }

    @Override
    void load() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // fontHeight is the height given to every piece and is used for centering, so load must
        // run before layout and draw; until then it is 0.
        fontHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        setSize((int) Math.ceil(paint.measureText(text)), fontHeight);
    }

    @Override
    public boolean isAvailable() {
        return text.length() > 0;
    }

    @Override
    public void layout(LayoutHelper layoutHelper) {
        pieces.clear();
        int length = text.length();
        int start = 0;
        while (start < length) {
            int available = layoutHelper.getRemainingWidth();
            // Counts how many characters from start fit in the given width. For example, 40 px
            // left with 10 px characters gives 4.
            int count = paint.breakText(text, start, length, true, available, null);
            if (count == 0) {
                // Nothing fits the rest of this line: the piece goes on the next one.
                count = paint.breakText(text, start, length, true, layoutHelper.getWidth(), null);
                if (count == 0) {
                    // A single character wider than the whole line still takes one character, so
                    // start always advances and the loop ends.
                    count = 1;
                }
            }
            Piece piece = new Piece();
            piece.start = start;
            piece.end = start + count;
            // Measured again and rounded up. draw advances the canvas by this same width, so it
            // must match what place received.
            piece.width = (int) Math.ceil(paint.measureText(text, piece.start, piece.end));
            layoutHelper.place(piece.width, fontHeight);
            piece.line = layoutHelper.getCurrentLine();
            piece.left = layoutHelper.getElementLeft();
            piece.right = layoutHelper.getElementRight();
            pieces.add(piece);
            start = piece.end;
        }
        if (!pieces.isEmpty()) {
            // The element's own line index is the line of its first piece.
            setLineIndex(pieces.get(0).line);
        }
    }

    @Override
    public void draw(Canvas canvas, LayoutHelper layoutHelper) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < pieces.size(); i++) {
            Piece piece = pieces.get(i);
            layoutHelper.prepareDraw(canvas, piece.width);
            int lineHeight = layoutHelper.getLineHeight(piece.line);
            // Centers the font inside the line. A 60 px line with a 40 px font and ascent -30
            // gives (60 - 40) / 2 + 30 = 40.
            float baseline = (lineHeight - fontHeight) / 2f - metrics.ascent;
            canvas.drawText(text, piece.start, piece.end, 0, baseline, paint);
            // Moves right by the width prepareDraw just counted, keeping the helper's position and
            // the canvas in step.
            canvas.translate(piece.width, 0);
        }
    }

    @Override
    public boolean hitTest(float x, float y, int lineIndex, LayoutHelper layoutHelper) {
        for (int i = 0; i < pieces.size(); i++) {
            Piece piece = pieces.get(i);
            // Bounds are inclusive and in layout coordinates of that line; y is not used.
            if (piece.line == lineIndex && x >= piece.left && x <= piece.right) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isOnLine(int lineIndex) {
        for (int i = 0; i < pieces.size(); i++) {
            if (pieces.get(i).line == lineIndex) {
                return true;
            }
        }
        return false;
    }
}
