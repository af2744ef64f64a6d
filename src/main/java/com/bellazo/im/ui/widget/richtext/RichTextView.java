/*
 * A TextView that shows emoji through EmojiconHandler and autolinks every link type. After the
 * first draw of each new text, it keeps only autolinked URLs starting with "http", as UrlSpans,
 * and drops every other span. spansWrapped links the steps: setText clears it, and onDraw does the
 * swap once and then sets it.
 */
package com.bellazo.im.ui.widget.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;

import com.bellazo.im.ui.widget.emojicon.EmojiconHandler;

public class RichTextView extends AppCompatTextView {

  private boolean spansWrapped;

  public RichTextView(Context context) {
    this(context, null);
  }

  public RichTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RichTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setAutoLinkMask(Linkify.ALL);
    setLinkTextColor(context.getResources().getColor(android.R.color.holo_blue_light));
  }

  @Override public void setText(CharSequence text, BufferType type) {
    // The buffer is always forced to SPANNABLE, so wrapUrlSpans gets a Spannable from getText. The
    // flag is also cleared by the setText inside wrapUrlSpans; onDraw sets it true right after, so
    // the swap is not repeated.
    super.setText(EmojiconHandler.buildEmojiconText(getContext(), text), BufferType.SPANNABLE);
    spansWrapped = false;
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Runs after the first draw of new text and replaces the autolinked URLSpans with UrlSpans.
    if (!spansWrapped) {
      wrapUrlSpans();
      spansWrapped = true;
    }
  }

  private void wrapUrlSpans() {
    CharSequence sequence = getText();
    if (sequence instanceof Spannable) {
      final int endIndex = sequence.length();
      Spannable spannable = (Spannable) sequence;
      URLSpan[] spans = spannable.getSpans(0, endIndex, URLSpan.class);
      SpannableStringBuilder ssb = new SpannableStringBuilder(sequence);
      // The copy keeps the characters but no spans. Only http URLs get a span back, so mail, phone
      // and map links stop being links.
      ssb.clearSpans();
      for (URLSpan span : spans) {
        String url = span.getURL();
        if (url != null && url.startsWith("http")) {
          ssb.setSpan(new UrlSpan(getContext(), url), spannable.getSpanStart(span),
              spannable.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
      }
      int mask = getAutoLinkMask();
      // Autolinking is turned off for this setText, so Linkify does not lay URLSpans over the new
      // UrlSpans. The mask is then restored for later texts.
      setAutoLinkMask(0);
      setText(ssb);
      setAutoLinkMask(mask);
    }
  }
}
