/*
 * A header bar whose account button animates a panel down from above, holding a grid of accounts
 * and a list of menu entries. onFinishInflate wires the buttons, grid and list to this view as
 * their click listener and gives the list its adapter. refresh() fills the header from the current
 * account and creates the grid adapter on its first call. Clicks on buttons, list rows and grid
 * cells are turned into SideMenuListener calls. The expanded and animating flags, read by both
 * toggle() and collapse(), keep one expand or collapse animation going at a time.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.User;

import java.util.ArrayList;

/**
 * Header bar whose account button slides a menu panel down, holding an account grid and a menu
 * list. Clicks go to the SideMenuListener when one is set.
 */
public class SideMenu extends ActionBarLayout implements OnClickListener, OnItemClickListener {
	private static final Interpolator slideInterpolator = new EaseOutQuintInterpolator();
	private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();

	private boolean expanded = false;
	/**
	 * Set while an expand or collapse animation runs; while it is true the account button does
	 * nothing. collapse() clears it directly.
	 */
	boolean animating = false;
	/**
	 * Id of the selected account, -1 until refresh() or a grid tap sets it.
	 */
	long selectedAccountId = -1;
	LinearLayout menuPanel;
	private TextView nameView;
	private TextView locationView;  
	private AsyncImageView avatarView;
	GridView gridView;
	ListView listView;
	private ImageView arrowView;
	private SideMenuListener listener;
	private MenuItemAdapter listAdapter;
	private AccountListAdapter gridAdapter;
	LayoutInflater inflater;

	/**
	 * The label, item id and icon arrays are parallel, six entries each, in the same menu order.
	 */
	static final int menuLabelIds[] = { R.string.home, R.string.hot_weibo, R.string.search,
			R.string.draft, R.string.theme, R.string.preference };

	static final int menuItemIds[] = { R.id.lbl_timeline, R.id.lbl_hot_weibo,
			R.id.lbl_search, R.id.lbl_status_draft, R.id.lbl_theme, R.id.lbl_settings };

	/**
	 * Six, taken from the item id array.
	 */
	static final int menuLabelCount = menuItemIds.length;

	static final int menuIconIds[] = { R.drawable.slidingmenu_home, R.drawable.slidingmenu_hot,
			R.drawable.slidingmenu_search, R.drawable.slidingmenu_sending_queue,
			R.drawable.slidingmenu_theme, R.drawable.slidingmenu_settings };

	public SideMenu(Context context) {
		this(context, null);
	}

