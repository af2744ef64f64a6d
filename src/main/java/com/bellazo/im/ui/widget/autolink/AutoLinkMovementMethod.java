/*
 * Turns touches on a TextView into press highlighting and clicks for AutoLinkSpan spans. Down
 * marks the span under the finger as pressed and selects its text, and moving off that span
 * cancels the press. Lifting within 500 ms hands the event to LinkMovementMethod, which fires the
 * span's click. The pressed span and press time are kept in fields between events.
 */
package com.bellazo.im.ui.widget.autolink;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

class AutoLinkMovementMethod extends LinkMovementMethod {

    private AutoLinkSpan pressedSpan;
    private long pressTime;

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(widget, buffer, event);
            if (pressedSpan != null) {
                // The pressed flag makes the span draw in its pressed color.
                pressedSpan.setPressed(true);

                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                pressTime = System.currentTimeMillis();
            }

        } else if (action == MotionEvent.ACTION_MOVE) {
            AutoLinkSpan touchedSpan = findSpanAt(widget, buffer, event);
            // Only a move onto a different span or onto no span cancels; moves that stay within
            // the same span keep the press.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }

        } else if (action == MotionEvent.ACTION_UP) {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                // A press held 500 ms or longer gets no click: 300 ms delivers it, 700 ms does
                // not.
                if ((System.currentTimeMillis() - pressTime) < 500) {
                    super.onTouchEvent(widget, buffer, event);
                }
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);

        } else {
            // Any other action, such as ACTION_CANCEL, unpresses the span, forwards the event and
            // clears the selection.
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }

        // Returning true consumes every touch, including touches outside any span.
        return true;
    }

    /**
     * View coordinates minus the padding give layout coordinates, and adding the scroll gives the
     * position in the scrolled text; the first AutoLinkSpan covering that offset is returned, or
     * null if none does.
     */
    private AutoLinkSpan findSpanAt(final TextView widget, final Spannable buffer, final MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        AutoLinkSpan[] spans = buffer.getSpans(off, off, AutoLinkSpan.class);

        if (spans.length > 0) {
            return spans[0];
        }

        return null;
    }
}
