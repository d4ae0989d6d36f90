/*
 * LinkMovementMethod variant that consumes every touch event and never calls the inherited touch
 * handling. Only an up over a ClickableSpan does anything: it calls onClick on the first span
 * found at the touched offset.
 */
package com.evtaria.content.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MultiClickTransMovementMethod extends LinkMovementMethod {

  private static MultiClickTransMovementMethod instance;// 单例

  public static MultiClickTransMovementMethod getInstance() {
    if (instance == null) {
      instance = new MultiClickTransMovementMethod();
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

      // Converts view coordinates to layout coordinates by removing padding and adding scroll
      // before finding the offset.
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      final ClickableSpan[] link =
        buffer.getSpans(off, off, ClickableSpan.class);

      if (link.length == 0) {
        return true;
      }

      if (action == MotionEvent.ACTION_UP) {
        link[0].onClick(widget);
      }

      // consume事件并做处理
      return true;
    }

    return true;
  }
}
