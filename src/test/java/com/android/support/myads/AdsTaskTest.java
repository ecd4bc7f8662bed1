/*
 * These tests drive AdsTask.loadAds against the local server through Host and read the results
 * back through AdsStore. They check when an ad is cached, when its dialog shows and what its
 * button opens, and how AdBanner shows or hides it. run() calls loadAds the given number of times,
 * each time with 12.
 */
package com.android.support.myads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.support.myads.object.AdBanner;
import com.obribex.radioviet.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdsTaskTest {
	/**
	 * The Host rule starts the server replacement and points AdsApplication.BASE_URL at it for
	 * each test, then stops it afterwards.
	 */
	@Rule
	public final Host host = new Host();
	private Activity activity;
	private final AdsStore store = new AdsStore();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The banner test switches the default locale, so it is restored here to keep later tests
		// in the same language.
		Locale.setDefault(Locale.US);
	}

	@Test
	public void fromTheThirdRunTheAdIsCachedAndFromTheFifthItsDialogOpensTheStorePage() {
		// After two runs nothing is cached yet (id 0). The third run fetches the ad, and the
		// answer arrives on another thread, hence waitFor.
		run(2);
		assertEquals(0, store.getAds(activity).getId());
		run(1);
		assertTrue(Host.waitFor(() -> store.getAds(activity).getId() == 7));

		run(2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Learn English every day",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Once the dialog has shown, the stored run count is expected to be back at 0.
		assertEquals(0, store.getCountRun(activity));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://play.google.com/store/apps/details?id=com.example.hoctienganh", page.getDataString());
	}

	@Test
	public void fetchAndDialogComeOnceADay() throws InterruptedException {
		run(5);
		assertTrue(Host.waitFor(() -> ShadowDialog.getShownDialogs().size() == 1));
		store.storeCache(activity, new AdsObj());
		run(5);
		// There is nothing to wait for here, so a fixed sleep gives any second fetch time to
		// arrive before the checks that none did.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, store.getAds(activity).getId());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void theBannerShowsTheCachedAdLocalizedOrHidesWithoutOne() {
		TextView banner = new TextView(activity);
		new AdBanner(activity, banner).show();
		assertEquals(View.GONE, banner.getVisibility());

		run(3);
		Host.waitFor(() -> store.getAds(activity).getId() == 7);
		Locale.setDefault(new Locale("vi", "VN"));
		new AdBanner(activity, banner).show();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Học tiếng Anh mỗi ngày", banner.getText().toString());
	}

	private void run(int times) {
		for (int i = 0; i < times; i++)
			new AdsTask(activity).loadAds(12);
	}
}
