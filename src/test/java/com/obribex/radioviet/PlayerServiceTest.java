/*
 * These tests run the player screen and PlayerService through Host. setUp does the first run to
 * reach RadioViet with the stored channels. It then registers every channel's stream with
 * ShadowMediaPlayer so that preparing succeeds. The tests press the static PlayerView buttons and
 * advance the main looper clock with idleFor, letting the shadow player prepare, play, fail or end
 * and the timers tick. Host starts the services the app asks for and destroys the stopped ones, so
 * host.player() is either the live service or null.
 */
package com.obribex.radioviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.obribex.radioviet.sqlite.DAOChannel;
import com.obribex.radioviet.utils.Decrypt;
import com.obribex.radioviet.view.PlayerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
	@Rule
	public final Host host = new Host();
	private RadioViet main;
	private final NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() {
		main = host.start();
		// playable() gives every stream a 600000 ms duration. A test that needs another outcome
		// registers its own MediaInfo for the first channel's source after this.
		Host.playable();
	}

	@Test
	public void playConnectsCountsTheTimeWithANotificationAndStopToggles() {
		PlayerView.btnPlay.performClick();
		assertEquals(Host.app().getString(R.string.status_connecting), PlayerView.tvNotify.getText().toString());
		assertEquals("VOV1 - Thời sự", shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentTitle());

		// Two seconds of looper time let the shadow player prepare and start, and the elapsed time
		// shown passes zero, so the text matches 0:01 to 0:09.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(PlayerService.isPlaying);
		assertTrue(PlayerView.tvNotify.getText().toString().matches("0:0[1-9]"));
		assertEquals(R.drawable.btn_pause, shadowOf(PlayerView.btnPlay.getDrawable()).getCreatedFromResId());

		PlayerView.btnPlay.performClick();
		assertFalse(PlayerService.isPlaying);
		assertEquals(View.GONE, PlayerView.viewNotify.getVisibility());
		assertEquals(R.drawable.btn_play, shadowOf(PlayerView.btnPlay.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aStreamErrorNoNetworkAndNoChannelAreToldToTheUser() {
		String source = new Decrypt().decrypt(Host.channels().get(0).getSource()).trim();
		ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(600000, 0);
		// The shadow player reports error (1, 0) 500 ms in, and the app shows this as
		// error_open_channel in an alert.
		failing.scheduleErrorAtOffset(500, 1, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), failing);
		PlayerView.btnPlay.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Host.app().getString(R.string.error_open_channel), message());

		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		PlayerView.btnPlay.performClick();
		assertEquals(Host.app().getString(R.string.error_connect_info), message());

		PlayerView.channel = null;
		PlayerView.btnPlay.performClick();
		assertEquals(Host.app().getString(R.string.channel_not_select), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playStartsAgainAfterTheStreamEnds() {
		String source = new Decrypt().decrypt(Host.channels().get(0).getSource()).trim();
		// A 1000 ms stream ends within the two seconds idled, so playback stops and the next press
		// has to start it again.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(1000, 0));
		PlayerView.btnPlay.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(PlayerService.isPlaying);
		PlayerView.btnPlay.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PlayerService.isPlaying);
	}

	@Test
	public void nextAndPreviousWrapRoundAtEitherEnd() {
		// Previous on the first channel wraps to the last stored one, and next from there wraps
		// back to the first, so both ends are covered.
		PlayerView.btnPrevious.performClick();
		assertEquals("Radio France", PlayerView.tvHeaderTitle.getText().toString());
		PlayerView.btnNext.performClick();
		assertEquals("VOV1 - Thời sự", PlayerView.tvHeaderTitle.getText().toString());
		PlayerView.btnNext.performClick();
		assertEquals("VOV2 - Văn hóa", PlayerView.channel.getName());

		// Playing the first channel directly, moving to the next, then playing the first again
		// must leave the notification titled with the first channel.
		RadioViet.playerView.play(Host.channels().get(0));
		host.run();
		PlayerView.btnNext.performClick();
		RadioViet.playerView.play(Host.channels().get(0));
		host.run();
		assertEquals("VOV1 - Thời sự", shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentTitle());
	}

	@Test
	public void theStarTogglesTheFavouriteInTheDatabase() {
		PlayerView.btnStar.performClick();
		assertEquals(1, favourite());
		assertEquals(R.drawable.icon_star_pressed, shadowOf(PlayerView.btnStar.getDrawable()).getCreatedFromResId());
		PlayerView.btnStar.performClick();
		assertEquals(0, favourite());
	}

	@Test
	public void theSeekBarSetsTheMusicVolumeAndTheVolumeKeysMoveIt() {
		AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
		// The seek bar value is used as the STREAM_MUSIC volume with no scaling.
		PlayerView.sbVolume.setProgress(5);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		// After a volume key, the seek bar is expected to follow the stream volume, which was set
		// to 2 just before.
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(2, PlayerView.sbVolume.getProgress());
	}

	@Test
	public void theSleepTimerCountsDownThenStopsTheServiceAndClosesTheApp() {
		PlayerView.btnPlay.performClick();
		// A timer of 0 h 1 min shows as 1:00. Turning it off hides the countdown as INVISIBLE, not
		// GONE.
		setTimer(0, 1, true);
		assertEquals(View.VISIBLE, PlayerView.tvHenGio.getVisibility());
		assertEquals("1:00", PlayerView.tvHenGio.getText().toString());

		setTimer(0, 1, false);
		assertEquals(View.INVISIBLE, PlayerView.tvHenGio.getVisibility());

		setTimer(0, 2, true);
		// With a two-minute timer the countdown reads 1:xx after 30 s and the app is still open.
		// 91 s more takes it past two minutes, so the activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(PlayerView.tvHenGio.getText().toString().startsWith("1:"));
		assertFalse(main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		assertTrue(main.isFinishing());
		// host.run() delivers the stop request to the service. After that Host holds no player and
		// no notification is left.
		host.run();
		assertEquals(null, host.player());
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void aPhoneCallPausesPlaybackAndItsEndResumesIt() {
		// Grants READ_PHONE_STATE before playing, so the app's listening to the call state can
		// run.
		shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		PlayerView.btnPlay.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.player().mPlayer.isPlaying());

		TelephonyManager phone = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(host.player().mPlayer.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(host.player().mPlayer.isPlaying());

		// From here any media player created by the shadow turns a call made in an invalid state
		// into an assertion error. After the stop press, ringing then idle must leave playback
		// stopped instead of resuming it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		PlayerView.btnPlay.performClick();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(host.player().mPlayer.isPlaying());
	}

	/**
	 * Opens the timer dialog from btnHenGio, sets the hour, the minute and the toggle, and
	 * confirms with btnXacNhan. It then idles the looper so the result shows.
	 */
	private static void setTimer(int hour, int minute, boolean on) {
		PlayerView.btnHenGio.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		((ToggleButton) dialog.findViewById(R.id.toggleButton)).setChecked(on);
		dialog.findViewById(R.id.btnXacNhan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message() {
		// Returns the message of the newest alert dialog, which is where the player reports stream
		// and network errors.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static int favourite() {
		DAOChannel db = new DAOChannel(Host.app());
		db.open();
		// Reads the favourite of the channel now on screen from the database, so the star's change
		// is checked where it is stored.
		int favourite = db.getChannel(PlayerView.channel.getId()).getFavourite();
		db.close();
		return favourite;
	}
}
