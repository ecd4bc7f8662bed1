/*
 * Base activity that creates a progress dialog on create and reports whether any network is
 * connected or connecting.
 */
package com.obribex.radioviet;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.obribex.radioviet.dialog.MyProgressDialog;

public class StaticActivity extends Activity {
	public MyProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate so this dialog exists before they use it.
		progressDialog = new MyProgressDialog(this);
	}

	// Network
	public boolean haveNetworkConnection() {
		// If there is no active network, the chained call throws and the method returns false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean haveConnectedWifi = false;
		try {
			haveConnectedWifi = cm.getActiveNetworkInfo().isConnectedOrConnecting();
		} catch (Exception e) {
		}
		return haveConnectedWifi;

	}

}
