/*
 * Composes a status, photo post, repost or reply and hands it to SendService as one intent.
 * onCreate reads the launch extras, any shared text or image and any saved Draft into fields and
 * the editor. mTypes then decides whether the image and topic options or the repost preview are
 * shown, and prefillText can still overwrite the editor after that. The editor's TextWatcher keeps
 * a remaining-count view current, and sendPost reads that view back to decide whether sending is
 * allowed. Picked or captured images return through onActivityResult and replace imageUri and the
 * preview, while two ViewPagers of grids insert emoticons and kaomoji at the cursor.
 */
package com.elbevik.me;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.me.adapter.ImagePagerAdapter;
import com.elbevik.me.adapter.TimelineAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Draft;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.emoticon.Emoticon;
import com.elbevik.me.emoticon.EmoticonAdapter;
import com.elbevik.me.emoticon.EmoticonManager;
import com.elbevik.me.emoticon.KaomojiAdapter;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.service.SendService;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.util.FileUtils;
import com.elbevik.me.util.GalleryLauncher;
import com.elbevik.me.util.ImageUtils;
import com.elbevik.me.util.KeyboardUtils;
import com.elbevik.me.util.PhotoConstants;
import com.elbevik.me.util.TextLinkifier;
import com.elbevik.me.view.AsyncImageView;
import com.elbevik.me.view.GeoTextView;
import com.elbevik.me.view.IcsLinearLayout;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for text changes, clicks, animations and grid item clicks, so onClick
 * switches on view ids and onAnimationEnd checks which animation finished.
 */
public class SendActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, Animation.AnimationListener, AdapterView.OnItemClickListener {

	private ViewPager emojiPager;
	private ViewPager kaomojiPager;
	private View cancelButton;
	private View sendButton;

	EditText contentEdit;
	private ImageButton emojiToggleButton;
	private LinearLayout emojiPanel;
	private Animation slideOutAnimation;
	private Animation slideInAnimation;
	private Animation fadeInAnimation;
	private Animation slideBackAnimation;

	private LinearLayout emojiTabPanel;
	private LinearLayout kaomojiTabPanel;
	private FrameLayout emojiTabLayout;
	private FrameLayout kaomojiTabLayout;

	private TextView emojiTabText;
	private TextView kaomojiTabText;

	private ImageView emojiTabIcon;
	private ImageView kaomojiTabIcon;

	ImageButton addImageButton;
	private ImageButton topicButton;

	private IcsLinearLayout dividerLayout;
	private TextView statusHint;
	FrameLayout imageContainer;
	private FrameLayout optionsLayout;

	private TextView wordCountView;
	private ImagePagerAdapter emojiPagerAdapter;
	private ImagePagerAdapter kaomojiPagerAdapter;

	private RelativeLayout clearLayout;

	private Oauth2AccessToken accessToken;
	
	/**
	 * Holds 0 for a camera file or a draft path outside the media store, and 1 for a shared image,
	 * a media-store draft or a gallery pick. It is sent to SendService as upload_photo_source.
	 */
	private int uploadPhotoSource;
	/**
	 * Starts from the issue_type extra, but a shared text resets it to status. A shared image, a
	 * draft with an image, or any picked or captured image switches it to SEND_TYPE_PHOTO.
	 */
	int mTypes = SendService.SEND_TYPE_STATUS;
	private Handler handler;
	private RelativeLayout repostLayout;
	private LinearLayout repostPanel;
	private ImageView repostCloseIcon;

	/**
	 * Becomes the SendService intent's data in sendPost and stays null when no image was chosen.
	 */
	Uri imageUri;

	private String replyScreenName;
	private String repostStatusText;
	ImageView imagePreview;

	private Status sourceStatus;

	/**
	 * These ids are copied from the launch extras and forwarded unchanged; each stays 0 when its
	 * extra is absent.
	 */
	private long repostStatusId;
	private long commentStatusId;
	private long replyCommentId;
	private boolean statusIsReposted;

	private ImageButton mentionButton;

	private ImageButton trendsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the zoom_*_back transition in finish, so the screen zooms in on open and
		// zooms back out on close.
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		setContentView(R.layout.send_activity);
		// Views must be bound before anything below, because every later setText goes through
		// afterTextChanged into wordCountView.
		bindViews();

		accessToken = AppSettings.getInstance(this).getCurrentToken();
		handler = new Handler();

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		Bundle extras = intent.getExtras();
		// The launch intent must carry extras; with none, extras is null and this call throws
		// before any other setup runs.
		mTypes = extras.getInt("issue_type");

