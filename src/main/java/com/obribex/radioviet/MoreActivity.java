/*
 * Lists custom entries built by pairing a name array with an icon array from config.Custom, with a
 * banner ad below. The ad's container is shown when an ad loads and hidden on error. Going back
 * plays a slide animation, and updateSucess and updateFail show short toasts reporting an update
 * result.
 */
package com.obribex.radioviet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.obribex.radioviet.adapter.ListCustomAdapter;
import com.obribex.radioviet.models.Custom;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends Activity {

	private TextView tvTitle;
	private ListView list;
	private RelativeLayout mAdViewLayout;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		list = (ListView) findViewById(R.id.list);
		tvTitle = (TextView) findViewById(R.id.list_header_title);

		// The banner is created after setContentView so the adView container exists to receive it.
		mAdView = new AdView(this, getString(R.string.facebook_ads_id),
				AdSize.BANNER_HEIGHT_50);
		mAdViewLayout = (RelativeLayout) findViewById(R.id.adView);
		mAdViewLayout.addView(mAdView);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				mAdViewLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				mAdViewLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		mAdView.loadAd();

		setData();
	}

	public void setData() {

		tvTitle.setText(getResources().getString(R.string.title_custom));

		List<Custom> data = new ArrayList<Custom>();
		Custom custom = null;
		// The shorter of the two arrays sets the row count so both can be indexed in bounds. For
		// example, 5 icons and 4 names give 4 rows, and the fifth icon is dropped.
		int lengh = com.obribex.radioviet.config.Custom.icon.length > com.obribex.radioviet.config.Custom
				.name(this).length ? com.obribex.radioviet.config.Custom.name(this).length
				: com.obribex.radioviet.config.Custom.icon.length;
		for (int i = 0; i < lengh; i++) {
			// A new Custom is made for every row, because each list entry needs its own name and
			// icon object.
			custom = new Custom();
			custom.setName(com.obribex.radioviet.config.Custom.name(this)[i]);
			custom.setResource(com.obribex.radioviet.config.Custom.icon[i]);
			data.add(custom);
		}
		ListCustomAdapter adapter = new ListCustomAdapter(this,
				R.layout.list_custom_item, data);
		list.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This is called after super.onBackPressed so the slide animation applies to the
		// transition out of this finishing activity.
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	protected void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	public void updateSucess() {
		Toast.makeText(MoreActivity.this, getString(R.string.update_sucess),
				Toast.LENGTH_SHORT).show();
	}

	public void updateFail() {
		Toast.makeText(MoreActivity.this, getString(R.string.loading_error),
				Toast.LENGTH_SHORT).show();
	}

	public void adsShowMoreApp() {

	}
}
