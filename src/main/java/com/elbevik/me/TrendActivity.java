/*
 * Lets the user pick a topic from two lists that DataManager loads for the current user. The
 * search box filters both lists as the user types, and the chosen topic is returned as the
 * activity result, wrapped in # marks. onCreate gets the repository and user id, initViews wires
 * the adapters and listeners, and then loadTopics fills the caches. Each text change narrows the
 * shown lists from those caches and resizes both ListViews to their full content height.
 */
package com.elbevik.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.adapter.TopicAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.bean.Topic;

import java.util.ArrayList;
import java.util.List;

public class TrendActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	private long userId;
	private DataManager topicRepository;
	
	private EditText searchInput;
	private ListView topicListView;
	private TopicAdapter topicListAdapter;
	private ListView recentTopicListView;
	private TopicAdapter recentTopicAdapter;
	
	/**
	 * These are the full lists as loaded. Filtering only reads them, so clearing the search
	 * returns exactly these lists to the adapters.
	 */
	private List cachedTopics;
	private List cachedRecentTopics;

	private TextView createTopicButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trend_layout);
		topicRepository = DataManager.getInstance(this);
		
		cachedTopics = new ArrayList();
		cachedRecentTopics = new ArrayList();
		
		AppSettings appSettings = AppSettings.getInstance(this);
		userId = appSettings.getCurrentUserId();

		initViews();
		
		loadTopics();
	}

	private void initViews() {
		topicListView = ((ListView) findViewById(R.id.topic_list_view));
		recentTopicListView = ((ListView) findViewById(R.id.hitory_topic_list_view));

		topicListAdapter = new TopicAdapter(this);
		// shownTopics is still unset here, because loadTopics assigns it after initViews returns.
		topicListAdapter.setTopics(shownTopics);
		topicListView.setAdapter(topicListAdapter);
		topicListView.setOnItemClickListener(new TrendItemClickListener(this));
		
		recentTopicAdapter = new TopicAdapter(this);
		recentTopicAdapter.setTopics(shownRecentTopics);
		recentTopicListView.setAdapter(recentTopicAdapter);
		recentTopicListView.setOnItemClickListener(new TrendRecentTopicClickListener(
				this));
		
		searchInput = (EditText) findViewById(R.id.input_search_edit);
		searchInput.addTextChangedListener(this);
		createTopicButton = (TextView) findViewById(R.id.create_topic_button);
		createTopicButton.setOnClickListener(this);
	}

	private void loadTopics() {
		// The boolean picks which set DataManager returns: true feeds the main list and false
		// feeds the recent list.
		cachedTopics = topicRepository.getTopics(userId, true);
		cachedRecentTopics = topicRepository.getTopics(userId, false);
		
		shownTopics = cachedTopics;
		shownRecentTopics = cachedRecentTopics;
		
        topicListAdapter.setTopics(shownTopics);
        topicListAdapter.notifyDataSetChanged();

        recentTopicAdapter.setTopics(shownRecentTopics);
        recentTopicAdapter.notifyDataSetChanged();
        
        fixListViewHeight(topicListView);
        fixListViewHeight(recentTopicListView);
	}

	@Override
	public void afterTextChanged(Editable s) {
		filterTopics(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	private void filterTopics(String s){
		// The create button mirrors the typed text as a hashtag; for example, typing abc shows
		// #abc#.
		createTopicButton.setText("#"+s+"#");
		
		// A list that was null or empty on load is skipped, so its view keeps what it already
		// shows.
		if(cachedTopics != null && cachedTopics.size()>0){
			shownTopics = filterList(s,cachedTopics);
			topicListAdapter.setTopics(shownTopics);
			topicListAdapter.notifyDataSetChanged();
			fixListViewHeight(topicListView);
		}
		
		if(cachedRecentTopics != null && cachedRecentTopics.size() > 0){
			shownRecentTopics = filterList(s,cachedRecentTopics);
			recentTopicAdapter.setTopics(shownRecentTopics);
			recentTopicAdapter.notifyDataSetChanged();
			fixListViewHeight(recentTopicListView);
		}
		
	}
	
	/**
	 * An item matches when its lowercased name starts with the lowercased key, or when any
	 * space-separated word contains the key. For example, the key ar matches "art club" by prefix
	 * and "big party" through the word party. A null or empty key returns the same list object.
	 * The cast requires the source list to be an ArrayList.
	 */
	private List filterList(final String key, List orignialList) {
		if (key == null || key.length() == 0) {
			return orignialList;
		}
		final String keyString = key.toString().toLowerCase();
		ArrayList originalArrayList = (ArrayList) orignialList;
		int total = originalArrayList.size();
		List resultList = new ArrayList(total);
		for (int i = 0; i < total; i++) {
			Topic item = (Topic) originalArrayList.get(i);
			String string = item.mTopicName.toString().toLowerCase();
			if (string.startsWith(keyString)) {
				resultList.add(item);
			} else {
				String[] list = string.split(" ");
				for (String word : list) {
					if (word.indexOf(keyString) != -1) {
						resultList.add(item);
						break;
					}
				}
			}
		}
		return resultList;
	}

	List shownTopics;
	List shownRecentTopics;
	
	/**
	 * The topic is deleted and then inserted again before the result is set. The extra carries the
	 * name wrapped in #, for example #news#.
	 */
	void chooseTopic(Topic topic){
		topicRepository.deleteTopic(topic);
		topicRepository.insertTopic(topic);
		Intent intent = new Intent();
		intent.putExtra("choose_trend_text", "#"+topic.mTopicName+"#");
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.create_topic_button:
			String topicName = searchInput.getText().toString();
			// The new topic is built from the raw search text rather than from any filtered item,
			// with true as its third argument.
			Topic topic1 = new Topic(userId, topicName, true);
			chooseTopic(topic1);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Sizes the ListView so every row shows at once, by measuring each adapter view unconstrained
	 * and adding the divider gaps. It is called after each adapter update for that reason.
	 */
	public void fixListViewHeight(ListView listView) {

	    // 如果没有设置数据适配器，则ListView没有子项，返回。
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        return;
	    }
	    int totalHeight = 0;
	    for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
	        View listViewItem = listAdapter.getView(index, null, listView);
	        // 计算子项View 的宽高
	        listViewItem.measure(0, 0);
	        // 计算所有子项的高度
	        totalHeight += listViewItem.getMeasuredHeight();
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Dividers sit only between rows, so n rows add n-1 gaps. For example, 3 rows of 40 px
	    // with 2 px dividers give 124 px, and an empty adapter gives 0.
	    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
	    // listView.getDividerHeight()获取子项间分隔符占用的高度
	    // params.height最后得到整个ListView完整显示需要的高度
	    listView.setLayoutParams(params);
	}
	
}
