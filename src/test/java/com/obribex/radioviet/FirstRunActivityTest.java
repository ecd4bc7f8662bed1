/*
 * These tests open FirstRunActivity through Host against the local channel server and check the
 * first-run path. They cover the stored channels, the FIRST_RUN_APP and VERSION_DB preferences,
 * and the reload button shown when the network or the server fails. The share field reads the same
 * default preferences that the app writes.
 */
package com.obribex.radioviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.obribex.radioviet.view.PlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FirstRunActivityTest {
	@Rule
	public final Host host = new Host();
	private final SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(Host.app());

	@Test
	public void firstRunStoresEveryActiveChannelAndOpensThePlayerOnTheFirst() {
		FirstRunActivity first = host.open(FirstRunActivity.class);
		// host.run() opens each activity started so far. waitFor repeats it until the main screen
		// is up, because the channel list comes back on another thread.
		assertTrue(Host.waitFor(() -> host.run() instanceof RadioViet));
		assertTrue(first.isFinishing());
		assertEquals(5, Host.channels().size());
		assertFalse(share.getBoolean("FIRST_RUN_APP", true));
		assertEquals("VOV1 - Thời sự", PlayerView.tvHeaderTitle.getText().toString());
	}

	@Test
	public void withoutNetworkItShowsTheMessageAndReloadTriesAgain() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		FirstRunActivity first = host.open(FirstRunActivity.class);
		View reload = first.findViewById(R.id.first_run_btn_reload);
		// These checks run without waitFor, so the test expects the failure to be reported while
		// open runs, with no request sent.
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.txt).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		reload.performClick();
		assertTrue(Host.waitFor(() -> host.run() instanceof RadioViet));
	}

	@Test
	public void aFailingServerLeavesTheReloadButtonAndTheFirstRunFlag() {
		// With the server stopped the request fails, so CheckUpdate calls isFirstLoadFail. The
		// flag stays true and no channel is stored.
		host.server.stop();
		FirstRunActivity first = host.open(FirstRunActivity.class);
		assertTrue(Host.waitFor(() -> first.findViewById(R.id.first_run_btn_reload).getVisibility() == View.VISIBLE));
		assertTrue(share.getBoolean("FIRST_RUN_APP", false));
		assertEquals(0, Host.channels().size());
	}

	@Test
	public void aChangedVersionDbForcesANewFirstRun() {
		// A stored VERSION_DB of 2 differs from the value the app writes back (1, as asserted
		// below). The activity therefore loads everything again even though FIRST_RUN_APP is
		// false.
		share.edit().putBoolean("FIRST_RUN_APP", false).putInt("VERSION_DB", 2).commit();
		host.open(FirstRunActivity.class);
		assertTrue(Host.waitFor(() -> host.run() instanceof RadioViet));
		assertEquals(5, Host.channels().size());
		assertEquals(1, share.getInt("VERSION_DB", 0));
	}
}
