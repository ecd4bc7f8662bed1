/*
 * Robolectric tests that drive the RadioViet activity through the Host rule, then read the static
 * views it leaves behind: PlayerView's header and buttons, RadioViet.home_view and
 * RadioViet.viewDisplay. Because those fields are static, each check sees whatever the most
 * recently opened activity set, so a test must start or open the activity before reading them.
 * Setup goes through the default preferences and the database, and toasts, notifications and
 * drawable resources are read back through Robolectric shadows.
 */
package com.obribex.radioviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obribex.radioviet.config.Config;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.sqlite.DAOChannel;
import com.obribex.radioviet.view.PlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadioVietTest {
	@Rule
	public final Host host = new Host();
	/**
	 * The preferences holding CURRENT_CHANNEL and Config.SHARE_UPDATE. Tests write them with
	 * commit, so each value is in place before the activity opens, and read them back after it
	 * stops.
	 */
	private final SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(Host.app());

	@Test
	public void thePlayerSaysNoChannelIsChosenWhenNoneIsStored() {
		// With the server stopped and no CURRENT_CHANNEL stored, the header keeps the generic
		// channel string and the star button only raises a toast.
		host.server.stop();
		host.open(RadioViet.class);
		assertEquals(Host.app().getString(R.string.channel), PlayerView.tvHeaderTitle.getText().toString());
		assertEquals(Host.app().getString(R.string.channel_alert_not_select), ShadowToast.getTextOfLatestToast());
		PlayerView.btnStar.performClick();
		assertEquals(Host.app().getString(R.string.channel_not_select), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePlayerOpensOnTheSavedChannelAndLeavingSavesThePlayingOne() {
		host.start();
		share.edit().putInt("CURRENT_CHANNEL", 9).commit();
		host.open(RadioViet.class);
		assertEquals("VOV1 - Thời sự", PlayerView.tvHeaderTitle.getText().toString());
		share.edit().putInt("CURRENT_CHANNEL", 3).commit();
		host.open(RadioViet.class);
		assertEquals("BBC World Service", PlayerView.tvHeaderTitle.getText().toString());
		assertEquals(View.VISIBLE, PlayerView.tvHeaderDes.getVisibility());

		// Next moves from the channel stored as 3 to the one stored as 4. Pausing and stopping the
		// activity writes that choice back, so the read has to come after stop().
		PlayerView.btnNext.performClick();
		host.controller.pause().stop();
		assertEquals(4, share.getInt("CURRENT_CHANNEL", 0));
	}

	@Test
	public void tabsListTheirChannelsAndBackReturnsToThePlayerThenLeaves() {
		RadioViet main = host.start();
		main.findViewById(R.id.home_footer_tv_radio_viet).performClick();
		assertEquals(3, list().getAdapter().getCount());
		assertPressed(main, R.id.home_footer_tv_radio_viet);

		main.findViewById(R.id.home_footer_tv_radio_quocte).performClick();
		assertEquals(2, list().getAdapter().getCount());
		View bbc = row(0);
		assertEquals(View.VISIBLE, bbc.findViewById(R.id.list_channel_item_des).getVisibility());
		assertPressed(main, R.id.home_footer_tv_radio_quocte);

		main.findViewById(R.id.home_footer_favourie).performClick();
		// With no favourite stored, the list gets no adapter at all rather than an empty one, just
		// as getChannelFavourite gives null in RulesTest.
		assertNull(list().getAdapter());
		assertEquals(Host.app().getString(R.string.title_favourite), text(RadioViet.home_view, R.id.list_header_title));

		// The first Back from a list puts the player layout back into home_view without finishing.
		// Only a second Back, made from the player, finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(PlayerView.tvHeaderTitle, RadioViet.home_view.findViewById(R.id.player_header_title));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void rowsShowTheirIconToggleTheStarAndPlayWhenTapped() {
		RadioViet main = host.start();
		main.findViewById(R.id.home_footer_tv_radio_viet).performClick();
		View vov1 = row(0);
		assertEquals("VOV1 - Thời sự", text(vov1, R.id.list_channel_item_name));
		ImageView icon = (ImageView) vov1.findViewById(R.id.list_channel_item_img);
		// The icon arrives asynchronously, so waitFor polls until a bitmap replaces the
		// placeholder; row 1 has no icon and keeps icon_default.
		assertTrue(Host.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable));
		ImageView noIcon = (ImageView) row(1).findViewById(R.id.list_channel_item_img);
		assertEquals(R.drawable.icon_default, shadowOf(noIcon.getDrawable()).getCreatedFromResId());

		vov1.findViewById(R.id.list_channel_item_star).performClick();
		assertEquals(1, Host.channels().get(0).getFavourite());

		main.findViewById(R.id.home_footer_favourie).performClick();
		assertEquals(1, list().getAdapter().getCount());
		row(0).findViewById(R.id.list_channel_item_star).performClick();
		assertEquals(0, list().getAdapter().getCount());
		assertEquals(0, Host.channels().get(0).getFavourite());

		main.findViewById(R.id.home_footer_tv_radio_viet).performClick();
		row(1).performClick();
		host.run();
		assertEquals("VOV2 - Văn hóa", PlayerView.tvHeaderTitle.getText().toString());
		assertEquals(RadioViet.VIEWPLAYER, RadioViet.viewDisplay);

		// btnStar toggles the playing channel. The first press adds it to favourites; after Back
		// returns to the player, a second press removes it, so the favourites tab again has no
		// adapter.
		PlayerView.btnStar.performClick();
		main.findViewById(R.id.home_footer_favourie).performClick();
		assertEquals(1, list().getAdapter().getCount());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PlayerView.btnStar.performClick();
		main.findViewById(R.id.home_footer_favourie).performClick();
		assertNull(list().getAdapter());
	}

	@Test
	public void theDailyUpdateAddsNewChannelsAndUpdatesChangedOnesKeepingFavourites() {
		// Ages every stored channel's stamp, gives id 3 a favourite and a stale name, and deletes
		// id 6, so the server has both changed channels and a missing one to send.
		host.start();
		DAOChannel db = new DAOChannel(Host.app());
		db.open();
		for (Channel channel : db.getAllChannel()) {
			channel.setLastupdate("20240201080000");
			channel.setFavourite(channel.getId() == 3 ? 1 : 0);
			channel.setName(channel.getId() == 3 ? "old name" : channel.getName());
			db.updateChannel(channel);
		}
		db.deleteChannel(db.getChannel(6));
		db.close();
		// A stored day earlier than today makes the daily update due when the activity opens.
		share.edit().putLong(Config.SHARE_UPDATE, 20000101).commit();

		host.open(RadioViet.class);
		assertTrue(Host.waitFor(() -> Host.channels().size() == 5));
		db.open();
		Channel vov3 = db.getChannel(3);
		db.close();
		// Id 3 gets the server's name back yet keeps favourite 1, because updateChannelFromService
		// leaves the local favourite alone.
		assertEquals("VOV3 - Âm nhạc", vov3.getName());
		assertEquals(1, vov3.getFavourite());
		assertFalse(share.getLong(Config.SHARE_UPDATE, 0) == 20000101);
	}

	@Test
	public void closingTheMainScreenStopsAnIdlePlayerAndRemovesItsNotification() {
		host.start();
		// The second press leaves the player idle, yet one notification stays posted, and
		// destroying the activity must clear it.
		Host.playable();
		PlayerView.btnPlay.performClick();
		host.run();
		PlayerView.btnPlay.performClick();
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());

		host.controller.pause().stop().destroy();
		host.run();
		assertNull(host.player());
		assertEquals(0, shadowOf(nm).size());
	}

	private static ListView list() {
		return (ListView) RadioViet.home_view.findViewById(R.id.list);
	}

	/**
	 * A null convertView asks the adapter for a new row rather than a recycled one, so every call
	 * reflects the adapter's current data.
	 */
	private static View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void assertPressed(RadioViet main, int id) {
		assertEquals(R.drawable.bg_footer_home_pressed,
				shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId());
	}
}
