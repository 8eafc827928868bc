/*
 * Pairs a text key with a drawable name, and copies lists of emoticons.
 */
package com.elbevik.me.emoticon;

import java.util.ArrayList;
import java.util.List;

public class Emoticon {

	private String key;

	private String drawableName;

	public Emoticon(String key, String drawableName) {
		this.key = key;
		this.drawableName = drawableName;
	}

	public String getKey() {
		return key;
	}

	public String getDrawableName() {
		return drawableName;
	}

	/**
	 * Builds a new ArrayList holding the same Emoticon objects, which stay shared between both
	 * lists. A null argument throws NullPointerException.
	 */
	public static List<Emoticon> toEmoticons(List<Emoticon> emoticons) {
		return new ArrayList<Emoticon>(emoticons);
	}
}
