/*
 * Counts app launches and decides when to refresh the cached ad from the server and when to show
 * the ad dialog. loadAds raises the stored run count and, once it reaches COUNT - 2 and no
 * successful fetch is stamped for today, requests the ad list. checkShowAds runs after a
 * successful response or right away when no fetch is due. It opens AdDialog once the count reaches
 * COUNT and no dialog was shown today.
 */
package com.android.support.myads;

import android.app.Activity;
import android.util.Log;

import com.android.support.myads.object.AdDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsTask {
    private int countRun;
    private Activity activity;

    /**
     * With 5, fetching can start on the third launch and the dialog on the fifth. AdDialog resets
     * the count to 0, so the cycle starts again.
     */
    private int COUNT = 5;

    private AdsStore store;

    public AdsTask(Activity _ctx) {
        activity = _ctx;
    }

    public void loadAds(int idApp) {
        store = new AdsStore();
        countRun = store.getCountRun(activity) + 1;
        store.storeCountRun(activity, countRun);
        // Example: a stored count of 2 becomes 3, which meets 5 - 2, so a request is made if the
        // stored update day is before today.
        if (countRun >= COUNT - 2 && AdsUtil.checkUpdateInDay(activity)) {
            AdsApplication application = new AdsApplication();
            AdsApi service = application.getRetrofit().create(AdsApi.class);
            Call<List<AdsObj>> call = service.getMyAds(idApp);
            call.enqueue(new Callback<List<AdsObj>>() {
                @Override
                public void onResponse(Call<List<AdsObj>> call, Response<List<AdsObj>> response) {
                    Log.e("Retrofit code:", response.code() + " " + response.isSuccessful());
                    if (response.isSuccessful()) {
                        List<AdsObj> result = response.body();
                        if (result != null && !result.isEmpty()) {
                            // Only the first ad is cached. An empty or null body leaves the old
                            // cache and the day stamp as they were, so the next launch asks again.
                            store.storeCache(activity, result.get(0));
                            store.storeDayUpdate(activity);
                        }
                        checkShowAds();
                    }
                }

                @Override
                public void onFailure(Call<List<AdsObj>> call, Throwable t) {
                    // checkShowAds is not called here, so no dialog appears on a launch whose
                    // request failed.
                    Log.e("Retrofit code:", "call back fail");
                }
            });
        } else {
            checkShowAds();
        }
    }


    private void checkShowAds() {
        if (countRun >= COUNT) {
            // show at most once per day
            if (AdsUtil.checkShowInDay(activity)) {
                AdDialog adDialog = new AdDialog(activity);
                adDialog.show();
            }
        }
    }

}
