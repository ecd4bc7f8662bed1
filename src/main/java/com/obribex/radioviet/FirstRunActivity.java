/*
 * Decides where the app starts, using a flag in the default shared preferences. When the flag is
 * set, it runs CheckUpdate for a first load; otherwise it goes straight to RadioViet and finishes.
 * checkVersionDB runs first so that a missing or different stored data version forces the
 * first-run path. Two public methods handle the outcome: success clears the flag and opens
 * RadioViet, and failure reveals a reload button that starts the check again.
 */
package com.obribex.radioviet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obribex.radioviet.task.CheckUpdate;
import com.obribex.radioviet.utils.Utils;

import io.vov.vitamio.Vitamio;

public class FirstRunActivity extends Activity implements View.OnClickListener {

	SharedPreferences share;
	Button btnReload;
	TextView tvDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.activity_first_run);
		tvDes = (TextView) findViewById(R.id.txt);
		btnReload = (Button) findViewById(R.id.first_run_btn_reload);
		btnReload.setOnClickListener(this);

		share = PreferenceManager.getDefaultSharedPreferences(this);

		// This must run before FIRST_RUN_APP is read, because it may set that flag back to true.
		checkVersionDB();
		// check run
		boolean isFisrtRun = share.getBoolean("FIRST_RUN_APP", true);
		if (isFisrtRun) {
			new CheckUpdate(FirstRunActivity.this, true);
		} else {
			Intent intent = new Intent(FirstRunActivity.this, RadioViet.class);
			startActivity(intent);

			finish();
		}
	}

	public void isFirstLoadSucess() {
		// Once the flag is cleared, later launches skip the update check and open RadioViet
		// directly.
		share.edit().putBoolean("FIRST_RUN_APP", false).commit();
		Utils.storeSHARE_UPDATE(FirstRunActivity.this);
		Intent intent = new Intent(FirstRunActivity.this, RadioViet.class);
		startActivity(intent);
		finish();
	}

	public void isFirstLoadFail() {
		if (btnReload.getVisibility() == View.GONE) {
			btnReload.setVisibility(View.VISIBLE);
		}
		if (tvDes.getVisibility() == View.GONE) {
			tvDes.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Kiểm tra nâng cấp dữ liệu
	 */
	private void checkVersionDB() {
		// A stored 0 (the key was never set) and any value other than 1, such as 2, both reset
		// FIRST_RUN_APP to true and store 1. Only a stored 1 leaves the flag untouched.
		if (share.getInt("VERSION_DB", 0) == 0) {
			share.edit().putBoolean("FIRST_RUN_APP", true).commit();
			share.edit().putInt("VERSION_DB", 1).commit();
		} else if (share.getInt("VERSION_DB", 0) != 1) {
			share.edit().putBoolean("FIRST_RUN_APP", true).commit();
			share.edit().putInt("VERSION_DB", 1).commit();
		}
	}

	@Override
	public void onClick(View v) {
		new CheckUpdate(FirstRunActivity.this, true);
	}

}
