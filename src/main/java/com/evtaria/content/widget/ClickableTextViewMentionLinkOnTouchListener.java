/*
 * Highlights and forwards touches on TextViewClickableSpan ranges inside a TextView. On a down
 * that lands on such a span, it paints the span's range with a BackgroundColorSpan, re-sets the
 * text and passes the event to the shared LongClickableLinkMovementMethod, which handles click and
 * long-press timing. The spanPressed field carries that decision through the rest of the gesture:
 * moves and the final up or cancel are forwarded only while it is set, and up or cancel strips the
 * highlight and clears it.
 */
package com.evtaria.content.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ClickableTextViewMentionLinkOnTouchListener implements View.OnTouchListener {

  /**
   * Set by a down over a span and cleared by up or cancel; decides which later events reach the
   * movement method.
   */
  private boolean spanPressed = false;
  /**
   * ARGB color of the BackgroundColorSpan laid over a pressed span.
   */
  private int highlightColor;

  public ClickableTextViewMentionLinkOnTouchListener() {
    highlightColor = Color.parseColor("#33969696");
  }

  public ClickableTextViewMentionLinkOnTouchListener(int highlightColor) {
    this.highlightColor = highlightColor;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    boolean result = false;
    if (v instanceof TextView) {
      TextView textView = (TextView) v;
      Layout layout = textView.getLayout();
      if (layout != null) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        SpannableString link = SpannableString.valueOf(textView.getText());
        int action = event.getActionMasked();
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            TextViewClickableSpan[] spans = link.getSpans(0, link.length(), TextViewClickableSpan.class);
            int mSpanStart = 0;
            int mSpanEnd = 0;
            for (TextViewClickableSpan span : spans) {
              int start = link.getSpanStart(span);
              int end = link.getSpanEnd(span);
              // Both bounds are inclusive, so a tap at a span's end offset still counts; the first
              // matching span wins.
              if (start <= offset && offset <= end) {
                mSpanStart = start;
                mSpanEnd = end;
                spanPressed = true;
                break;
              }
            }

            // Past the end of a line's text the offset snaps to the line end, which can equal a
            // span's end; this rejects taps in that empty area, e.g. a line width of 200 with x at
            // 250 leaves spanPressed false.
            spanPressed = layout.getLineWidth(line) >= x && spanPressed;

            if (spanPressed) {
              LongClickableLinkMovementMethod.getInstance().onTouchEvent(textView, link, event);
              BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(highlightColor);
              // The text is set again so the view redraws with the new highlight.
              link.setSpan(backgroundColorSpan, mSpanStart, mSpanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
              textView.setText(link);
            }
            // Only a down over a span returns true; every other event returns false.
            result = spanPressed;
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            if (spanPressed) {
              LongClickableLinkMovementMethod.getInstance().onTouchEvent(textView, link, event);
              // The up or cancel has already been delivered, so any long-press check still pending
              // is dropped.
              LongClickableLinkMovementMethod.getInstance().cancelLongPress();
            }

            // Every BackgroundColorSpan in the text is removed, whichever code added it.
            BackgroundColorSpan[] backgroundSpans = link.getSpans(0, link.length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan span : backgroundSpans) {
              link.removeSpan(span);
            }

            textView.setText(link);
            spanPressed = false;
            break;
          case MotionEvent.ACTION_MOVE:
            if (spanPressed) {
              LongClickableLinkMovementMethod.getInstance().onTouchEvent(textView, link, event);
            }
            break;
          default:
            break;
        }
      }
    }

    return result;
  }
}
