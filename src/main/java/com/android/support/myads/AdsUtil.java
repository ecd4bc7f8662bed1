/*
 * Static checks for an active network and for whether today's fetch or dialog is still due. The
 * due checks compare today's yyyyMMdd number with the day stamps kept by AdsStore.
 */
package com.android.support.myads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AdsUtil {
    public static boolean haveNetworkConnection(Activity ctx) {
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getActiveNetworkInfo returns null when no network is active. The resulting exception
            // is caught and the method returns false.
            haveConnectedMobile = cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return haveConnectedMobile;
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean checkUpdateInDay(Activity ctx) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String result = df.format(c.getTime());
        long currentTime = Long.valueOf(result);
        AdsStore store = new AdsStore();
        // True when no stamp exists or the stamp is from an earlier day. A stamp equal to today
        // gives false, so a successful fetch blocks further fetches for the rest of that day.
        if (store.getDayUpdate(ctx) == 0 || currentTime - store.getDayUpdate(ctx) > 0)
            return true;
        else
            return false;
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean checkShowInDay(Activity ctx) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String result = df.format(c.getTime());
        long currentTime = Long.valueOf(result);
        AdsStore store = new AdsStore();
        // Same rule applied to the stamp AdDialog writes, limiting the dialog to one attempt per
        // day.
        if (store.getDayShowAds(ctx) == 0 || currentTime - store.getDayShowAds(ctx) > 0)
            return true;
        else
            return false;
    }
}
