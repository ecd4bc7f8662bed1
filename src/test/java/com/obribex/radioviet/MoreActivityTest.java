/*
 * These tests check the menu screen reached from the player's home button and its five rows. They
 * also cover the update row that runs CheckUpdate and the About screen, all through Host against
 * the local server. Rows are built straight from the list adapter with getView instead of being
 * taken from the laid-out list, so clicking them needs no scrolling or layout.
 */
package com.obribex.radioviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obribex.radioviet.view.PlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	@Rule
	public final Host host = new Host();
	private final ShadowApplication app = shadowOf(Host.app());

	@Test
	public void theHomeButtonOpensTheMenuWhoseRowsMailRateShareAndShowMoreApps() {
		host.start();
		PlayerView.btnHome.performClick();
		MoreActivity more = (MoreActivity) host.run();
		assertEquals(5, list(more).getAdapter().getCount());
		assertEquals(more.getString(R.string.custom_1), text(row(more, 0), R.id.list_custom_item_name));

		row(more, 0).performClick();
		// The started intent wraps the mail intent in its EXTRA_INTENT extra, so the action is
		// read from inside it.
		Intent mail = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// With no active network, the mail row is expected to start nothing.
		shadowOf((ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		row(more, 0).performClick();
		assertNull(app.getNextStartedActivity());

		row(more, 1).performClick();
		// No app resolves the market link yet, so the rate row shows the error toast. Once a
		// resolver is registered, the same row opens that link.
		assertEquals(more.getString(R.string.app_rate_error), ShadowToast.getTextOfLatestToast());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obribex.radioviet"));
		shadowOf(more.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
		row(more, 1).performClick();
		assertEquals(market.getData(), app.getNextStartedActivity().getData());

		row(more, 2).performClick();
		Intent share = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.obribex.radioviet"));

		int toasts = ShadowToast.shownToastCount();
		// While no store app resolves the search link, the more-apps row shows one toast and
		// starts nothing.
		row(more, 3).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertNull(app.getNextStartedActivity());
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample+Publisher\""));
		shadowOf(more.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
		row(more, 3).performClick();
		assertEquals("market", app.getNextStartedActivity().getData().getScheme());

		more.onBackPressed();
		assertTrue(more.isFinishing());
		// Back finishes the screen and sets R.anim.right_in as the entering transition.
		assertEquals(R.anim.right_in, shadowOf(more).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void updateLoadsTheChannelsAndToastsSuccessOrFailure() {
		MoreActivity more = host.open(MoreActivity.class);
		row(more, 4).performClick();
		// The update toast comes only after the answer arrives on another thread, so waitFor idles
		// the main looper until it shows.
		assertTrue(Host.waitFor(() -> more.getString(R.string.update_sucess).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(5, Host.channels().size());

		// With the server stopped, the second update goes through CheckUpdate.fail to
		// MoreActivity.updateFail, which shows the loading error.
		host.server.stop();
		row(more, 4).performClick();
		assertTrue(Host.waitFor(() -> more.getString(R.string.loading_error).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void theAboutScreenShowsTheAboutTextAndEveryBannerSlotGivesWayWithoutAnAd() {
		AboutActivity about = host.open(AboutActivity.class);
		String des = text(about.getWindow().getDecorView(), R.id.custom_about_des);
		assertTrue(des.startsWith("Radio Việt"));
		// The about text is expected as rendered HTML, so no tag is left in it.
		assertFalse(des.contains("<b>"));
		assertEquals(View.GONE, about.findViewById(R.id.adView).getVisibility());

		assertEquals(View.GONE, host.open(MoreActivity.class).findViewById(R.id.adView).getVisibility());
		// With no cached ad, each banner slot gives way: GONE on About and More, and a zero height
		// on the main screen.
		RelativeLayout slot = (RelativeLayout) host.open(RadioViet.class).findViewById(R.id.adView);
		assertEquals(0, slot.getLayoutParams().height);
	}

	private static ListView list(MoreActivity more) {
		return (ListView) more.findViewById(R.id.list);
	}

	private static View row(MoreActivity more, int position) {
		// getView with a null convertView builds a fresh row for the position on each call.
		return list(more).getAdapter().getView(position, null, list(more));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
