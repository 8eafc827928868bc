/*
 * Welcome screen that shows the user passed in the intent: avatar, greeting, and a line giving
 * account age plus status, follow and follower counts. On confirm it can queue a share of that
 * line through SendService. The "extra_start_timeline" extra (default true) decides whether
 * confirming and pressing back both open TimelineActivity before the screen finishes.
 */
package com.elbevik.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.SendService;
import com.elbevik.me.util.FileUtils;
import com.elbevik.me.view.AsyncImageView;

/*******************************************************************************
 * Description: 启动页，显示用户的统计信息
 * 
 *******************************************************************************/

public class StartUpActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView statsText;
	private CheckBox shareCheckBox;

	private boolean startTimeline = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_up);

		// The flag is read before bindUser runs. bindUser dereferences the user, so the intent
		// must carry "extra_user".
		startTimeline = getIntent().getBooleanExtra("extra_start_timeline", true);
		bindUser((User) getIntent().getSerializableExtra("extra_user"));
	}

	/**
	 * 绑定用户的基本资料
	 * 
	 * @param user
	 */
	private void bindUser(User user) {
		// 头像
		AsyncImageView avatar = (AsyncImageView) findViewById(R.id.start_up_image);
		// The large avatar is used when present, otherwise the profile image URL.
		avatar.setImageUrl(7, user.mAvatarLarge != null ? user.mAvatarLarge : user.mProfileImageUrl);

		// 欢迎语
		TextView title = (TextView) findViewById(R.id.start_up_title);
		title.setText(getString(R.string.start_up_title, user.mScreenName));

		// 基本资料
		statsText = (TextView) findViewById(R.id.start_up_text);
		
		findViewById(R.id.share_to_weibo).setOnClickListener(this);
		
		shareCheckBox = (CheckBox) findViewById(R.id.share_to_weibo_tick);

		int statuses = user.mStatusesCount;
		int follows = user.mFriendsCount;
		int followers = user.mFollowersCount;
		String time = "";
		if (user.mDate != null) {
			long thisTime = System.currentTimeMillis();
			long regTime = user.mDate.getTime();
			// Age uses 365-day years and 30-day months. Example: 400 days gives dy=1, with 35 days
			// left, so dm=1. 10 days gives dy=0, dm=0, and dm is then forced to 1. Exactly 365
			// days gives dy=1, dm=0, so only the year part is shown.
			long dist = thisTime - regTime;
			long year = 1000L * 60 * 60 * 24 * 365;
			long month = 1000L * 60 * 60 * 24 * 30;

			int dy = dist >= year ? (int) (dist / year) : 0;
			int dm = (int) (dist % year / month);
			dm = (dm == 0 && dy == 0) ? 1 : dm;

			if (dy > 0) {
				time += getString(R.string.start_up_year, dy);
			}

			if (dm > 0) {
				time += getString(R.string.start_up_month, dm);
			}

			// The suffix is added only after a year or month part. With no mDate, the line is the
			// counts alone.
			if (!TextUtils.isEmpty(time)) {
				time += getString(R.string.start_up_since);
			}
		}
		String stats = time + getString(R.string.start_up_status, statuses, follows, followers);

		statsText.setText(stats);

		findViewById(R.id.start_up_share_elbevik).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_up_share_elbevik:
			// Sharing happens only when the checkbox is ticked; navigation and finish below run
			// either way.
			if (shareCheckBox.isChecked()) {
				Intent intent = SendService.newIntent(this);
				Bundle extra = new Bundle();
				String statsLine = statsText.getText().toString();
				// The last three characters of the stats line are dropped before the tail text is
				// appended.
				String shareText = "#Elbevik# "
						+ statsLine.substring(0, statsLine.length() - 3) + getString(R.string.tail);
				extra.putString("send_text_message", shareText);
				Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.sharepic)).getBitmap();
				String path = StoragePaths.imagePath + "temp.jpg";
				// If the bundled picture can be saved to temp.jpg, a photo post with that path is
				// queued; otherwise it falls back to a text-only status.
				if (FileUtils.saveBitmap(b, path)) {
					extra.putInt("issue_type", SendService.SEND_TYPE_PHOTO);
					extra.putString("file_path", path);
					extra.putInt("upload_photo_source", 2);
				} else {
					extra.putInt("issue_type", SendService.SEND_TYPE_STATUS);
				}
				intent.putExtras(extra);
				startService(intent);
			}
			
			// 进入微薄，或者其它页面
			if (startTimeline) {//进入微薄
				TimelineActivity.launch(this);
			}
			
			finish();
			
			break;
		case R.id.share_to_weibo:
			boolean isChecked = shareCheckBox.isChecked();
			// Tapping the share row flips the checkbox, so the whole row acts as its toggle.
			shareCheckBox.setChecked(!isChecked);
			break;
		default:
			break;
		}
	}

	/**
	 * Navigates the same way as the confirm button but never shares. It finishes directly instead
	 * of calling the superclass method.
	 */
	@Override
	public void onBackPressed() {
		
		// 进入微薄，或者其它页面
		if (startTimeline) {//进入微薄
			TimelineActivity.launch(this);
		}
		
		// 不使用超类的方法
		finish();
	}

}
