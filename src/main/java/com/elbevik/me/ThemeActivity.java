/*
 * Theme management screen that sets its action bar title and close listener; onClick finishes the
 * activity when the view id is actionbar_close.
 */
package com.elbevik.me;

import android.os.Bundle;
import android.view.View;

import com.elbevik.me.view.ActionBarContainer;

/*******************************************************************************
 * Description: 管理皮肤
 * 
 *******************************************************************************/

public class ThemeActivity extends BaseActivity implements View.OnClickListener {
	private ActionBarContainer actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.theme);

		actionBar = (ActionBarContainer) findViewById(R.id.actionbar);
		actionBar.setTitle(R.string.theme_title);
		// Close events go to a ThemeCloseListener built with this activity, not straight to this
		// class's onClick.
		actionBar.setListener(new ThemeCloseListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_close:
			finish();
			break;
		default:
			break;
		}
	}
}
