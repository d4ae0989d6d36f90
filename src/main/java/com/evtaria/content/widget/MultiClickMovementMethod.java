/*
 * LinkMovementMethod variant that looks for the ClickableSpan beside the tapped character rather
 * than at its own offset. A down selects the span's range, an up clicks it and clears the
 * selection, and both set a SpannableTextView widget's touchHandled field before consuming the
 * event; taps with no span there clear the selection and fall back to LinkMovementMethod.
 */
package com.evtaria.content.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MultiClickMovementMethod extends LinkMovementMethod {

  private static MultiClickMovementMethod instance;// 单例

  public static MultiClickMovementMethod getInstance() {
    if (instance == null) {
      instance = new MultiClickMovementMethod();
    }
    return instance;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    int action = event.getAction();

    if (action == MotionEvent.ACTION_UP ||
      action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      float left = layout.getPrimaryHorizontal(off);
      int off1;
      // Shifts one character toward the tap: offset 10 with its edge at x 120 and a tap at 125
      // checks offset 11, while a tap at 115 checks 9.
      if (left < x) {// click在文字的右侧
        off1 = off + 1;
      } else {// click在文字的左侧
        off1 = off - 1;
      }

      final ClickableSpan[] link =
        buffer.getSpans(off1, off1, ClickableSpan.class);

      if (link.length == 0) {
        Selection.removeSelection(buffer);
        return super.onTouchEvent(widget, buffer, event);
      }

      if (action == MotionEvent.ACTION_UP) {
        link[0].onClick(widget);
        Selection.removeSelection(buffer);
      } else {
        Selection.setSelection(buffer,
          buffer.getSpanStart(link[0]),
          buffer.getSpanEnd(link[0]));
      }

      if (widget instanceof SpannableTextView) {
        ((SpannableTextView) widget).touchHandled = true;
      }

      return true;
    }

    return super.onTouchEvent(widget, buffer, event);
  }
}