		// When opened from a notification, that notification is cancelled and RefreshService's
		// reminds are cleared before the content is set up.
		if (extras.getBoolean("from_notification", false)) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.cancel(256);
			RefreshService.clearReminds(this, false, true, true, true);
		}

		// A share from another app overrides issue_type. Text goes straight into the editor, while
		// an image sets the upload-photo text, stores the stream URI as a media source (1) and
		// shows its preview.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("text/")) {
				mTypes = SendService.SEND_TYPE_STATUS; // 分享文字时
				String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				contentEdit.setText(sharedText);
			} else if (type.startsWith("image/")) {
				mTypes = SendService.SEND_TYPE_PHOTO;
				contentEdit.setText(getString(R.string.action_upload_photo));
				imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				uploadPhotoSource = 1;
				showImagePreview(ImageUtils.decodeSampledBitmap(this, imageUri));
			}
			Editable etext = contentEdit.getText();
			// Moves the cursor to the end so typing continues after the prefilled text.
			Selection.setSelection(etext, etext.length());

		}

		if (extras.containsKey("user_screen_name")) {
			replyScreenName = extras.getString("user_screen_name");
		}

		if (extras.containsKey("repost_status_id")) {
			repostStatusId = extras.getLong("repost_status_id");
		}

		if (extras.containsKey("repost_status_text")) {
			repostStatusText = extras.getString("repost_status_text");
		}

		if (extras.containsKey("status_is_reposted")) {
			statusIsReposted = extras.getBoolean("status_is_reposted");
		}

		if (extras.containsKey("comment_status_id")) {
			commentStatusId = extras.getLong("comment_status_id");
		}
		
		if (extras.containsKey("reply_comment_id")) {
			replyCommentId = extras.getLong("reply_comment_id");
		}
		

		if (extras.containsKey("status_id_status")) {
			sourceStatus = (Status) extras.getSerializable("status_id_status");
		}

		// A draft is applied after the share handling, so its text and image win if both are
		// present.
		if (extras.containsKey("extra_draft")) {
			Draft draft = (Draft) extras.getSerializable("extra_draft");
			if (draft.mImgPath != null) {
				imageUri = Uri.parse(draft.mImgPath);
				mTypes = SendService.SEND_TYPE_PHOTO;
				String mediaStr = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
				// A draft path under the media store's external images URI is treated like a
				// gallery pick (1); any other path is treated like a camera file (0), matching
				// loadPickedImage and loadCameraPhoto.
				if (draft.mImgPath.startsWith(mediaStr)) {
					uploadPhotoSource = 1;
				} else {
					uploadPhotoSource = 0;
				}
				showImagePreview(ImageUtils.decodeSampledBitmap(this, imageUri));

			}
			contentEdit.setText(TextLinkifier.withEmoticons(draft.mText, this));
			Editable etext = contentEdit.getText();
			Selection.setSelection(etext, etext.length());
		}
		// Status and photo sends show the image options and hide the repost area. Every other type
		// hides the topic button, the image options and the hint, and shows the repost area
		// instead.
		if (mTypes == SendService.SEND_TYPE_STATUS || mTypes == SendService.SEND_TYPE_PHOTO) {
			repostLayout.setVisibility(View.GONE);
			dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		} else {
			topicButton.setVisibility(View.GONE);
			optionsLayout.setVisibility(View.GONE);
			statusHint.setVisibility(View.GONE);
			repostLayout.setVisibility(View.VISIBLE);
			dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		}
		// The preview panel is filled only when a Status object was passed in.
		if(sourceStatus!=null){
			repostPanel.setBackgroundColor(Color.parseColor("#f5f6f7"));
			bindRepostPreview();
		}
		// Runs after the draft is applied. For a repost of an already-reposted status, or for a
		// re-reply, it replaces whatever text the editor holds.
		prefillText();

		slideOutAnimation = AnimationUtils.loadAnimation(this,  R.anim.slide_out_right);
		slideInAnimation = AnimationUtils.loadAnimation(this,  R.anim.slide_in_right);
		fadeInAnimation = AnimationUtils.loadAnimation(this,  R.anim.fade_in_complete);
		slideBackAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_back);

		// Called before the pagers are built, because both setups divide DisplayUtils.screenWidth.
		DisplayUtils.initScreenMetrics(this);
		setupEmojiPager();
		setupKaomojiPager();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.zoom_enter_back,
				R.anim.zoom_exit_back);
	}

	/**
	 * Looks up every view and registers this activity as the listener for each clickable one. The
	 * editor's TextWatcher is attached here, so any text set afterwards updates the count.
	 */
	private void bindViews() {
		contentEdit = (EditText) findViewById(R.id.send_activity_content_editor);
		contentEdit.addTextChangedListener(this);
		contentEdit.setOnClickListener(this);

		sendButton = findViewById(R.id.send_activity_send_button);
		sendButton.setOnClickListener(this);

		cancelButton = findViewById(R.id.send_activity_cancel_button);
		cancelButton.setOnClickListener(this);
		
		clearLayout = (RelativeLayout) findViewById(R.id.send_activity_clear_layout);
		clearLayout.setOnClickListener(this);

		wordCountView = (TextView) findViewById(R.id.send_activity_word_count);

		// 140 is what updateWordCount yields for an empty editor: (280 - 0) / 2.
		wordCountView.setText(Integer
				.toString(140));

		optionsLayout = (FrameLayout) findViewById(R.id.send_activity_image_options_layout);

		addImageButton = (ImageButton) findViewById(R.id.send_activity_add_image);
		addImageButton.setOnClickListener(this);

		imagePreview = (ImageView) findViewById(R.id.send_activity_image_preview);

		imageContainer = (FrameLayout) findViewById(R.id.send_activity_image_layout);
		imageContainer.setOnClickListener(this);

		topicButton = (ImageButton) findViewById(R.id.send_activity_topic);
		topicButton.setOnClickListener(this);

		statusHint = (TextView) findViewById(R.id.send_activity_hint);

		dividerLayout = (IcsLinearLayout) findViewById(R.id.send_activity_options_layout);

		repostLayout = (RelativeLayout) findViewById(R.id.send_activity_repost_layout);
		repostLayout.setOnClickListener(this);

		repostPanel = (LinearLayout) findViewById(R.id.send_activity_repost_status);
		repostCloseIcon = (ImageView) findViewById(R.id.send_activity_repost_close);
		repostCloseIcon.setOnClickListener(this);

		emojiToggleButton = (ImageButton) findViewById(R.id.send_activity_emoji_toggle);
		emojiToggleButton.setOnClickListener(this);

		emojiPanel = (LinearLayout) findViewById(R.id.send_activity_emoji_layout);

		emojiPager = (ViewPager) findViewById(R.id.send_activity_emoji_pager);
		kaomojiPager = (ViewPager) findViewById(R.id.send_activity_kaomoji_pager);

		emojiTabLayout = (FrameLayout) findViewById(R.id.send_activity_emoji_tab);
		emojiTabLayout.setOnClickListener(this);
		kaomojiTabLayout = (FrameLayout) findViewById(R.id.send_activity_kaomoji_tab);
		kaomojiTabLayout.setOnClickListener(this);

		emojiTabPanel = (LinearLayout) findViewById(R.id.emoji_tab_panel);
		kaomojiTabPanel = (LinearLayout) findViewById(R.id.kaomoji_tab_panel);

		emojiTabText = (TextView) findViewById(R.id.send_activity_emoji_tab_text);
		kaomojiTabText = (TextView) findViewById(R.id.send_activity_kaomoji_tab_text);

		emojiTabIcon = (ImageView) findViewById(R.id.send_activity_emoji_tab_icon);
		kaomojiTabIcon = (ImageView) findViewById(R.id.send_activity_kaomoji_tab_icon);

		trendsButton = (ImageButton) findViewById(R.id.send_activity_trends);
		trendsButton.setOnClickListener(this);

		mentionButton = (ImageButton) findViewById(R.id.send_activity_mention);
		mentionButton.setOnClickListener(this);
	}

	private void prefillText() {
		if (mTypes == SendService.SEND_TYPE_REPOST) {
			if (statusIsReposted) {
				contentEdit.requestFocus();
				contentEdit.setText("//@");
				contentEdit.append(replyScreenName);
				contentEdit.append("：");
				contentEdit.append(repostStatusText);
			}
		} else if (mTypes == SendService.SEND_TYPE_RE_REPLY) {
			contentEdit.setText(String.format(getResources().getString(
					R.string.action_reply_comment_prefix, "@"
							+ replyScreenName)));
			Editable etext = contentEdit.getText();
			Selection.setSelection(etext, etext.length());
		}
	}

	/**
	 * Fills repostPanel with the source status: author, avatar, verified badge, time, linked
	 * content, client source, pictures, location, a nested retweet and the comment and repost
	 * counts.
	 */
	private void bindRepostPreview() {
		User user = sourceStatus.mUser;
		if (user != null) {
			TextView nameText = (TextView) repostPanel
					.findViewById(R.id.tweet_name);
			nameText.setText(user.mScreenName);
			AsyncImageView authorImage = (AsyncImageView) repostPanel
					.findViewById(R.id.tweet_avatar);
			// Uses the large avatar when present and falls back to the profile image URL
			// otherwise.
			authorImage.setImageUrl(1,
					user.mAvatarLarge != null ? user.mAvatarLarge
							: user.mProfileImageUrl);
			if (user.mVerified) {
				repostPanel.findViewById(R.id.tweet_verify).setVisibility(
						View.VISIBLE);
			} else {
				repostPanel.findViewById(R.id.tweet_verify).setVisibility(
						View.GONE);
			}
		}

		TextView timeView = (TextView) repostPanel
				.findViewById(R.id.tweet_time);
		timeView.setText(DisplayUtils.formatTime(sourceStatus.mTimeStamp));

		TextView contentText = (TextView) repostPanel
				.findViewById(R.id.tweet_content);
		contentText.setText(sourceStatus.getSpannableValue(
				sourceStatus.mText, this));
		contentText.setMovementMethod(LinkMovementMethod.getInstance());

		TextView sourceText = (TextView) repostPanel
				.findViewById(R.id.tweet_source);
		sourceText.setText(Html.fromHtml(sourceStatus.mSource).toString());

		AsyncImageView imageView = (AsyncImageView) repostPanel.findViewById(R.id.tweet_image);

		ImageView gifLogo = (ImageView) repostPanel.findViewById(R.id.tweet_gif);

		GridView imagesGrid = (GridView) repostPanel
				.findViewById(R.id.tweet_images);

		// Picture quality setting 0 shows no image, 1 uses the thumbnail URL, and any other value
		// keeps the bmiddle URL.
		int quality = AppSettings.getInstance(this)
				.getPictureShowQuality();
		String bmiddlePic = sourceStatus.mBMiddlePic;
		if (quality == 0) {
			bmiddlePic = null;
		} else if (quality == 1) {
			bmiddlePic = sourceStatus.mThumbnailPic;
		}

		// The GIF badge depends on the chosen URL, so with quality 0 it is always hidden.
		boolean isGif = bmiddlePic != null && bmiddlePic.endsWith(".gif");
		if (isGif) {
			gifLogo.setVisibility(View.VISIBLE);
		} else {
			gifLogo.setVisibility(View.GONE);
		}

		// With more than one picture, a grid tagged with the status is shown and its clicks go to
		// onItemClick. Otherwise a single image is loaded, and a null or blank URL hides both.
		if (bmiddlePic != null && !"".equals(bmiddlePic.trim())) {
			if (sourceStatus.mPicList != null
					&& sourceStatus.mPicList.size() > 1) {
				imageView.setVisibility(View.GONE);
				imagesGrid.setVisibility(View.VISIBLE);
				imagesGrid.setTag(sourceStatus);
				imagesGrid.setOnItemClickListener(this);
				TimelineAdapter.setupPictureGrid(imagesGrid, sourceStatus,
						false, this);
			} else {
				imageView.setVisibility(View.VISIBLE);
				imagesGrid.setVisibility(View.GONE);
				imageView.setImageUrl(0,
						bmiddlePic);
			}
		} else {
			imageView.setVisibility(View.GONE);
			imagesGrid.setVisibility(View.GONE);
		}

		// The tag is set even when the image is hidden; onClick needs it as a Status to open the
		// gallery.
		imageView.setTag(sourceStatus);
		imageView.setOnClickListener(this);

		GeoTextView geoTextView = (GeoTextView) repostPanel
				.findViewById(R.id.tweet_geo);
		if (sourceStatus.mGeo == null) {
			geoTextView.setVisibility(View.GONE);
		} else {
			geoTextView.setVisibility(View.VISIBLE);
			geoTextView.setGeo(sourceStatus.mGeo);
		}

		ViewGroup retweetLayout = (ViewGroup) repostPanel
				.findViewById(R.id.tweet_retweet_layout);
		// A retweeted status inside the source is drawn with bindStatusView into its own layout;
		// without one, that layout is hidden.
		if (sourceStatus.mRetweetedStatus == null) {
			retweetLayout.setVisibility(View.GONE);
		} else {
			retweetLayout.setVisibility(View.VISIBLE);
			bindStatusView(sourceStatus.mRetweetedStatus,
					retweetLayout);
		}

		TextView commentText = (TextView) repostPanel
				.findViewById(R.id.tweet_comment);
		// Each count appears as a label followed by the number in parentheses, e.g. 5 comments
		// gives the label with "(5)".
		commentText.setText("评论(" + sourceStatus.mCommentsCount
				+ ")");

		TextView repostText = (TextView) repostPanel
				.findViewById(R.id.tweet_repost);
		repostText.setText("转发(" + sourceStatus.mRepostsCount + ")");
	}

	private void bindStatusView(Status parent, ViewGroup retweetLayout) {
		String authorPrefix = null;
		String statusText = null;
		User author = parent.mUser;
		if (author != null) {
			authorPrefix = "@" + author.mScreenName + ": ";
		}
		statusText = authorPrefix == null ? parent.mText : authorPrefix
				+ parent.mText;
		TextView retweetContentText = (TextView) retweetLayout
				.findViewById(R.id.tweet_retweet_content);
		retweetContentText.setText(parent.getSpannableValue(
				statusText, this));

		retweetContentText.setMovementMethod(LinkMovementMethod.getInstance());

		AsyncImageView retweetImage = (AsyncImageView) retweetLayout.findViewById(R.id.tweet_retweet_image);

		ImageView retweetGifLogo = (ImageView) retweetLayout.findViewById(R.id.tweet_retweet_gif);

		GridView retweetImagesGrid = (GridView) retweetLayout
				.findViewById(R.id.tweet_retweet_images);

		int quality = AppSettings.getInstance(this)
				.getPictureShowQuality();
		String bmiddlePic = parent.mBMiddlePic;
		if (quality == 0) {
			bmiddlePic = null;
		} else if (quality == 1) {
			bmiddlePic = parent.mThumbnailPic;
		}

		boolean isGif = bmiddlePic != null && bmiddlePic.endsWith(".gif");
		if (isGif) {
			retweetGifLogo.setVisibility(View.VISIBLE);
		} else {
			retweetGifLogo.setVisibility(View.GONE);
		}

		if (bmiddlePic != null && !"".equals(bmiddlePic.trim())) {
			if (parent.mPicList != null && parent.mPicList.size() > 1) {
				retweetImage.setVisibility(View.GONE);
				retweetImagesGrid.setVisibility(View.VISIBLE);
				retweetImagesGrid.setTag(parent);
				retweetImagesGrid.setOnItemClickListener(this);
				TimelineAdapter.setupPictureGrid(retweetImagesGrid, parent,
						true, this);
			} else {
				retweetImage.setVisibility(View.VISIBLE);
				retweetImagesGrid.setVisibility(View.GONE);
				retweetImage.setImageUrl(0,
						bmiddlePic);
			}
		} else {
			retweetImage.setVisibility(View.GONE);
			retweetImagesGrid.setVisibility(View.GONE);
		}

		retweetImage.setTag(parent);
		retweetImage.setOnClickListener(this);

		TextView commentText = (TextView) retweetLayout
				.findViewById(R.id.tweet_retweet_comment);

		commentText.setText("评论(" + parent.mCommentsCount + ")");
		TextView repostText = (TextView) retweetLayout
				.findViewById(R.id.tweet_retweet_repost);
		repostText.setText("转发(" + parent.mRepostsCount + ")");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * An open repost panel is slid away first; only when it is not VISIBLE does back lead to the
	 * exit check. onAnimationEnd leaves the panel INVISIBLE, which counts as closed here.
	 */
	@Override
	public void onBackPressed() {
		if (repostPanel.getVisibility() == View.VISIBLE) {
			hideRepostPanel();
		} else {
			confirmExit();
		}
	}

	/**
	 * Only status and photo sends with non-empty text ask before leaving. Reposts, replies and
	 * empty editors finish at once.
	 */
	private void confirmExit() {
		boolean dialogExit = false;
		if (mTypes == SendService.SEND_TYPE_STATUS || mTypes == SendService.SEND_TYPE_PHOTO) {
			if (contentEdit != null
					&& contentEdit.getText().toString().length() > 0) {
				showExitDialog();
				dialogExit = true;
			}
		}
		if (!dialogExit) {
			finish();
		}
	}

	/**
	 * Only builds and shows the dialog. Cancel, positive and negative choices are handled by the
	 * three listener objects, each constructed with this activity.
	 */
	private void showExitDialog() {
		new AlertDialog.Builder(this)
				.setOnCancelListener(new SendExitCancelListener(this))
				.setTitle(R.string.community_exit)
				.setMessage(R.string.send_options_save_draft_content)
				.setPositiveButton(R.string.community_dialog_positive_btn_title,
						new SendSaveDraftListener(this))
				.setNegativeButton(R.string.community_dialog_negative_btn_title,
						new SendExitDiscardListener(this))
				.show();
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateWordCount(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Counts the GBK byte length, so a character GBK encodes in two bytes costs one unit and a
	 * single-byte one costs half. For example, "abc" is 3 bytes, giving (280 - 3) / 2 = 138, and
	 * 10 two-byte characters give 130. The division truncates toward zero, so 281 bytes show 0 and
	 * the text only turns red from 282 bytes (-1).
	 */
	public void updateWordCount(Editable s) {
		int strLength = 0;
		try {
			strLength = s.toString().getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// sendPost parses this number back from the view, so the text set here is what gates
		// sending.
		int count = (280 - strLength) / 2;
		if (count < 0) {
			wordCountView.setTextColor(Color.RED);
		} else {
			wordCountView.setTextColor(Color.parseColor("#FF9C9C9C"));
		}
		wordCountView.setText(Integer.toString(count));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.send_activity_cancel_button:
			confirmExit();
			break;
			
		case R.id.send_activity_clear_layout:
			showClearDialog(); 
			break;

		case R.id.send_activity_send_button:
			sendPost();
			break;

		// Tapping the editor closes an open emoji panel.
		case R.id.send_activity_content_editor:
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
			}
			break;

		// Swaps input methods: closing the panel brings the keyboard back, and opening the panel
		// hides the keyboard.
		case R.id.send_activity_emoji_toggle:
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				KeyboardUtils.showKeyboard(this, contentEdit);
				emojiPanel.setVisibility(View.GONE);
			} else {
				KeyboardUtils.hideKeyboard(this);
				emojiPanel.setVisibility(View.VISIBLE);
			}
			break;

		// The two tabs are exclusive. The chosen one shows its panel, red text and the enabled
		// icon, while the other is hidden and reset to dark text and the plain icon.
		case R.id.send_activity_emoji_tab:
			emojiTabPanel.setVisibility(View.VISIBLE);
			kaomojiTabPanel.setVisibility(View.GONE);
			emojiTabText.setTextColor(Color.parseColor("#DD3737"));
			kaomojiTabText.setTextColor(Color.parseColor("#2D2D2D"));
			emojiTabIcon.setImageResource(R.drawable.send_options_emoji_tab_enabled);
			kaomojiTabIcon.setImageResource(R.drawable.send_options_emoji_tab);
			break;

		case R.id.send_activity_kaomoji_tab:
			emojiTabPanel.setVisibility(View.GONE);
			kaomojiTabPanel.setVisibility(View.VISIBLE);
			kaomojiTabText.setTextColor(Color.parseColor("#DD3737"));
			emojiTabText.setTextColor(Color.parseColor("#2D2D2D"));
			kaomojiTabIcon.setImageResource(R.drawable.send_options_emoji_tab_enabled);
			emojiTabIcon.setImageResource(R.drawable.send_options_emoji_tab);
			break;

		case R.id.send_activity_add_image:
			showImageSourceDialog();
			break;

		case R.id.send_activity_image_layout:
			showPhotoPickerDialog();
			break;

		case R.id.send_activity_topic:
			showToast(R.string.send_activity_topic_msg);
			break;

		// Request code 11 returns a friend name, which onActivityResult inserts at the cursor. A
		// launch failure is only printed.
		case R.id.send_activity_mention: {
			Intent i = new Intent(this, MentionActivity.class);
			try {
				startActivityForResult(i, 11);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		// Slides the repost panel in with this activity as listener and fades in the close icon.
		// fillAfter keeps the icon at its end state after the fade.
		case R.id.send_activity_repost_layout: {
			repostCloseIcon.setVisibility(View.VISIBLE);
			KeyboardUtils.hideKeyboard(this);
			slideInAnimation.reset();
			slideInAnimation.setAnimationListener(this);
			repostPanel.setVisibility(View.VISIBLE);
			repostPanel.startAnimation(slideInAnimation);
			fadeInAnimation.setFillAfter(true);
			repostCloseIcon.startAnimation(fadeInAnimation);
			break;
		}

		case R.id.send_activity_repost_close: {
			hideRepostPanel();
			break;
		}

		case R.id.send_activity_trends: {
			Intent i = new Intent(this, TrendActivity.class);
			try {
				startActivityForResult(i, 10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		// Both image views get a Status tag in the bind methods. The instance and tag checks keep
		// other views sharing these ids from being cast.
		case R.id.tweet_image:
		case R.id.tweet_retweet_image:
			if (view != null && view instanceof AsyncImageView
					&& view.getTag() != null && view.getTag() instanceof Status) {
				AsyncImageView imageView = (AsyncImageView) view;
				String url = imageView.getImageUrl();
				GalleryLauncher.openGalleryFromUrl(this,
						(Status) imageView.getTag(), url);
			}
			break;

		default:
			break;
		}
	}

	private void showClearDialog() {
		new AlertDialog.Builder(this)
				.setOnCancelListener(new SendClearCancelListener(this))
				.setTitle(R.string.community_exit)
				.setMessage(R.string.send_activity_exit)
				.setPositiveButton(R.string.community_dialog_positive_btn_title,
						new SendClearListener(this))
				.setNegativeButton(R.string.community_dialog_negative_btn_title,
						new SendClearDismissListener(this))
				.show();
	}

	/**
	 * Sending is allowed when the counter is empty or not negative, e.g. "0" passes and "-1" shows
	 * the too-long toast. Empty editor text shows a toast instead. Otherwise the type, text, photo
	 * source and the three ids go to SendService and the screen closes.
	 */
	private void sendPost() {

		if (wordCountView.getText().toString().equals("")
				|| Integer.valueOf(wordCountView.getText().toString()).intValue() >= 0) {
			String content = contentEdit.getText().toString();

			if (content.equals("")) {
				showToast(R.string.send_activity_nulltext);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("issue_type", mTypes);
				bundle.putString("send_text_message", content);
				bundle.putInt("upload_photo_source",
						uploadPhotoSource);
				bundle.putLong("repost_status_id",
						repostStatusId);
				bundle.putLong("comment_status_id",
						commentStatusId);
				bundle.putLong("reply_comment_id",
						replyCommentId);
				
				Intent intent = SendService.newIntent(this);
				// The URI is null when no image was chosen.
				intent.setData(imageUri);
				intent.putExtras(bundle);
				startService(intent);
				finish();
			}
		} else {
			showToast(R.string.send_activity_toolong);
		}

	}

	public void showToast(int resId) {
		Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Lists the add-image choices; the selected index is handled by SendImageSourceListener.
	 */
	final void showImageSourceDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.send_activity_control_title)
				.setItems(R.array.send_activity_add_image_option, new SendImageSourceListener(this)).show();
	}

	/**
	 * Shown when the current image preview is tapped; the choice is handled by
	 * SendImageOptionListener.
	 */
	private void showPhotoPickerDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.send_activity_photo_option)
				.setItems(R.array.send_activity_photo_delete, new SendImageOptionListener(this)).show();
	}

	/**
	 * Code 1 loads the camera file only on RESULT_OK, while code 2 passes the intent on whatever
	 * the result, and loadPickedImage ignores a null one. Codes 10 and 11 come from the trend and
	 * mention buttons and insert the returned text at the selection start.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				loadCameraPhoto();
			}
		} else if (requestCode == 2) {
			loadPickedImage(intent);
		} else if (requestCode == 10) {
			if (resultCode == RESULT_OK && intent != null) {
				String trendText = intent.getStringExtra("choose_trend_text");
				int start = contentEdit.getSelectionStart();
				contentEdit.getText().insert(start, trendText);
			}
		} else if (requestCode == 11) {
			if (resultCode == RESULT_OK && intent != null) {
				String name = intent.getStringExtra("choose_friend_text");
				int start = contentEdit.getSelectionStart();
				contentEdit.getText().insert(start, "@" + name + " ");
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Uses the file at PhotoConstants.CAMERA_PATH as the upload. If FileUtils returns null,
	 * nothing changes: the previous image, source and type stay.
	 */
	private void loadCameraPhoto() {
		File out = FileUtils.createFileIfMounted(PhotoConstants.CAMERA_PATH, this);
		if (null != out) {
			uploadPhotoSource = 0;
			imageUri = Uri.fromFile(out);
			showImagePreview(ImageUtils.decodeSampledBitmap(
					this, imageUri));
			mTypes = SendService.SEND_TYPE_PHOTO;
		}
	}

	/**
	 * A supported pick becomes the upload as a media source (1), gets a preview and switches to a
	 * photo send.
	 */
	private void loadPickedImage(Intent intent) {
		if (intent != null) {
			// GIFs that ImageUtils rejects are not previewed, do not replace the image and do not
			// switch the type to 1.
			if (!ImageUtils.isUnsupportedGif(intent.getData(), this)) {
				imageUri = intent.getData();
				uploadPhotoSource = 1;
				showImagePreview(ImageUtils.decodeSampledBitmap(
						this, imageUri));
				mTypes = SendService.SEND_TYPE_PHOTO;
			}
		}
	}

	/**
	 * Shows the image area in place of the add button, so only one image is held at a time. The
	 * old preview bitmap is recycled before the new one is set.
	 */
	private void showImagePreview(Bitmap bitmap) {
		imageContainer.setVisibility(View.VISIBLE);
		addImageButton.setVisibility(View.GONE);
		if (imagePreview.getDrawable() != null) {
			if (imagePreview.getDrawable() instanceof BitmapDrawable) {
				((BitmapDrawable) imagePreview.getDrawable()).getBitmap()
				.recycle();
			}
			imagePreview.setImageBitmap(null);
		}
		imagePreview.setImageDrawable(null);
		imagePreview.setImageBitmap(bitmap);

		// An empty editor is given the upload-photo text with the cursor at the end, so a photo
		// alone passes sendPost's empty-text check.
		if (contentEdit.getText().toString().equals("") && contentEdit != null) {
			contentEdit
			.setText(getString(R.string.action_upload_photo));
			Editable etext = contentEdit.getText();
			Selection.setSelection(etext, etext.length());
		}
	}

	/**
	 * Only the slide-out ends in hiding the panel and close icon. The slide-in also reports here
	 * but is ignored.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == slideOutAnimation) {
			repostCloseIcon.setVisibility(View.GONE);
			repostPanel.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Clears any running animation so a slide-in still in progress is replaced. The close icon
	 * plays slide_back while the panel slides out; onAnimationEnd finishes the hide.
	 */
	private void hideRepostPanel() {
		slideOutAnimation.reset();
		repostPanel.clearAnimation();
		slideOutAnimation.setAnimationListener(this);
		repostPanel.startAnimation(slideOutAnimation);
		repostCloseIcon.clearAnimation();
		repostCloseIcon.startAnimation(slideBackAnimation);
	}

	/**
	 * Each cell is the pixel size DisplayUtils.dpToPx gives for 50 dp, and the grid has three
	 * rows. For example, with 150 px cells on a 1080 px screen, there are 7 columns and 20
	 * emoticons plus delete per page, so 45 emoticons need ceil(45 / 20) = 3 pages and the last
	 * holds 5.
	 */
	private void setupEmojiPager() {
		ArrayList<Emoticon> emoticons = EmoticonManager.getInstance(this).getEmoticons();
		int pageSize = DisplayUtils.dpToPx(50.0F); 
		int column = DisplayUtils.screenWidth / pageSize;
		// 每页留一格给删除按钮，所以减一
		int rowNum = column * 3 - 1;
		int count = (int) Math.ceil(emoticons.size() * 1f / rowNum);

		LayoutInflater inflater = LayoutInflater.from(this);
		ArrayList<View> views = new ArrayList<View>(count);
		for (int i = 0; i < count; i++) {
			GridView gridView = (GridView) inflater.inflate(R.layout.emoji_grid_view, null);
			int startPos = i * rowNum;
			int endPos = (i + 1) * rowNum;
			// The last page is cut at the list size, so subList never runs past the end.
			if (endPos >= emoticons.size()) {
				endPos = emoticons.size();
			}
			List<Emoticon> subEmoticons = Emoticon.toEmoticons(emoticons.subList(startPos, endPos));
			// Every page, including a short last one, ends with the delete entry. The adapter is
			// also the grid's click listener and writes into contentEdit.
			subEmoticons.add(new Emoticon("emotion_delete", "emotion_delete"));
			EmoticonAdapter adapter = EmoticonManager.getInstance(this).createEmoticonAdapter(subEmoticons, this);
			adapter.setEditText(contentEdit);
			adapter.setEmoticons(subEmoticons);
			gridView.setNumColumns(column);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(adapter);
			views.add(gridView);
		}

		emojiPagerAdapter = new ImagePagerAdapter(views);
		emojiPager.setAdapter(emojiPagerAdapter);
		emojiPager.setCurrentItem(0);
	}

	/**
	 * Column width is the measured width of a sample kaomoji in the item's text paint plus 20 dp
	 * of padding. There are three full rows per page with no delete cell, and itemWidth spreads
	 * the columns over the whole screen width.
	 */
	private void setupKaomojiPager() {
		ArrayList<String> kaomojis = EmoticonManager.getInstance(this).getKaomojis();
		LayoutInflater inflater = LayoutInflater.from(this);
		TextView textView = (TextView) ((ViewGroup) inflater.inflate(
				R.layout.simple_text_item_layout, null)).findViewById(R.id.text);
		int pageSize = (int) Layout.getDesiredWidth(" (=￣ω￣=) ", textView.getPaint()) + DisplayUtils.dpToPx(20.0F);
		int column = DisplayUtils.screenWidth / pageSize;
		int rowNum = column * 3;
		int count = (int) Math.ceil(kaomojis.size() * 1f / rowNum);
		int itemWidth = DisplayUtils.screenWidth / column;

		ArrayList<View> views = new ArrayList<View>(count);
		for (int i = 0; i < count; i++) {
			GridView gridView = (GridView) inflater.inflate(R.layout.emoji_grid_view, null);
			int startPos = i * rowNum;
			int endPos = (i + 1) * rowNum;
			if (endPos >= kaomojis.size()) {
				endPos = kaomojis.size();
			}
			List<String> subKaomojis = kaomojis.subList(startPos, endPos);
			KaomojiAdapter adapter = EmoticonManager.getInstance(this).createKaomojiAdapter(this);
			adapter.setEditText(contentEdit);
			adapter.setItemWidth(itemWidth);
			adapter.setKaomojis(subKaomojis);
			gridView.setNumColumns(column);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(adapter);
			views.add(gridView);
		}

		kaomojiPagerAdapter = new ImagePagerAdapter(views);
		kaomojiPager.setAdapter(kaomojiPagerAdapter);
		kaomojiPager.setCurrentItem(0);
	}

	/**
	 * Only grids tagged with a Status, the picture grids of the repost preview, open the gallery
	 * at the tapped position. The emoticon grids use their own adapters as listeners.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getParent() instanceof GridView) {
			GridView gridView = (GridView) view.getParent();
			if (gridView.getTag() != null
					&& gridView.getTag() instanceof Status) {
				GalleryLauncher.openGalleryAt(this,
						(Status) gridView.getTag(), position);
			}
		}
	}
}
