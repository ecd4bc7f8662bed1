/*
 * The constructor starts the work at once. With no network it reports failure straight away.
 * Otherwise it picks the lastupdate to ask from: Config.FirstLASTUPDATE on a first run or when
 * nothing is stored, else the value from DAOChannel. It shows a progress dialog only on a first
 * run, then enqueues an APIService.checkUpdate call. A successful answer with a body is saved and
 * reported through success(), and any other outcome goes through fail(). Both dismiss the dialog
 * first, then call back FirstRunActivity or MoreActivity and do nothing more for any other
 * activity.
 */
package com.obribex.radioviet.task;

import android.app.Activity;

import com.obribex.radioviet.FirstRunActivity;
import com.obribex.radioviet.MoreActivity;
import com.obribex.radioviet.config.Config;
import com.obribex.radioviet.dialog.MyProgressDialog;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.server.APIService;
import com.obribex.radioviet.sqlite.DAOChannel;
import com.obribex.radioviet.utils.Log;
import com.obribex.radioviet.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Downloads the channels changed on the server since the newest stored lastupdate (all of them on
 * a first run), stores them keeping the favourites, and tells the screen that started it.
 */
public class CheckUpdate {
	private static final String TAG = "CheckUpdate";
	private Activity activity;
	private boolean isFirstRun;
	private MyProgressDialog progressDialog;

	public CheckUpdate(Activity activity, boolean isFirstRun) {
		this.activity = activity;
		this.isFirstRun = isFirstRun;
		start();
	}

	private void start() {
		if (!Utils.haveNetworkConnection(activity)) {
			fail();
			return;
		}
		String lastUpdate = Config.FirstLASTUPDATE;
		if (!isFirstRun) {
			DAOChannel db = new DAOChannel(activity);
			db.open();
			String lastUpdateClient = db.getLastUpdate();
			db.close();
			// A null or empty stored value falls back to the start value, so a device with an
			// empty table still asks for every channel.
			if (lastUpdateClient != null && !lastUpdateClient.equals(""))
				lastUpdate = lastUpdateClient;
		} else {
			progressDialog = new MyProgressDialog(activity);
			progressDialog.show();
		}
		Retrofit retrofit = new Retrofit.Builder().baseUrl(Config.URL_SERVER)
				.addConverterFactory(GsonConverterFactory.create()).build();
		retrofit.create(APIService.class).checkUpdate(lastUpdate).enqueue(new Callback<List<Channel>>() {
			@Override
			public void onResponse(Call<List<Channel>> call, Response<List<Channel>> response) {
				// An answer with an error status or with no body counts as a failure, the same as
				// a network error in onFailure.
				if (response.isSuccessful() && response.body() != null) {
					save(response.body());
					success();
				} else {
					fail();
				}
			}

			@Override
			public void onFailure(Call<List<Channel>> call, Throwable t) {
				Log.e(TAG, "update fail: " + t.getMessage());
				fail();
			}
		});
	}

	/**
	 * New channels are inserted; known ones are updated without touching their favourite mark.
	 */
	private void save(List<Channel> channels) {
		DAOChannel db = new DAOChannel(activity);
		db.open();
		for (Channel channel : channels) {
			if (db.checkChannel(channel.getId()))
				db.updateChannelFromService(channel);
			else
				db.insertChannel(channel);
		}
		db.close();
	}

	private void success() {
		dismiss();
		if (activity instanceof FirstRunActivity) {
			((FirstRunActivity) activity).isFirstLoadSucess();
			return;
		}
		// Only screens other than FirstRunActivity store today's date here; Utils.checkUpdateInDay
		// compares that date with today.
		Utils.storeSHARE_UPDATE(activity);
		if (activity instanceof MoreActivity)
			((MoreActivity) activity).updateSucess();
	}

	private void fail() {
		dismiss();
		if (activity instanceof FirstRunActivity)
			((FirstRunActivity) activity).isFirstLoadFail();
		else if (activity instanceof MoreActivity)
			((MoreActivity) activity).updateFail();
	}

	private void dismiss() {
		// progressDialog stays null unless this was a first run, hence the null check.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
