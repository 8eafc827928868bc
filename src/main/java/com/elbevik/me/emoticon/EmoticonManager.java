package com.elbevik.me.emoticon;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.elbevik.me.R;
import com.elbevik.me.util.BitmapHelper;
import com.elbevik.me.util.DisplayUtils;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Process-wide singleton mapping emoticon keys to drawable resource names, with a cache of loaded
 * drawables. The map is filled lazily from R.xml.emoticons whenever it is found empty.
 */
public class EmoticonManager {

	private static EmoticonManager instance;

	private Context context;

	private HashMap emoticonNames = new HashMap();

	/**
	 * An entry can vanish once nothing else holds its key string, and its drawable once memory
	 * runs low.
	 */
	private Map drawableCache = new WeakHashMap();

	private ArrayList kaomojis = new ArrayList();

	private EmoticonManager(Context c) {
		// Keeps the application context so the singleton never holds on to an Activity.
		this.context = c.getApplicationContext();
	}

	/**
	 * The context of the first call is used, and later contexts are ignored.
	 */
	public static synchronized EmoticonManager getInstance(Context c) {
		if (instance == null) {
			instance = new EmoticonManager(c);
		}

		return instance;
	}

	/**
	 * Returns the drawable resource name registered for the id, or the string
	 * "null" if the id is unknown
	 */
	public String getResourceName(String id) {

		if (emoticonNames.containsKey(id)) {
			return (String) emoticonNames.get(id);
		}

		// Callers compare against this string, not against null.
		return "null";
	}

	public void registerEmoticon(String id, String resourceName) {

		// A repeated key replaces the earlier resource name.
		emoticonNames.put(id, resourceName);

	}

	public int getEmoticonCount() {
		return emoticonNames.size();
	}

