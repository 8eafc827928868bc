/*
 * Adapter that shows text emoticons, one per row, and inserts the clicked one into an EditText at
 * the cursor. The list, target EditText and row width come only through setters. Until setKaomojis
 * runs, the adapter reports zero items. setEditText and setKaomojis must both be called before an
 * item is clicked, because onItemClick uses both fields.
 */
package com.elbevik.me.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.me.R;

import java.util.List;

public class KaomojiAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;

	/** The list of Kaomojis */
	private List kaomojis;

	/**
	 * The edittext to insert the emoticon into (right at the cursor position)
	 */
	private EditText editText;

	/** Width */
	private int itemWidth;

	/** Our emoticon manager */
	final EmoticonManager manager;

	/**
	 * @param kaomojis
	 *            the kaomojis to set
	 */
	public void setKaomojis(List kaomojis) {
		this.kaomojis = kaomojis;
	}

	/**
	 * @param editText
	 *            the editText to set
	 */
	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	/**
	 * @param itemWidth
	 *            the itemWidth to set
	 */
	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public KaomojiAdapter(EmoticonManager emoticonManager, Context context) {
		super();

		this.manager = emoticonManager;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (kaomojis == null ? 0 : kaomojis.size());
	}

	@Override
	public Object getItem(int position) {
		return (kaomojis == null ? null : kaomojis.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewGroup row = null;

		if (kaomojis != null && kaomojis.size() > position) {
			if (convertView == null) {
				// Inflated with a null parent, so layout params from the root of list_item_kaomoji
				// are not applied; recycled rows are reused as they are.
				row = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.list_item_kaomoji, null);
			} else {
				row = (ViewGroup) convertView;
			}

			String kaomoji = (String) kaomojis.get(position);

			TextView textView = (TextView) row.findViewById(R.id.emoticon);
			// Every row gets the same width from setItemWidth, which is 0 if it was never set.
			textView.setWidth(itemWidth);
			textView.setText(kaomoji);
		}

		return row;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		String kaomoji = (String) kaomojis.get(position);
		// Inserts at the selection start; any selected text is kept, and the kaomoji goes in front
		// of it.
		int startSelect = editText.getSelectionStart();
		editText.getText().insert(startSelect, kaomoji);

	}

}
