package com.elbevik.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.elbevik.me.service.SendService;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

	public static void start(Context context, String screenName) {
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("extra_screenName", screenName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private String screenName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen name comes from the "extra_screenName" extra and is passed on unchanged, even
		// when it is null because the extra was omitted.
		Intent intent = getIntent();
		String screen_name = intent.getStringExtra("extra_screenName");
		// The content view must be set before showProfile looks up its views.
		setContentView(R.layout.profile_page);
		showProfile(screen_name);
	}

	private void showProfile(String screen_name) {
		this.screenName = screen_name;

		ProfileLayout profileLayout = (ProfileLayout) findViewById(R.id.profile_layout);
		profileLayout.setScreenName(screenName);
		findViewById(R.id.mention_user_button).setOnClickListener(this);
		findViewById(R.id.message_user_button).setOnClickListener(this);
		findViewById(R.id.message_user_button).setVisibility(View.GONE);
		findViewById(R.id.direct_message_user_button).setOnClickListener(this);
		findViewById(R.id.back_button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mention_user_button: {
			// This opens the send screen with issue type 0 and this profile's screen name filled
			// in.
			Intent intent = new Intent(this, SendActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("issue_type", SendService.SEND_TYPE_STATUS);
			bundle.putString("user_screen_name", screenName);
			intent.putExtras(bundle);
			startActivity(intent);
		}
			break;
		case R.id.back_button2:
			finish();
			break;
		}
	}
}