	public SideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
	}

	public void setListener(SideMenuListener listener) {
		this.listener = listener;
	}

	/**
	 * The grid's adapter is not set here; the first refresh() creates it.
	 */
	protected void onFinishInflate() {
		findViewById(R.id.accountButton).setOnClickListener(this);
		findViewById(R.id.composeButton).setOnClickListener(this);
		findViewById(R.id.menuButton).setOnClickListener(this);
		this.arrowView = ((ImageView) findViewById(R.id.arrowButton));
		this.nameView = ((TextView) findViewById(R.id.yourNameText));
		this.locationView = ((TextView) findViewById(R.id.locationText));
		this.avatarView = ((AsyncImageView) findViewById(R.id.avatarView));
		this.menuPanel = ((LinearLayout) findViewById(R.id.listPanel));
		this.gridView = ((GridView) findViewById(R.id.accountGrid));
		this.gridView.setOnItemClickListener(this);
		this.listAdapter = new MenuItemAdapter(this);
		this.listView = ((ListView) findViewById(R.id.menuList));
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(this);
	}

	/**
	 * The header text and avatar change only when both the current account and its user exist; the
	 * selected id is copied in every case. The first call fetches the account list and creates the
	 * grid adapter, while later calls only notify the existing adapter and do not fetch the list
	 * again.
	 */
	public void refresh() {
		AppSettings settings = AppSettings.getInstance(getContext());
		Account account = settings.getCurrentAccount();
		this.selectedAccountId = settings.getCurrentUserId();
		if (account != null) {
			User user = account.getUser();
			if (user != null) {
				this.nameView.setText(user.mName);
				this.locationView.setText(user.mLocation);
				this.avatarView.setImageUrl(4, user.mAvatarLarge);
			}
		}
		if (this.gridAdapter != null) {
			this.gridAdapter.notifyDataSetChanged();
		}
		else {
			ArrayList<Account> items = AppSettings.getInstance(getContext()).getAccounts();
			this.gridAdapter = new AccountListAdapter(this, items);
			this.gridView.setAdapter(this.gridAdapter);
		}
	}

	/**
	 * List rows pass their row id to the listener as a menu entry id. Grid cells either trigger a
	 * reset or switch the current account.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent == listView)
		{
			if (this.listener != null) {
				this.listener.onMenuEntrySelected((int) id);
			}
		}
		else if (parent == this.gridView) {
			// A grid item id of 0 triggers a reset instead of a selection, and nothing is stored.
			if (id == 0) {
				if (listener != null)
					listener.onReset();
			}
			else {
				// The new account id is kept here and saved in AppSettings before the listener
				// hears of it.
				this.selectedAccountId = id;
				AppSettings.getInstance(getContext()).setCurrentUserId(id);
				if (this.listener != null) {
					this.listener.onAccountSelected(id);
				}
				this.gridAdapter.notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * The menu and compose buttons report their own view id through the same callback the list
	 * uses for row ids.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.accountButton:
			if (!animating)
				toggle();
			break;
		case R.id.menuButton:
		case R.id.composeButton:
			if (listener != null)
				listener.onMenuEntrySelected(id);
			break;
		default:
			break;
		}
	}

	/**
	 * Collapses immediately, without animation. Clearing the arrow animation drops the
	 * filled-after 180 degree rotation, and resetting animating lets the account button toggle
	 * again.
	 */
	public void collapse() {
		if (expanded) {
			animating = false;
			expanded = false;
			arrowView.clearAnimation();
			menuPanel.setVisibility(View.INVISIBLE);
		}
	}

	private void toggle() {
		if (!expanded) {
			expanded = true;
			animating = true;
			// Turns the arrow from 0 to 180 degrees about its centre over 450 ms. fillAfter keeps
			// it pointing at 180 once finished.
			RotateAnimation arrowRotation = new RotateAnimation(0.0F, 180.0F,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
					0.5F);
			arrowRotation.setDuration(450);
			arrowRotation.setFillAfter(true);
			this.arrowView.startAnimation(arrowRotation);

			// The panel must be visible before its slide starts. Its slide begins one panel height
			// above its place, so a 300 px panel starts at y -300 and eases down to 0.
			menuPanel.setVisibility(View.VISIBLE);
			TranslateAnimation panelSlide = new TranslateAnimation(0, 0, -menuPanel.getHeight(), 0);
			panelSlide.setDuration(450);
			panelSlide.setInterpolator(slideInterpolator);
			panelSlide.setAnimationListener(new AnimatingResetListener(this));
			menuPanel.startAnimation(panelSlide);
		} else {
			// expanded flips to false right away, but the panel stays visible so the slide up can
			// be seen.
			expanded = false;
			animating = true;

			menuPanel.setVisibility(View.VISIBLE);
			RotateAnimation arrowRotation = new RotateAnimation(180.0F, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
					0.5F);
			arrowRotation.setDuration(450);
			// No fillAfter here, so the arrow ends back at its unrotated 0 degrees.
			this.arrowView.startAnimation(arrowRotation);

			// Fractions of the panel's own size: it moves from its place to one full height above
			// it.
			TranslateAnimation panelSlide = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, -1.0F);
			panelSlide.setDuration(450);
			panelSlide.setInterpolator(accelerateInterpolator);
			panelSlide.setAnimationListener(new MenuHideListener(this));
			menuPanel.startAnimation(panelSlide);
		}
	}
}
