/*
 * Turns plain text into a Spannable in which each registered emoji text is overlaid with an image
 * span. A static block compiles one literal pattern per entry of both EmojiconData sets into a
 * shared map from pattern to icon id. buildEmojiconText takes a size from a dimension resource and
 * delegates to buildEmojiconTextSized, which runs replaceEmojicons over the text. containsEmojicon
 * only checks whether any pattern occurs.
 */
package com.bellazo.im.ui.widget.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.bellazo.im.AppResources;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiconHandler {
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
	
	/**
	 * Maps each compiled pattern to its image source. It is filled once during class
	 * initialisation, and as a HashMap it is scanned in no fixed order.
	 */
	private static final Map<Pattern, Object> emojiPatterns = new HashMap<>();
	
	static {
		for (Emojicon emojicon : EmojiconData.getEmojicons()){
			addPattern(emojicon.getEmojiText(), emojicon.getIcon());
		}
		
		for (Emojicon emojicon : EmojiconData.getTraditionalEmojicons()) {
			addPattern(emojicon.getEmojiText(), emojicon.getIcon());
		}
	}

	private static void addPattern(String emoji, Object obj) {
		// Quoting is required because the texts contain brackets, which are regex metacharacters;
		// unquoted, "[色]" would be a character class matching the lone character 色.
		emojiPatterns.put(Pattern.compile(Pattern.quote(emoji)), obj);
	}

	/**
	 * Replaces every emoji text in the spannable with an image span, unless the match
	 * overlaps an image span that reaches beyond it.
	 */
	private static boolean replaceEmojicons(Context context, Spannable spannable, int emojiSize) {
		boolean hasChanges = false;
		for (Map.Entry<Pattern, Object> entry : emojiPatterns.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// Image spans lying wholly inside the match are removed, so rerunning over an
				// already converted spannable replaces its spans rather than stacking them. A span
				// reaching past either end, say 0 to 10 against a match at 0 to 4, leaves this
				// match untouched.
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end())
					{
						spannable.removeSpan(span);
					}
					else
					{
						set = false;
						break;
					}
				if (set) {
					hasChanges = true;
					Object obj = entry.getValue();
					// A String value is taken as a local file path and drawn at a fixed 25 by 25
					// pixels. If that file is absent, the whole method returns false at once,
					// leaving earlier replacements in place.
					if (obj instanceof String && !((String) obj).startsWith("http")) {
						String emoji = ((String)obj);
						File file = new File(emoji);
						if (file.exists() && !file.isDirectory()) {
							Drawable bd = new ImageSpan(context, Uri.fromFile(file)).getDrawable();
							bd.setBounds(0, 0, 25, 25);
							spannable.setSpan(new ImageSpan(bd), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							return false;
						}
					} else
					{
						// Integer values are drawable ids scaled to a square of emojiSize pixels,
						// which is how the int icons registered by the static block are drawn.
						Drawable bd = new ImageSpan(context, ((Integer)obj).intValue()).getDrawable();
                        bd.setBounds(0, 0, emojiSize, emojiSize);
                        spannable.setSpan(new ImageSpan(bd), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

		}

		return hasChanges;
	}
	
	public static Spannable buildEmojiconTextSized(Context context, CharSequence text, int emojiSize) {
		Spannable spannable = spannableFactory.newSpannable(text);
		// The boolean result is dropped, so callers always get the spannable whether or not
		// anything was replaced.
		replaceEmojicons(context, spannable, emojiSize);
		return spannable;
	}
	
	public static Spannable buildEmojiconText(Context context, CharSequence text) {
		// Emojis are sized to the pixel value of the im_sp_22 dimension for the current display.
		int emojiSizeRes = context.getResources().getDimensionPixelSize(AppResources.dimen.im_sp_22);
		return buildEmojiconTextSized(context, text, emojiSizeRes);
	}

	/**
	 * Check if the text contains emojicon.
	 */
	public static boolean containsEmojicon(String text) {
		boolean contains = false;
		// Stops at the first pattern found anywhere in the text; an empty string matches none and
		// yields false.
		loop: for (Map.Entry<Pattern, Object> info : emojiPatterns.entrySet()) {
			Matcher m = info.getKey().matcher(text);
			if (m.find()) {
				contains = true;
				break loop;
			}
		}
		return contains;
	}

}
