/*
 * Regexes that find mentions, URLs, #topics# and [emoticon] keys in status text.
 */
package com.elbevik.me.service.weibo;

import java.util.regex.Pattern;

public class LinkPatterns {
	public static final Pattern mentionPattern = Pattern.compile("@[\\w\\u4e00-\\u9fa5-]+");
	public static final Pattern urlPattern = Pattern.compile("https?://[\\w\\-.~:/?&=%+]+");
	/**
	 * A topic runs from one # to the next, so "#a#b#" matches only "#a#".
	 */
	public static final Pattern topicPattern = Pattern.compile("#[^#]+#");
	public static final Pattern emoticonPattern = Pattern.compile("\\[[^\\[\\]]+\\]");
}
