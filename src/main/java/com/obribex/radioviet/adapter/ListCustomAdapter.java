/*
 * Fills a menu list of icon and name rows and maps each row's position to an action: feedback
 * mail, rating, sharing, more apps or an update check. Positions past the fifth show an "in
 * development" toast. The rating and more-apps actions open the store only if some installed app
 * can handle the store URI; otherwise they show an error toast. The more-apps action runs only
 * when the hosting activity is the more-apps screen.
 */
package com.obribex.radioviet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obribex.radioviet.AboutActivity;
import com.obribex.radioviet.MoreActivity;
import com.obribex.radioviet.R;
import com.obribex.radioviet.models.Custom;
import com.obribex.radioviet.task.CheckUpdate;
import com.obribex.radioviet.utils.Utils;

import java.util.List;

public class ListCustomAdapter extends ArrayAdapter<Custom> {
	private int resource;
	private Activity activity;
	private LayoutInflater inflater = null;

	public ListCustomAdapter(Activity context, int textViewResourceId,
			List<Custom> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resource = textViewResourceId;
		activity = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// The holder is looked up from the view's tag when a recycled row is passed in, so the
		// child views are found only once per inflated row.
		ViewHolder holder;
		if (convertView == null) {
			v = inflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.image = (ImageView) v
					.findViewById(R.id.list_custom_item_img);
			holder.name = (TextView) v.findViewById(R.id.list_custom_item_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		Custom custom = getItem(position);
		holder.name.setText(custom.getName());
		holder.image.setImageDrawable(activity.getResources().getDrawable(
				custom.getResource()));

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// menu entries in list order: feedback, rate, share, more apps, update
				switch (position) {
				case 0:
					sendMail("support@radio-feedback.example");
					break;
				case 1:
					rateApp();
					break;
				case 2:
					share();
					break;
				case 3:
					showMoreApp();
					break;
				case 4:
					update();
					break;
				default:
					Toast.makeText(activity, R.string.app_developing,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

		});
		return v;
	}

	public void update() {
		// Passes false as the last argument, as the main screen's daily check does.
		new CheckUpdate(activity, false);
	}

	/**
	 * Kept but not called from any menu position.
	 */
	@SuppressWarnings("unused")
	private void startAbout() {
		Intent toAbout = new Intent(activity, AboutActivity.class);
		activity.startActivity(toAbout);
	}

	private void sendMail(String mailID) {
		try {
			// Without a network connection the tap does nothing; any exception while starting the
			// chooser is only printed.
			if (Utils.haveNetworkConnection(activity)) {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", mailID, null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,
						activity.getString(R.string.app_name));
				activity.startActivity(Intent.createChooser(emailIntent,
						activity.getString(R.string.mail_sending)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void share() {
		// The shared text is the store listing link built from this app's package name.
		String messageShare = "https://play.google.com/store/apps/details?id="
				+ activity.getApplicationContext().getPackageName();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, messageShare);
		activity.startActivity(Intent.createChooser(shareIntent, activity
				.getResources().getString(R.string.custom_share_title)));
	}

	private void rateApp() {
		Uri uri = Uri.parse("market://details?id="
				+ activity.getApplicationContext().getPackageName());
		Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Checks for a handler first, because starting an intent that no app can handle would
		// throw.
		if (activity.getPackageManager().queryIntentActivities(rateAppIntent, 0)
				.size() > 0) {
			activity.startActivity(rateAppIntent);
		} else {
			Toast.makeText(activity, R.string.app_rate_error, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	private void showMoreApp() {
		Uri uri = Uri.parse("market://search?q=pub:\"Sample+Publisher\"");
		Intent moreAppIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Runs only from MoreActivity, which shows its ad before the store search opens; from any
		// other activity the tap does nothing. As in rateApp, the search opens only if a store app
		// can handle the URI.
		if (activity instanceof MoreActivity) {
			((MoreActivity) activity).adsShowMoreApp();
			if (activity.getPackageManager().queryIntentActivities(moreAppIntent, 0)
					.size() > 0) {
				activity.startActivity(moreAppIntent);
			} else {
				Toast.makeText(activity, R.string.app_rate_error, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Holds the row's two child views so getView does not look them up again on reuse.
	 */
	public static class ViewHolder {
		ImageView image;
		TextView name;
	}
}
