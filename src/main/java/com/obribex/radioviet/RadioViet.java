/*
 * Runs the app's main screen: a content area that swaps between a player tab and three list tabs
 * chosen from footer buttons, with a banner ad below. On create it loads all channels from the
 * database, restores the saved channel index from default preferences and hands that channel to
 * the player view. On stop it writes the playing channel's index back under the same
 * "CURRENT_CHANNEL" key. The tab views, content container, footer buttons and current tab id are
 * static, so adapters can switch tabs by calling into this class directly.
 */
package com.obribex.radioviet;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.support.myads.AdsTask;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.obribex.radioviet.clock.Clock;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.sqlite.DAOChannel;
import com.obribex.radioviet.store.ImageLoader;
import com.obribex.radioviet.task.CheckUpdate;
import com.obribex.radioviet.utils.Utils;
import com.obribex.radioviet.view.FavoriteView;
import com.obribex.radioviet.view.PlayerView;
import com.obribex.radioviet.view.RadioQuocTeView;
import com.obribex.radioviet.view.RadioVietView;

import io.vov.vitamio.Vitamio;

import java.util.List;

/**
 * The static ctx is set in onCreate to the latest instance; changeVolume and cancelNotification
 * read system services through it.
 */
public class RadioViet extends StaticActivity implements View.OnClickListener {
	// CHANNEL LIST
	private List<Channel> listChannel = null;

	// CONTEXT
	public static Activity ctx;

	// VIEW IDS
	public static final int VIEWPLAYER = 0;
	/**
	 * These ids are the only values changeStatusViewDisplay acts on; any other id leaves
	 * viewDisplay and the footer backgrounds unchanged.
	 */
	public static final int VIEWRADIOVIET = 1;
	public static final int VIEWQUOCTE = 2;
	public static final int VIEWFAVOURITE = 3;

	// DEFINE VIEW TO DISPLAY
	public static int viewDisplay = VIEWPLAYER;

	// INSTALL LAYOUT
	private static TextView home_footer_radio_viet;
	/**
	 * There is no footer button for the player tab; it is reached with the back key or by tapping
	 * a channel row.
	 */
	private static TextView home_footer_radio_quocte;
	private static TextView home_footer_favourie;

	// VIEW ON TAB
	public static PlayerView playerView;
	/**
	 * Built once in initLayout and reused; each view's isCreate flag decides whether its layout is
	 * built or the earlier one re-added.
	 */
	public static RadioVietView radioVietView;
	public static RadioQuocTeView radioQuocTeView;
	public static FavoriteView favouriteView;

	// LINEARLAYOUT FOR DISPLAY
	public static LinearLayout home_view;

	// SAVE DATA
	SharedPreferences share;

	// IMAGE LOADER
	public static ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before anything calls cancelNotification or changeVolume, which use this
		// static reference.
		ctx = this;