	/**
	 * Parse errors are only printed. The map keeps whatever entries were read before the error.
	 */
	public void loadEmoticonMap() {
		Resources res = context.getResources();
		XmlResourceParser parser = res.getXml(R.xml.emoticons);

		try {
			EmoticonXmlParser emoticonParser = new EmoticonXmlParser(parser);
			emoticonParser.parse(context);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}

	/**
	 * Returns the cached drawable or null, if it has been garbage collected or
	 * whatever happened
	 */
	public Drawable getCachedDrawable(String name) {

		// If it exists, retrieve it
		// If it is null or something funny ist happening, remove the key

		Drawable d = null;

		if (drawableCache.get(name) != null) {
			Reference r = (Reference) drawableCache.get(name);

			if (r != null) {
				d = (Drawable) r.get();
				// Only a BitmapDrawable with a live bitmap is returned. Anything else, or a
				// recycled bitmap, drops the entry so the caller reloads it.
				if (d != null && d instanceof BitmapDrawable) {
					if (((BitmapDrawable) d).getBitmap().isRecycled()) {
						d = null;
						drawableCache.remove(name);
					}
				} else {
					// Not a usable bitmap drawable
					d = null;
					drawableCache.remove(name);
				}

			} else {
				drawableCache.remove(name);
			}
		}

		return d;
	}

	public void cacheDrawable(String name, Drawable d) {
		// We simply do not cache nulls
		if (d != null) {
			Reference ref = new SoftReference(d);
			drawableCache.put(name, ref);
		}

	}

	/**
	 * Returns an arraylist of all emoticons implemented yet which this app
	 * knows
	 */
	public ArrayList getEmoticons() {

		// If the map is still empty after loading, the method returns null.
		if (getEmoticonCount() <= 0) {
			loadEmoticonMap();
		}

		if (getEmoticonCount() > 0) {

			Resources res = context.getResources();
			// emoticon_order sets the display order. Ids without a registered resource name are
			// skipped.
			XmlResourceParser parser = res.getXml(R.xml.emoticon_order);
			try {
				return parseEmoticons(parser);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				parser.close();
			}
		}

		// Also reached when the order file fails to parse.
		return null;
	}

	private ArrayList parseEmoticons(XmlResourceParser theParser)
			throws XmlPullParserException, IOException {

		ArrayList emoticons = new ArrayList();

		Emoticon emoticon;

		// nextToken also reports comments and whitespace. Only item start tags matter here.
		int tag = theParser.getEventType();
		while (tag != XmlPullParser.END_DOCUMENT) {

			switch (tag) {
			case XmlPullParser.START_TAG:
				String name = theParser.getName();

				if (name.equals("item")) {

					// The first attribute is the emoticon key and must be present in the map.
					if (theParser.getAttributeCount() > 0) {
						String id = theParser.getAttributeValue(0);

						String resname = getResourceName(id);
						if (!resname.equals("null")) {

							emoticon = new Emoticon(
									theParser.getAttributeValue(0), resname);

							emoticons.add(emoticon);
						}
					}
				}

				break;
			}
			tag = theParser.nextToken();
		}

		return emoticons;
	}

	/**
	 * Returns an image span showing the emoticon with the given id, or null if
	 * no drawable is found. Loaded drawables are put into the drawable cache.
	 */
	public ImageSpan createImageSpan(String id) {

		ImageSpan span = null;

		Drawable d = getCachedDrawable(id);
		if (d != null) {
			// Found a cached drawable. Create the imagespan and proceed.
			d.setBounds(0, 0, DisplayUtils.dpToPx(20.0F), DisplayUtils.dpToPx(20.0F));
			span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
		} else {

			// Not in the cache (weak reference was freed or so)
			if (getEmoticonCount() <= 0) {
				loadEmoticonMap();
			}

			if (getEmoticonCount() > 0) {

				// Fetch the correct resource name and retrieve it
				String resName = getResourceName(id);

				if (!resName.equals("null")) {
					d = BitmapHelper.getDrawableByName(
							context.getResources(), resName,
							context.getPackageName());

					if (d != null) {

						// Found our drawable to use, create a span and return
						// it
						cacheDrawable(id, d);
						d.setBounds(0, 0, DisplayUtils.dpToPx(20.0F),
								DisplayUtils.dpToPx(20.0F));
						span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
					}
				}

			}
		}

		return span;
	}

	/**
	 * Creates and returns the adapter to be used in the popup gridview for the
	 * user to select the drawable
	 */
	public EmoticonAdapter createEmoticonAdapter(List emoticons, Context context) {

		// Entries whose drawable name has no R.drawable field are skipped. Data positions
		// therefore match the emoticons list only when every name resolves.
		List data = new ArrayList();

		for (int i = 0; i < emoticons.size(); i++) {
			Emoticon emoticon = (Emoticon) emoticons.get(i);

			if (emoticon != null) {

				Map map = new HashMap();

				int resID = -1;
				try {
					resID = R.drawable.class.getDeclaredField(emoticon.getDrawableName())
							.getInt(R.drawable.class);
					map.put("ItemImage", resID);
					data.add(map);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		EmoticonAdapter adapter = new EmoticonAdapter(this, context, data,
				R.layout.emoticon_grid_item, new String[] { "ItemImage" },
				new int[] { R.id.grid_item });

		return adapter;
	}

	/**
	 * Insert the correct emoticon at the cursor in this edittext
	 */
	final void insertEmoticon(Emoticon emoticon, EditText editText, Context context) {

		// The inserted text is the key itself, covered by an image span, so the EditText content
		// still holds the key.
		SpannableString s = new SpannableString(emoticon.getKey());
		Drawable d = getCachedDrawable(emoticon.getKey());
		if (d != null) {
			// Found a cached drawable. Create the imagespan and proceed.
			d.setBounds(0, 0, DisplayUtils.dpToPx(20.0F), DisplayUtils.dpToPx(20.0F));
			ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
			// Exclusive at both ends, so text typed next to it is not drawn into the image.
			s.setSpan(span, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			int startSelect = editText.getSelectionStart();
			editText.getText().insert(startSelect, s);

		} else {

			// Resolves the R.drawable field by reflection and caches the drawable under the key.
			int resID = -1;

			try {
				resID = R.drawable.class.getDeclaredField(emoticon.getDrawableName())
						.getInt(R.drawable.class);
				Drawable img = context.getResources().getDrawable(resID);

				if (img != null) {
					// Loaded the drawable from resources. Cache it, create the
					// imagespan and proceed.
					cacheDrawable(emoticon.getKey(), img);
					img.setBounds(0, 0, DisplayUtils.dpToPx(20.0F),
							DisplayUtils.dpToPx(20.0F));
					ImageSpan span = new ImageSpan(img,
							DynamicDrawableSpan.ALIGN_BOTTOM);
					s.setSpan(span, 0, s.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					int startSelect = editText.getSelectionStart();
					editText.getText().insert(startSelect, s);

				}

			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
			}

		}
	}

	/**
	 * Returns a few texted emoticons. We simply hardcode them.
	 */
	public ArrayList getKaomojis() {

		// Filled once, and later calls return the same list. A change made by one caller is seen
		// by all.
		if (kaomojis.size() > 0) {
			return kaomojis;
		}

		kaomojis.add("O(\u2229_\u2229)O");
		kaomojis.add("(*^__^*)");
		kaomojis.add("o(\u256f\u25a1\u2570)o");
		kaomojis.add(" <(\uffe3\ufe36\uffe3)>");
		kaomojis.add("(\uffe3\u02c7\uffe3)");
		kaomojis.add("(\uffe3\ufe4f\uffe3)");
		kaomojis.add("(\uffe3.\uffe3)");
		kaomojis.add("\u256e(\uffe3\u25bd\uffe3)\u256d");
		kaomojis.add("(\u2192_\u2192)");
		kaomojis.add("(\u2190\uff3f\u2190)");
		kaomojis.add("(\u2299\u02cd\u2299)");
		kaomojis.add("(=\uffe3\u03c9\uffe3=)");
		kaomojis.add("(\uff1e\ufe4f\uff1c)");
		kaomojis.add("(\u2299o\u2299)\uff1f");
		kaomojis.add("o(>\ufe4f<)o");
		kaomojis.add("\u2299\ufe4f\u2299b");
		kaomojis.add("\u256d\u2229\u256e");
		kaomojis.add("(\u2570_\u256f)");

		return kaomojis;

	}

	/**
	 * Creates the adapter listing the texted emoticons
	 */
	public KaomojiAdapter createKaomojiAdapter(Context context) {

		return new KaomojiAdapter(this, context);

	}

}
