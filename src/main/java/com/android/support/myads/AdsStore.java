/*
 * Persists the last fetched ad and three scheduling values in the app's private SharedPreferences
 * file, which is named after the package name. storeCache and getAds mirror each other key by key,
 * so a field added to one must be added to the other. Day stamps are stored as yyyyMMdd numbers,
 * so a later day is always a larger number and days compare with plain subtraction. The run
 * counter is raised by AdsTask and reset to 0 by AdDialog.
 */
package com.android.support.myads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AdsStore {
    /**
     * Keys for the cached ad fields, kept in the same preferences file as the scheduling values
     * below.
     */
    public static final String ID = "Ads_ID";
    public static final String NAME = "Ads_Name";
    public static final String LOCALE = "Ads_locale";
    public static final String HTML_DEFAULT = "Ads_html_default";
    public static final String HTML_LOCALE = "Ads_html_locale";
    public static final String PACKAGE_NAME = "Ads_package_name";
    public static final String COLOR = "Ads_color";
    public static final String STATUS = "Ads_Status";

    public static final String DAY_UPDATE = "day_update";
    public static final String COUNT_RUN = "count_run";
    /**
     * Holds the yyyyMMdd number of the last day AdDialog ran its show method.
     */
    public static final String DAY_SHOW_ADS = "dau_show_ads";


    protected void storeCache(Context ctx, AdsObj result) {
        // Each field gets its own edit and a blocking commit on the calling thread.
        SharedPreferences share = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        share.edit().putInt(ID, result.getId()).commit();
        share.edit().putString(LOCALE, result.getLocale()).commit();
        share.edit().putString(HTML_DEFAULT, result.getHtml_default()).commit();
        share.edit().putString(HTML_LOCALE, result.getHtml_locale()).commit();
        share.edit().putString(COLOR, result.getColor()).commit();
        share.edit().putString(PACKAGE_NAME, result.getPackage_name()).commit();
        share.edit().putString(NAME, result.getName()).commit();
        share.edit().putInt(STATUS, result.getStatus()).commit();
    }

    public AdsObj getAds(Context ctx) {
        // Missing keys fall back to the same defaults AdsObj starts with, so an empty store gives
        // id 0, which the views read as no ad.
        AdsObj ads = new AdsObj();
        SharedPreferences share = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        ads.setId(share.getInt(ID, 0));
        ads.setLocale(share.getString(LOCALE, ""));
        ads.setHtml_default(share.getString(HTML_DEFAULT, ""));
        ads.setHtml_locale(share.getString(HTML_LOCALE, ""));
        ads.setColor(share.getString(COLOR, ""));
        ads.setPackage_name(share.getString(PACKAGE_NAME, ""));
        ads.setName(share.getString(NAME, ""));
        ads.setStatus(share.getInt(STATUS, 0));
        return ads;
    }

    //region day update

    protected void storeDayUpdate(Activity ctx) {
        Calendar c = Calendar.getInstance();
        // Today in the default time zone becomes a number such as yyyyMMdd, so getDayUpdate
        // results can be compared by subtraction in AdsUtil.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String result = df.format(c.getTime());
        long currentTime = Long.valueOf(result);
        SharedPreferences share = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // Written only after a fetch that returned at least one ad.
        share.edit().putLong(DAY_UPDATE, currentTime).commit();
    }

    protected long getDayUpdate(Activity ctx) {
        SharedPreferences share = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        return share.getLong(DAY_UPDATE, 0);
    }


    //region Day show ads

    public void storeDayShowAds(Activity ctx) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String result = df.format(c.getTime());
        long currentTime = Long.valueOf(result);
        SharedPreferences share = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // AdDialog writes this before it checks whether the ad is usable.
        share.edit().putLong(DAY_SHOW_ADS, currentTime).commit();
    }

    protected long getDayShowAds(Activity ctx) {
        SharedPreferences share = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        return share.getLong(DAY_SHOW_ADS, 0);
    }

    //region save count run
    public void storeCountRun(Activity ctx, int count) {
        SharedPreferences share = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        share.edit().putInt(COUNT_RUN, count).commit();

    }

    protected int getCountRun(Activity ctx) {
        SharedPreferences share = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored, so AdsTask turns the first launch into a count of 1.
        return share.getInt(COUNT_RUN, 0);
    }
}