		imageLoader = new ImageLoader(this);
		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.activity_radio_viet);
		// Makes the hardware volume keys change the music stream even while nothing is playing.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		share = PreferenceManager.getDefaultSharedPreferences(this);

		// Must follow setContentView, since it looks views up by id, and precede the addView calls
		// below, which need home_view and playerView.
		initLayout();

		DAOChannel db = new DAOChannel(this);
		db.open();
		listChannel = db.getAllChannel();
		db.close();

		Channel channelPlaying;
		// With no channels in the database the player is built with a null channel.
		if (listChannel == null || listChannel.size() == 0) {
			home_view.addView(playerView.createView(this, null));
		} else {
			int currentChannel = PreferenceManager.getDefaultSharedPreferences(
					this).getInt("CURRENT_CHANNEL", 0);
			// A saved index outside the list, e.g. after an update removed rows, opens the first
			// channel.
			if (currentChannel < 0 || currentChannel >= listChannel.size()) {
				currentChannel = 0;
			}
			channelPlaying = listChannel.get(currentChannel);

			home_view.addView(playerView.createView(this, channelPlaying));
		}

		if (Utils.checkUpdateInDay(this)) {
			new CheckUpdate(this, false);
		}

		// load QC
		AdsTask adsTask = new AdsTask(this);
		// The layout's height starts at whatever the XML sets; the listener below collapses it to
		// 0 on error and restores WRAP_CONTENT once an ad loads.
		adsTask.loadAds(12);
		
		// Instantiate an AdView view
	    mAdView = new AdView(this, getString(R.string.facebook_ads_id), AdSize.BANNER_HEIGHT_50);

	    // Find the Ad Container
	    mAdViewLayout = (RelativeLayout) findViewById(R.id.adView);

	    // Add the ad view to your activity layout
	    mAdViewLayout.addView(mAdView);

	    // Set an ad listener that resizes the ad container
	    mAdView.setAdListener(new AdListener() {
	      @Override
	      public void onError(Ad ad, AdError error) {
	        // Collapse the ad container
	        RelativeLayout.LayoutParams adViewLayoutParams = (RelativeLayout.LayoutParams) mAdViewLayout.getLayoutParams();
	        // A zero height hides the container so a failed load leaves no empty band.
	        adViewLayoutParams.height = 0;
	        mAdViewLayout.setLayoutParams(adViewLayoutParams);
	      }

	      @Override
	      public void onAdLoaded(Ad ad) {
	        // Restore ad container height
	        RelativeLayout.LayoutParams adViewLayoutParams = (RelativeLayout.LayoutParams) mAdViewLayout.getLayoutParams();
	        adViewLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	        mAdViewLayout.setLayoutParams(adViewLayoutParams);
	      }

	      @Override
	      public void onAdClicked(Ad ad) {
	      }

	      @Override
	      public void onLoggingImpression(Ad ad) {
	      }

	    });

	    // Request an ad
	    mAdView.loadAd();
	}
	
	/**
	 * Kept as a field so onDestroy can release the ad view.
	 */
	private AdView mAdView;
	private RelativeLayout mAdViewLayout;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Khoi tao Layout
	 */
	private void initLayout() {
		playerView = new PlayerView();
		radioVietView = new RadioVietView();
		radioQuocTeView = new RadioQuocTeView();
		favouriteView = new FavoriteView();
		home_view = (LinearLayout) findViewById(R.id.home_view);
		home_footer_radio_viet = (TextView) findViewById(R.id.home_footer_tv_radio_viet);
		home_footer_radio_quocte = (TextView) findViewById(R.id.home_footer_tv_radio_quocte);
		home_footer_favourie = (TextView) findViewById(R.id.home_footer_favourie);

		home_footer_radio_viet.setOnClickListener(this);
		home_footer_radio_quocte.setOnClickListener(this);
		home_footer_favourie.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab case clears home_view first, because a view that still has a parent cannot be
		// added again. It then marks the tab selected and either builds the tab's view on its
		// first visit or re-adds the view built earlier.
		switch (v.getId()) {
		case R.id.home_footer_tv_radio_viet:
			home_view.removeAllViews();
			changeStatusViewDisplay(VIEWRADIOVIET);
			// neu tab radiovet chua duoc khoi tao
			if (!radioVietView.isCreate) {
				home_view.addView(radioVietView.createView(this));
			} else {
				home_view.addView(radioVietView.getView());
			}
			break;
		case R.id.home_footer_tv_radio_quocte:
			home_view.removeAllViews();
			changeStatusViewDisplay(VIEWQUOCTE);
			// neu tab radioquocte chua duoc khoi tao
			if (!radioQuocTeView.isCreate) {
				home_view.addView(radioQuocTeView.createView(this));
			} else {
				home_view.addView(radioQuocTeView.getView());
			}
			break;
		case R.id.home_footer_favourie:
			home_view.removeAllViews();
			changeStatusViewDisplay(VIEWFAVOURITE);
			// neu tab favouritevew chua duoc khoi tao
			if (!favouriteView.isCreate) {
				home_view.addView(favouriteView.createView(this));
			} else {
				home_view.addView(favouriteView.getView());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Khi thay doi tab -> thay doi background cua tab
	 */
	public static void changeStatusViewDisplay(int idView) {
		// Records the tab and gives the pressed background to at most one footer button; for
		// example, VIEWQUOCTE highlights only the second button, and VIEWPLAYER highlights none.
		switch (idView) {
		case VIEWPLAYER:
			viewDisplay = VIEWPLAYER;
			home_footer_radio_viet.setBackgroundResource(R.drawable.bg_footer_home);
			home_footer_radio_quocte.setBackgroundResource(R.drawable.bg_footer_home);
			home_footer_favourie.setBackgroundResource(R.drawable.bg_footer_home);
			break;
		case VIEWRADIOVIET:
			viewDisplay = VIEWRADIOVIET;
			home_footer_radio_viet.setBackgroundResource(R.drawable.bg_footer_home_pressed);
			home_footer_radio_quocte.setBackgroundResource(R.drawable.bg_footer_home);
			home_footer_favourie.setBackgroundResource(R.drawable.bg_footer_home);
			break;
		case VIEWQUOCTE:
			viewDisplay = VIEWQUOCTE;
			home_footer_radio_viet.setBackgroundResource(R.drawable.bg_footer_home);
			home_footer_radio_quocte.setBackgroundResource(R.drawable.bg_footer_home_pressed);
			home_footer_favourie.setBackgroundResource(R.drawable.bg_footer_home);
			break;
		case VIEWFAVOURITE:
			viewDisplay = VIEWFAVOURITE;
			home_footer_radio_viet.setBackgroundResource(R.drawable.bg_footer_home);
			home_footer_radio_quocte.setBackgroundResource(R.drawable.bg_footer_home);
			home_footer_favourie.setBackgroundResource(R.drawable.bg_footer_home_pressed);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on a list tab returns to the player instead of leaving; back on the player closes
		// the activity.
		boolean handled = false;
		// neu bam nut back
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// bam vao it nhat 1 tab thi displayplayer
			if (viewDisplay != VIEWPLAYER) {
				displayPlayer();
				changeStatusViewDisplay(VIEWPLAYER);
			} else {
				super.onBackPressed();
			}
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// The superclass call lets the system change the volume first, then the player's seek
			// bar is resynced; handled stays false for both volume keys.
			super.onKeyDown(keyCode, event);
			changeVolume();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			super.onKeyDown(keyCode, event);
			changeVolume();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	public void changeVolume() {
		// The seek bar's range and position are re-read from the music stream, so they match the
		// level the key just set.
		PlayerView.audioManager = (AudioManager) ctx.getSystemService(AUDIO_SERVICE);
		PlayerView.sbVolume.setMax(PlayerView.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		PlayerView.sbVolume.setProgress(PlayerView.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Display player tab 0
	 */
	public void displayPlayer() {
		home_view.removeAllViews();
		// neu tab playerview da duoc khoi tao
		if (playerView.isCreate) {
			home_view.addView(playerView.getView());
		} else {
			home_view.addView(playerView.createView(this, null));
		}

		changeStatusViewDisplay(VIEWPLAYER);
	}

	@Override
	protected void onStop() {
		// save current channel
		if (PlayerView.channel != null) {
			// The list is reloaded so the saved index is computed against the database rows that
			// onCreate will read back.
			DAOChannel db = new DAOChannel(this);
			db.open();
			listChannel = db.getAllChannel();
			db.close();

			int currentChannel = Utils.getIndexChannel(PlayerView.channel,
					listChannel);

			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putInt("CURRENT_CHANNEL", currentChannel).commit();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mAdView.destroy();
		super.onDestroy();

		// The service is stopped only if the sleep clock has finished or the service is running
		// but neither playing nor preparing; otherwise playback continues after the activity is
		// gone. The flag is reset so the next destroy does not stop playback on its own.
		if (Clock.isFinish
				|| (PlayerService.isRun && !PlayerService.isPlaying && !PlayerService.isPreparing)) {
			this.stopService(PlayerView.playerService);
			cancelNotification();
			Clock.isFinish = false;
		}
	}

	/**
	 * Tat icon notification
	 */
	public static void cancelNotification() {
		NotificationManager mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the notification posted under the service's notification id.
		mNotificationManager.cancel(PlayerService.NOTIFICATION_ID);
	}

}
