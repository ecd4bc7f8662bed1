/*
 * Retrofit endpoint that fetches the JSON list of ads for one numeric app id.
 */
package com.android.support.myads;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdsApi {
    @GET("api_my_ads.php?method=get&format=json")
    Call<List<AdsObj>> getMyAds(@Query("id_app") int idApp);
}
