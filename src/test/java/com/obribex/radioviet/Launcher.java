package com.obribex.radioviet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher would, with Robolectric as the host: FirstRunActivity loads the
 * channels from the server replacement, then the screen it ends on prints its visible texts.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		// Built by hand rather than as a rule, so the server is stopped at the end.
		Host host = new Host();
		host.start();
		System.out.println("== " + host.activity.getClass().getSimpleName());
		// Prints the text of each shown view in tree order.
		print(host.activity.getWindow().getDecorView());
		host.server.stop();
	}

	private static void print(View view) {
		// A hidden view is skipped with all its children.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
