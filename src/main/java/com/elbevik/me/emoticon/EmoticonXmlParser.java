/*
 * Walks an emoticon XML resource from the parser's current position to the end and registers
 * id-to-resource-name pairs in the EmoticonManager singleton; parse runs the event loop and hands
 * each start tag to parseItem.
 */
package com.elbevik.me.emoticon;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EmoticonXmlParser {

	private XmlResourceParser parser = null;

	public EmoticonXmlParser(XmlResourceParser theParser) {
		this.parser = theParser;
	}

	public void parse(Context context) throws XmlPullParserException,
			IOException {

		int tag = parser.getEventType();

		while (tag != XmlPullParser.END_DOCUMENT) {

			switch (tag) {
			case XmlPullParser.START_TAG:
				parseItem(context);
				break;
			}
			tag = parser.nextToken();
		}
	}

	private void parseItem(Context context) {

		// Attributes are read by position, not by name: the first is the id and the second the
		// resource name, and items with any other attribute count are skipped.
		if (parser.getName().equals("item")
				&& parser.getAttributeCount() == 2) {
			EmoticonManager.getInstance(context).registerEmoticon(
					parser.getAttributeValue(0), parser.getAttributeValue(1));
		}
	}

}
