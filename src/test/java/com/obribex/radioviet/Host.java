package com.obribex.radioviet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.android.support.myads.AdsApplication;
import com.obribex.radioviet.clock.Clock;
import com.obribex.radioviet.config.Config;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.sqlite.DAOChannel;
import com.obribex.radioviet.utils.Decrypt;
import com.obribex.radioviet.view.PlayerView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.RadioServer;

/**
 * Does the host's part under Robolectric: starts the server replacement and points the app at it,
 * and opens the activities and services that the app asks for, as Android would. As a test rule it
 * stops the server after each test.
 */
public class Host extends ExternalResource {
	public RadioServer server;
	public Activity activity;
	public ActivityController<? extends Activity> controller;
	public final Map<Class<?>, Service> services = new HashMap<>();

	public Host() {
		// Each test is a new process for the app: its static state starts as it would.
		PlayerService.isRun = PlayerService.isPlaying = PlayerService.isPreparing = false;
		PlayerService.isRunMedia = -1;
		PlayerView.channel = null;
		RadioViet.viewDisplay = RadioViet.VIEWPLAYER;
		Clock.isFinish = false;
		try {
			// One server per test; it is stopped in after().
			server = new RadioServer(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Both static base URLs point at this test's server; they must be set before any screen
		// builds its Retrofit.
		Config.URL_SERVER = server.url();
		AdsApplication.BASE_URL = server.url();
	}

	@Override
	protected void after() {
		// This also runs when a test fails, so the next test does not meet an old server.
		server.stop();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds; answers from the network come on other threads. */
	public static boolean waitFor(BooleanSupplier condition) {
		// At most 500 rounds of 20 ms, about 10 s, before giving up with false.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as not met.
				return false;
			}
		}
		return false;
	}

	/** Opens each activity and service started so far, and stops the services asked to stop. */
	public Activity run() {
		ShadowApplication shadow = shadowOf(app());
		boolean busy = true;
		// Repeats until a pass finds nothing started or stopped, since each activity or service it
		// opens may start more.
		while (busy) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			Intent intent = shadow.getNextStartedActivity();
			// Intents without a component, such as implicit ones, are taken off the queue but not
			// opened.
			if (intent != null && intent.getComponent() != null) {
				controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
				activity = controller.get();
				busy = true;
			}
			intent = shadow.getNextStartedService();
			if (intent != null) {
				Service service = services.get(serviceClass(intent));
				// A running service only gets another onStartCommand, as on Android; the map holds
				// one instance per class.
				if (service == null) {
					service = Robolectric.buildService(serviceClass(intent), intent).create().get();
					services.put(service.getClass(), service);
				}
				// Every start is given startId 1.
				service.onStartCommand(intent, 0, 1);
				busy = true;
			}
			intent = shadow.getNextStoppedService();
			if (intent != null) {
				Service service = services.remove(serviceClass(intent));
				// Stopping a service that was never opened does nothing.
				if (service != null)
					service.onDestroy();
				busy = true;
			}
		}
		return activity;
	}

	public <T extends Activity> T open(Class<T> cls) {
		// The opened activity becomes current before run(), which may replace it with one it
		// starts; the return value is still the opened one.
		ActivityController<T> opened = Robolectric.buildActivity(cls).setup();
		controller = opened;
		activity = opened.get();
		run();
		return opened.get();
	}

	/** The first run from the launcher screen; returns the main screen that it opens. */
	public RadioViet start() {
		FirstRunActivity first = open(FirstRunActivity.class);
		// Waits until another activity is current, that is until the first run has finished
		// loading.
		waitFor(() -> run() != first);
		return (RadioViet) activity;
	}

	/** Lets the framework player play the stream of every stored channel. */
	public static void playable() {
		for (Channel channel : channels())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new Decrypt().decrypt(channel.getSource()).trim()),
					new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	public static List<Channel> channels() {
		DAOChannel db = new DAOChannel(app());
		db.open();
		List<Channel> channels = db.getAllChannel();
		db.close();
		return channels;
	}

	public PlayerService player() {
		return (PlayerService) services.get(PlayerService.class);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		return (Class<? extends Activity>) load(intent);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(Intent intent) {
		return (Class<? extends Service>) load(intent);
	}

	private static Class<?> load(Intent intent) {
		try {
			// The component's class must be on the test classpath; otherwise the test fails here.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
