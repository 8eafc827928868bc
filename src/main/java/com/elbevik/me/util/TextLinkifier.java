/*
 * Turns status text into a SpannableString for display. linkifyText marks mentions, URLs and
 * topics with Linkify using the LinkPatterns patterns, replaces each resulting URLSpan with a
 * MyURLSpan over the same range, and then adds emoticon images. withEmoticons does only the
 * emoticon step. Both append a space to text that starts with [ and ends with ].
 */
package com.elbevik.me.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.elbevik.me.emoticon.EmoticonManager;
import com.elbevik.me.service.weibo.LinkPatterns;
import com.elbevik.me.text.span.MyURLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkifier {
	public static SpannableString linkifyText(String text, Context context) {
		SpannableString spannableString;
		if (text.startsWith("[") && text.endsWith("]")) {
			text += " ";
		}
		spannableString = SpannableString.valueOf(text);
		Linkify.addLinks(spannableString, LinkPatterns.mentionPattern,
				"com.elbevik.me.mention://");
		Linkify.addLinks(spannableString, LinkPatterns.urlPattern,
				"");
		Linkify.addLinks(spannableString, LinkPatterns.topicPattern,
				"com.elbevik.me.topic://");

		// 替换URLSpan为MyURLSpan
		URLSpan[] array = spannableString.getSpans(0, spannableString.length(),
				URLSpan.class);
		// The range is read before removeSpan, because a removed span no longer reports its start
		// and end.
		for (URLSpan span : array) {
			MyURLSpan myUrlSpan = new MyURLSpan(context, span.getURL());
			int start = spannableString.getSpanStart(span);
			int end = spannableString.getSpanEnd(span);
			spannableString.removeSpan(span);
			spannableString.setSpan(myUrlSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// 表情
		addEmoticons(spannableString, context);

		return spannableString;
	}

	public static SpannableString withEmoticons(String text, Context context) {
		if (text.startsWith("[") && text.endsWith("]")) {
			text += " ";
		}
		SpannableString spannableString = SpannableString.valueOf(text);

		addEmoticons(spannableString, context);

		return spannableString;
	}

	private static void addEmoticons(SpannableString spannableString,
			Context context) {
		Pattern pattern = LinkPatterns.emoticonPattern;
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			String group = matcher.group(0);
			int start = matcher.start();
			int end = matcher.end();
			// Matches of ten characters or more are skipped. Unknown emoticon text gives a null
			// span and stays plain.
			if (end - start < 10) {// 只处理较短的表情文本
				ImageSpan span = EmoticonManager.getInstance(context)
						.createImageSpan(group);
				if (span != null) {
					spannableString.setSpan(span, start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

}
