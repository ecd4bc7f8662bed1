/*
 * Shows the cached ad as an alert dialog. OK opens the advertised app's store page, and Cancel
 * only closes the dialog. show first resets the run count to 0 and stamps today as the show day,
 * and only then checks for a positive id and status and a live network. Because of that order, a
 * call with no usable ad still counts as today's showing. AdsTask then waits for the next day and
 * for the count to climb back to its threshold.
 */
package com.android.support.myads.object;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.android.support.myads.AdsObj;
import com.android.support.myads.AdsStore;
import com.android.support.myads.AdsUtil;

import java.util.Locale;

public class AdDialog {
    private AdsObj ads;
    private Activity ctx;

    public AdDialog(Activity _ctx) {
        this.ctx = _ctx;
    }

    public void show() {
        try {
            AdsStore store = new AdsStore();
            ads = store.getAds(ctx);
            store.storeCountRun(ctx, 0);
            store.storeDayShowAds(ctx);
            if (ads.getId() > 0 && ads.getStatus() > 0 && AdsUtil.haveNetworkConnection(ctx)) {
                CharSequence msg;
                String locale = Locale.getDefault().toString();
                // The HTML choice follows the banner's rule: an exact match with the default
                // locale string picks the localized HTML.
                if (locale.equals(ads.getLocale().trim()))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        msg = Html.fromHtml(ads.getHtml_locale(), Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        msg = Html.fromHtml(ads.getHtml_locale());
                    }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    msg = Html.fromHtml(ads.getHtml_default(), Html.FROM_HTML_MODE_LEGACY);
                } else {
                    msg = Html.fromHtml(ads.getHtml_default());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(msg);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // ads is assigned before the dialog is built, so it is set whenever OK can
                        // be pressed.
                        onClickAds(ads.getPackage_name());
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
            // Exceptions are only logged. A failure here leaves no dialog, but the count reset and
            // the day stamp above may already be saved.
            e.printStackTrace();
        }
    }

    public void onClickAds(String appPackageName) {
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Use an installed app that handles market: links if one exists. Otherwise open the web
        // store page.
        if (ctx.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
            ctx.startActivity(rateAppIntent);
        } else {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
