/*
 * Robolectric unit tests for DAOChannel's filtering, ordering and update rules, JSONParser's
 * handling of missing and bad entries, Decrypt's empty-string results, and the Utils helpers for
 * time, daily updates and index lookup. Fixtures are built by channel(), and ids() flattens query
 * results so that their order can be asserted.
 */
package com.obribex.radioviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.obribex.radioviet.config.Config;
import com.obribex.radioviet.jsonparsing.JSONParser;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.sqlite.DAOChannel;
import com.obribex.radioviet.utils.Decrypt;
import com.obribex.radioviet.utils.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void daoChannelListsActiveChannelsByCategoryOrderAndFavourite() {
		DAOChannel db = new DAOChannel(Host.app());
		db.open();
		assertNull(db.getLastUpdate());
		db.insertChannel(channel(1, 1, 2, 1, "20240105000000"));
		db.insertChannel(channel(2, 0, 2, 1, "20240103000000"));
		db.insertChannel(channel(3, 0, 1, 1, "20240101000000"));
		db.insertChannel(channel(4, 0, 0, 0, "20240109000000"));
		db.insertChannel(channel(5, 1, 1, 1, "20240102000000"));
		// When there are no favourites, the result is null rather than an empty list.
		assertNull(db.getChannelFavourite());

		// Inactive id 4 is skipped. The rest are sorted by category, then order: category 0 gives
		// 3 (order 1) and 2 (order 2), category 1 gives 5 (order 1) and 1 (order 2).
		assertEquals(Arrays.asList(3, 2, 5, 1), ids(db.getAllChannel()));
		assertEquals(Arrays.asList(5, 1), ids(db.getChannelByCategories(1)));
		// Count and last update still include inactive id 4, which holds the latest stamp.
		assertEquals(5, db.getChannelsCount());
		assertEquals("20240109000000", db.getLastUpdate());

		Channel favourite = db.getChannel(2);
		favourite.setFavourite(1);
		db.updateChannel(favourite);
		Channel fromServer = channel(2, 0, 2, 1, "20240110000000");
		fromServer.setName("renamed");
		// The server copy renames id 2 but does not clear the favourite set locally, so id 2 is
		// still listed as a favourite.
		db.updateChannelFromService(fromServer);
		assertEquals(Arrays.asList(2), ids(db.getChannelFavourite()));
		assertEquals("renamed", db.getChannel(2).getName());

		db.deleteChannel(favourite);
		assertFalse(db.checkChannel(2));
		// A missing id gives a Channel with id 0, not null.
		assertEquals(0, db.getChannel(2).getId());
		db.close();
	}

	@Test
	public void jsonParserKeepsDefaultsForMissingKeysAndStopsAtABadEntry() throws Exception {
		JSONParser parser = new JSONParser();
		List<Channel> channels = parser.getListChannel(new JSONArray(
				"[{\"id\":1,\"name\":\"VOV1\",\"categories\":1,\"order\":3},{\"id\":\"x\"},{\"id\":3}]"));
		// The non-numeric id of the second entry ends parsing, so the third entry is never read.
		// An absent key such as source keeps its default.
		assertEquals(1, channels.size());
		assertEquals("VOV1", channels.get(0).getName());
		assertEquals(1, channels.get(0).getCategoires());
		assertEquals(3, channels.get(0).getOrder());
		assertEquals("", channels.get(0).getSource());
		assertTrue(parser.getListChannel(null).isEmpty());
	}

	@Test
	public void decryptReadsTheServerEncodingAndGivesEmptyForBadInput() {
		Decrypt decrypt = new Decrypt();
		// trim drops any trailing zero padding, because String.trim removes every character up to
		// U+0020.
		assertEquals("http://radio.example/vov1.mp3",
				decrypt.decrypt("hwGGp1sSy1RKJ0CG13KSdssMlw5EpMHc8ehd1pNXT5c=").trim());
		assertEquals("", decrypt.decrypt(""));
		assertEquals("", decrypt.decrypt(null));
		assertEquals("", decrypt.decrypt("not base64 at all!"));
		assertEquals("", decrypt.decrypt("aGVsbG8="));
	}

	@Test
	public void timesAreFormattedAsTheClockAndPlayerShowThem() {
		// Seconds are padded to two digits, and hours appear only when nonzero: 3723000 ms is 1 h
		// 2 min 3 s, giving "1:02:03". 5400000 ms is 90 minutes, giving 1 hour with 30 minutes
		// left over. 50 percent of 200000 gives 100000.
		assertEquals("0:00", Utils.milliSecondsToTimer(0));
		assertEquals("1:05", Utils.milliSecondsToTimer(65000));
		assertEquals("1:02:03", Utils.milliSecondsToTimer(3723000));
		assertEquals(1, Utils.milliSecondsToHours(5400000));
		assertEquals(30, Utils.milliSecondsToMinutes(5400000));
		assertEquals(100000, Utils.progressToTimer(50, 200000));
	}

	@Test
	public void theDailyUpdateIsDueWhenNoneOrAnEarlierDayIsStored() {
		// With nothing stored the update is due; storing today makes it not due; an earlier stored
		// day makes it due again.
		assertTrue(Utils.checkUpdateInDay(Host.app()));
		Utils.storeSHARE_UPDATE(Host.app());
		assertFalse(Utils.checkUpdateInDay(Host.app()));
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putLong(Config.SHARE_UPDATE, 20000101).commit();
		assertTrue(Utils.checkUpdateInDay(Host.app()));
	}

	@Test
	public void anAbsentChannelIndexesAsTheFirst() {
		List<Channel> channels = Arrays.asList(channel(4, 0, 0, 1, ""), channel(9, 0, 1, 1, ""));
		// Only the id is matched: id 9 is found at index 1 despite its other fields. Absent id 7
		// gives 0, the same index as the first channel.
		assertEquals(1, Utils.getIndexChannel(channel(9, 1, 0, 0, ""), channels));
		assertEquals(0, Utils.getIndexChannel(channel(7, 1, 0, 0, ""), channels));
	}

	private static Channel channel(int id, int category, int order, int status, String lastupdate) {
		Channel channel = new Channel();
		channel.setId(id);
		channel.setName("channel " + id);
		channel.setCategoires(category);
		channel.setOrder(order);
		channel.setStatus(status);
		channel.setLastupdate(lastupdate);
		return channel;
	}

	private static List<Integer> ids(List<Channel> channels) {
		Integer[] ids = new Integer[channels.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = channels.get(i).getId();
		return Arrays.asList(ids);
	}
}
