package com.obribex.radioviet.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.obribex.radioviet.R;

/**
 * Loading dialog that the user can not cancel; the task that shows it dismisses it.
 */
public class MyProgressDialog extends ProgressDialog {
	public MyProgressDialog(Context context) {
		super(context);
		// The message comes from resources, so it follows the device language.
		setMessage(context.getString(R.string.loading));
		setCancelable(false);
	}
}
