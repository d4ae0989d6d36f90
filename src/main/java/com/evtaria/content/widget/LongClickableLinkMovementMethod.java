/*
 * Scrolling movement method that routes keys and touches to the TextViewClickableSpan objects in a
 * TextView's text. Direction keys move the selection to the next or previous span within the
 * visible lines, and center or enter clicks the one selected span. On touch, a down over a span
 * posts a long-press check to a Handler after the system long-press timeout, and the up clicks the
 * span unless that check has already fired onLongClick. The touchActive, longPressFired and
 * pendingLongPress fields link these steps, and since getInstance hands out one shared object,
 * that state is shared by every widget using it.
 */
package com.evtaria.content.widget;

import android.os.Handler;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LongClickableLinkMovementMethod extends ScrollingMovementMethod {
  private Handler handler = new Handler();
  private CheckForLongPress pendingLongPress;
  /**
   * Set once a long press ran; makes the following up skip onClick. Reset only when a new press is
   * scheduled.
   */
  private boolean longPressFired;
  private boolean longPressEnabled = true;
  /**
   * Raw event coordinates of the last down, used as the origin for the move-distance check.
   */
  private float[] downPosition = new float[2];

  /**
   * Enables and disables long click functionality.
   */
  public void setLongPressEnabled(boolean longPressEnabled) {
    this.longPressEnabled = longPressEnabled;
  }

  private static final int MODE_CLICK = 1;
  private static final int MODE_PREVIOUS = 2;
  private static final int MODE_NEXT = 3;

  // Key handling.

  protected boolean handleMovementKey(TextView widget, Spannable buffer,
                                      int keyCode, int movementMetaState, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
        // Only an initial key down with no modifiers, whose selection covers exactly one span, is
        // consumed as a click; anything else falls to the scrolling behavior.
        if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
          if (event.getAction() == KeyEvent.ACTION_DOWN &&
            event.getRepeatCount() == 0 && moveToSpan(MODE_CLICK, widget, buffer)) {
            return true;
          }
        }
        // not handled as a click: fall through to the default handling
      default:
        result = super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }
    return result;
  }

  /**
   * Arrow keys try span navigation first and scroll only when no span could be selected.
   */
  protected boolean up(TextView widget, Spannable buffer) {
    return moveToSpan(MODE_PREVIOUS, widget, buffer) ||
      super.up(widget, buffer);
  }

  protected boolean down(TextView widget, Spannable buffer) {
    return moveToSpan(MODE_NEXT, widget, buffer) ||
      super.down(widget, buffer);
  }

  protected boolean left(TextView widget, Spannable buffer) {
    return moveToSpan(MODE_PREVIOUS, widget, buffer) ||
      super.left(widget, buffer);
  }

  protected boolean right(TextView widget, Spannable buffer) {
    return moveToSpan(MODE_NEXT, widget, buffer) ||
      super.right(widget, buffer);
  }

  /**
   * Candidates are limited to spans overlapping the visible lines, from the line at scrollY to the
   * line at scrollY plus the height minus vertical padding.
   */
  private boolean moveToSpan(int mode, TextView widget, Spannable buffer) {
    Layout layout = widget.getLayout();
    int padding = widget.getTotalPaddingTop() +
      widget.getTotalPaddingBottom();
    int areaTop = widget.getScrollY();
    int areaBot = areaTop + widget.getHeight() - padding;
    int lineTop = layout.getLineForVertical(areaTop);
    int lineBot = layout.getLineForVertical(areaBot);
    int first = layout.getLineStart(lineTop);
    int last = layout.getLineEnd(lineBot);

    TextViewClickableSpan[] candClickableSpans;
    candClickableSpans = buffer.getSpans(first, last, TextViewClickableSpan.class);

    int selStart = Selection.getSelectionStart(buffer);
    int selEnd = Selection.getSelectionEnd(buffer);

    int selMin = Math.min(selStart, selEnd);
    int selMax = Math.max(selStart, selEnd);

    // With no selection and focus entered backward (focusMarker present), navigation starts from
    // the end of the text.
    if (selMin < 0 && buffer.getSpanStart(focusMarker) >= 0) {
      selMin = selMax = buffer.length();
    }

    int bestStart = -1;
    int bestEnd = -1;

    // A selection below the visible lines becomes MAX_VALUE and one above them -1; both collapse
    // it, so the next step treats it as empty and picks the first or last visible span.
    if (selMin > last) {
      selMin = selMax = Integer.MAX_VALUE;
    }
    if (selMax < first) {
      selMin = selMax = -1;
    }

    switch (mode) {
      case MODE_CLICK:
        // An empty range cannot identify a span, and a range holding zero or several spans is also
        // refused.
        if (selMin == selMax) {
          return false;
        }

        TextViewClickableSpan[] link;

        link = buffer.getSpans(selMin, selMax, TextViewClickableSpan.class);

        if (link.length != 1) {
          return false;
        }
        link[0].onClick(widget);
        break;
      case MODE_NEXT:
        bestStart = bestEnd = Integer.MAX_VALUE;
        for (TextViewClickableSpan textViewClickableSpan : candClickableSpans) {
          // The local end holds the span's start here; the span with the smallest start past
          // selMin wins, or with an empty selection the earliest one. Example: selection 5..9 with
          // spans 5..9 and 12..15 selects 12..15.
          int end = buffer.getSpanStart(textViewClickableSpan);

          if (end > selMin || selMin == selMax) {
            if (end < bestStart) {
              bestStart = buffer.getSpanStart(textViewClickableSpan);
              bestEnd = buffer.getSpanEnd(textViewClickableSpan);
            }
          }
        }

        if (bestEnd < Integer.MAX_VALUE) {
          Selection.setSelection(buffer, bestStart, bestEnd);
          return true;
        }
        break;
      case MODE_PREVIOUS:
        bestStart = bestEnd = -1;
        for (TextViewClickableSpan textViewClickableSpan : candClickableSpans) {
          // The span with the largest end before selMax wins. Example: selection 12..15 with spans
          // 5..9 and 12..15 picks 5..9, set from 9 to 5 so the anchor sits at the span end.
          int end = buffer.getSpanEnd(textViewClickableSpan);

          if (end < selMax || selMin == selMax) {
            if (end > bestEnd) {
              bestStart = buffer.getSpanStart(textViewClickableSpan);
              bestEnd = buffer.getSpanEnd(textViewClickableSpan);
            }
          }
        }

        if (bestStart >= 0) {
          Selection.setSelection(buffer, bestEnd, bestStart);
          return true;
        }
        break;

    }

    return false;
  }

  // Handles touch events.

  private boolean touchActive;

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer,
                              MotionEvent event) {
    int action = event.getAction();

    if (action == MotionEvent.ACTION_UP ||
      action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Moves from view coordinates to layout coordinates by removing padding and adding the
      // scroll offset.
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      // An empty range finds spans covering that offset; with none, the event gets the plain
      // scrolling behavior.
      final TextViewClickableSpan[] link =
        buffer.getSpans(off, off, TextViewClickableSpan.class);

      if (link.length == 0) {
        return super.onTouchEvent(widget, buffer, event);
      }

      if (action == MotionEvent.ACTION_UP) {
        // A long press that already ran takes the place of this tap, so the click is skipped.
        if (!longPressFired) {
          link[0].onClick(widget);
        }
        touchActive = false;
        downPosition = new float[2];
      } else {
        touchActive = true;
        downPosition[0] = event.getX();
        downPosition[1] = event.getY();
        schedulePendingLongPress(link, widget);
      }

      return true;
    } else if (action == MotionEvent.ACTION_MOVE) {
      float[] upPosition = new float[2];
      upPosition[0] = event.getX();
      upPosition[1] = event.getY();

      float dx = Math.abs(downPosition[0] - upPosition[0]);
      float dy = Math.abs(downPosition[1] - upPosition[1]);
      // The distance is square-rooted again, so touchActive clears once the finger is more than 36
      // pixels from the down point (sqrt of 36 is 6); the posted check still runs but then does
      // nothing.
      double distance = Math.hypot(dx, dy);
      //根据长按事件和按下点到当前点的距离来确定是否要取消长按事件
      if (Math.sqrt(distance) > 6) {
        touchActive = false;
      }
    } else if (action == MotionEvent.ACTION_CANCEL) {
      touchActive = false;
      downPosition = new float[2];
    } else {
      touchActive = false;
      downPosition = new float[2];
    }

    return super.onTouchEvent(widget, buffer, event);
  }

  private void schedulePendingLongPress(TextViewClickableSpan[] link, View view) {
    longPressFired = false;
    // Drops any earlier pending check so at most one is queued.
    cancelLongPress();
    pendingLongPress = new CheckForLongPress(link, view);
    handler.postDelayed(pendingLongPress, android.view.ViewConfiguration.getLongPressTimeout());
  }

  /**
   * Public so the touch listener can drop the check after forwarding an up or cancel.
   */
  public void cancelLongPress() {
    if (pendingLongPress != null) {
      handler.removeCallbacks(pendingLongPress);
      pendingLongPress = null;
    }
  }

  private void resetState() {
  }

  public boolean isTouchActive() {
    return touchActive;
  }

  private class CheckForLongPress implements Runnable {
    TextViewClickableSpan[] spans;
    View view;

    private CheckForLongPress(TextViewClickableSpan[] spans, View view) {
      this.spans = spans;
      this.view = view;
    }

    public void run() {
      // Runs after the timeout and fires only if the finger is still down, has not moved too far,
      // and long press is enabled.
      if (isTouchActive() && LongClickableLinkMovementMethod.this.longPressEnabled) {
        spans[0].onLongClick(view);
        longPressFired = true;
      }

    }
  }

  public void initialize(TextView widget, Spannable text) {
    Selection.removeSelection(text);
    text.removeSpan(focusMarker);
  }

  public void onTakeFocus(TextView view, Spannable text, int dir) {
    Selection.removeSelection(text);

    // Backward focus entry marks the text so span navigation starts from its end.
    if ((dir & View.FOCUS_BACKWARD) != 0) {
      text.setSpan(focusMarker, 0, 0, Spannable.SPAN_POINT_POINT);
    } else {
      text.removeSpan(focusMarker);
    }
  }

  private static Object focusMarker = new NoCopySpan.Concrete();
  private static LongClickableLinkMovementMethod instance;

  public static LongClickableLinkMovementMethod getInstance() {
    if (instance == null) {
      instance = new LongClickableLinkMovementMethod();
    }
    return instance;
  }
}
