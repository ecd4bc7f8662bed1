/*
 * Fills a TextView supplied by the caller with the cached ad as HTML and opens the advertised
 * app's store page when the view is tapped. show reads the cache from AdsStore and makes the view
 * visible only when the ad has a positive id and status and a network is up. Any other case, or
 * any exception, hides the view. It never fetches, so it shows whatever AdsTask last cached.
 */
package com.android.support.myads.object;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.support.myads.AdsObj;
import com.android.support.myads.AdsStore;
import com.android.support.myads.AdsUtil;

import java.util.Locale;

public class AdBanner implements View.OnClickListener {
    private AdsObj ads;
    private Activity ctx;
    private TextView tvAds;

    public AdBanner(Activity _ctx, TextView _adBanner) {
        this.tvAds = _adBanner;
        this.ctx = _ctx;
    }

    public void show() {
        try {
            AdsStore store = new AdsStore();
            ads = store.getAds(ctx.getApplicationContext());
            if (ads.getId() > 0 && ads.getStatus() > 0 && AdsUtil.haveNetworkConnection(ctx)) {
                tvAds.setVisibility(View.VISIBLE);
                tvAds.requestFocus();
                String locale = Locale.getDefault().toString();
                // The localized HTML is used only when the default locale string, such as en_US,
                // equals the trimmed ad locale. Otherwise the default HTML is shown.
                if (locale.equals(ads.getLocale().trim()))
                    tvAds.setText(Html.fromHtml(ads.getHtml_locale()));
                else
                    tvAds.setText(Html.fromHtml(ads.getHtml_default()));
                if (!ads.getColor().trim().equals("")) {
                    // parseColor throws on a malformed value, and the catch below then hides the
                    // banner.
                    tvAds.setBackgroundColor(Color.parseColor(ads.getColor()));
                }
                tvAds.setOnClickListener(this);
            } else {
                tvAds.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvAds.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // ads is still null if show was never called, or if it threw before reading the cache.
        if (ads != null && ads.getId() > 0) {
            onClickAds(ads.getPackage_name());
        }
    }

    public void onClickAds(String appPackageName) {
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Prefer an installed app that handles market: links. When none exists, fall back to the
        // web store page.
        if (ctx.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
            ctx.startActivity(rateAppIntent);
        } else {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
