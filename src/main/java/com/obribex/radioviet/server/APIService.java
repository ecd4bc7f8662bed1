/*
 * Retrofit endpoint for channels: checkUpdate("X") requests the fixed path with "&lastupdate=X"
 * appended, relative to the base URL the Retrofit instance was built with.
 */
package com.obribex.radioviet.server;

import com.obribex.radioviet.models.Channel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIService {
	@GET("api_radio_viet.php?method=get&format=json&page=0&count=900")
	Call<List<Channel>> checkUpdate(@Query("lastupdate") String lastupdate);
}
