package com.obribex.radioviet.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;

import com.android.support.myads.AdsUtil;
import com.obribex.radioviet.R;
import com.obribex.radioviet.config.Config;
import com.obribex.radioviet.models.Channel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class Utils {
	/**
	 * randomBackground picks one of these three with equal chance.
	 */
	private static final int[] backgrounds = new int[] { R.drawable.bg_player_1,
			R.drawable.bg_player_2, R.drawable.bg_player_3 };

	// Network, read by the ad library's AdsUtil
	public static boolean haveNetworkConnection(Activity activity) {
		return AdsUtil.haveNetworkConnection(activity);
	}

	public static void showDialog(Activity activity, String title, String message) {
		// The null listener means OK only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Today as a yyyyMMdd number, e.g. 20240315.
	 */
	private static long today() {
		// Device time zone; as a number yyyyMMdd keeps date order, so < compares days: 20240229 <
		// 20240301.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		return Long.valueOf(df.format(Calendar.getInstance().getTime()));
	}

	public static void storeSHARE_UPDATE(Context ctx) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putLong(Config.SHARE_UPDATE, today()).commit();
	}

	/**
	 * True when no update day is stored or the stored one is before today.
	 */
	public static boolean checkUpdateInDay(Context ctx) {
		long dayUpdate = PreferenceManager.getDefaultSharedPreferences(ctx).getLong(Config.SHARE_UPDATE, 0);
		// 0 is the default when nothing is stored. A stored day later than today, as after setting
		// the clock back, gives false.
		return dayUpdate == 0 || dayUpdate < today();
	}

	/**
	 * Position of the channel with the same id in the list, 0 when it is not there.
	 */
	public static int getIndexChannel(Channel channel, List<Channel> listChannel) {
		for (int i = 0; i < listChannel.size(); i++) {
			if (listChannel.get(i).getId() == channel.getId())
				return i;
		}
		// A missing channel also gives 0, so callers can not tell it from the first position.
		return 0;
	}

	/**
	 * "m:ss", or "h:mm:ss" from one hour on.
	 */
	public static String milliSecondsToTimer(long milliseconds) {
		int hours = milliSecondsToHours(milliseconds);
		int minutes = milliSecondsToMinutes(milliseconds);
		// Seconds within the minute. For example 3725000 ms is 1 h, 2 min, 5 s and shows as
		// "1:02:05".
		int seconds = (int) (milliseconds % (1000 * 60) / 1000);
		if (hours > 0)
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		return String.format("%d:%02d", minutes, seconds);
	}

	public static int milliSecondsToHours(long milliseconds) {
		return (int) (milliseconds / (1000 * 60 * 60));
	}

	/**
	 * Minutes within the hour.
	 */
	public static int milliSecondsToMinutes(long milliseconds) {
		return (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
	}

	/**
	 * Position in ms for a progress in percent of the total duration.
	 */
	public static int progressToTimer(int progress, int totalDuration) {
		// Widened to long so progress times duration does not overflow int: 50 percent of 600000
		// ms gives 300000.
		return (int) ((long) progress * totalDuration / 100);
	}

	public static int randomBackground() {
		return backgrounds[new Random().nextInt(backgrounds.length)];
	}
}
