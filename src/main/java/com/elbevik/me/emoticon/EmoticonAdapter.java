package com.elbevik.me.emoticon;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import java.util.List;

/**
 * Grid adapter over the image maps built by createEmoticonAdapter. setEmoticons and setEditText
 * must be called before the first click, and the emoticons list must follow the same order as the
 * data rows.
 */
public class EmoticonAdapter extends SimpleAdapter implements
		AdapterView.OnItemClickListener {

	/** The list of emoticons to choose from */
	private List emoticons;

	/** The context */
	private Context context;

	/**
	 * The edittext to insert the emoticon into (right at the cursor position)
	 */
	private EditText editText;

	/** Our emoticon manager */
	final EmoticonManager manager;

	/**
	 * @param emoticons
	 *            the emoticons to set
	 */
	public void setEmoticons(List emoticons) {
		this.emoticons = emoticons;
	}

	/**
	 * @param editText
	 *            the editText to set
	 */
	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public EmoticonAdapter(EmoticonManager emoticonManager, Context context,
			List data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);

		this.manager = emoticonManager;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		Emoticon emoticon = (Emoticon) emoticons.get(position);

		// Declare the delete event
		if (emoticon.getKey().equals("emotion_delete")) {

			KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL);
			KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_DEL);
			editText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
			editText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);

		} else {

			manager.insertEmoticon(emoticon, editText, context);
		}

	}

}
