/*
 * Shows an about screen whose description string resource is rendered as HTML, with a banner ad
 * underneath. The ad's container is made visible when an ad loads and hidden on error, and the ad
 * view is destroyed along with the activity.
 */
package com.obribex.radioviet;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class AboutActivity extends Activity {

	private RelativeLayout mAdViewLayout;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.about);
		TextView tvAbout = (TextView) findViewById(R.id.custom_about_des);
		tvAbout.setText(Html.fromHtml(getResources().getString(
				R.string.custom_about_des)));

		// The banner is built after setContentView so the adView layout already exists to host it.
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
	}

	@Override
	protected void onDestroy() {
		// mAdView is always created in onCreate, so it is non-null by the time the activity is
		// destroyed.
		mAdView.destroy();
		super.onDestroy();
	}
}
