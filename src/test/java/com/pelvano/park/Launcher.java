package com.pelvano.park;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.park.handler.HeartbeatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import httpstub.HttpStub;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here (the README's start command): only the host's part. Robolectric creates the
 * application from the manifest; this starts the HTTP stand-in (stubs/httpstub), creates the services that the app starts, launches the
 * manifest's launcher activity, lets the main looper run and opens each screen that the app starts,
 * then prints the screen it reached and its texts. -Dpark.run.seconds sets how long it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** The screens the app has opened, the top one first. */
	private static final Deque<ActivityController<? extends Activity>> SCREENS = new ArrayDeque<>();
	/** The request code each screen was started with for a result (absent: not for a result). */
	private static final Map<Activity, Integer> REQUEST_CODES = new HashMap<>();

	@Test
	public void start() {
		Activity screen = run(Long.getLong("park.run.seconds", 8));
		System.out.println(describe(screen));
	}

	/** Screens of other apps (no component: installer, browser ...) that the app started, the last one first. */
	public static final Deque<Intent> OUTSIDE = new ArrayDeque<>();

	/** The application whose process the app's static state belongs to. */
	private static Application processOf;

	/** Runs the app from its launcher for the given time and returns the screen on top. */
	public static Activity run(long seconds) {
		if (processOf != null && processOf != RuntimeEnvironment.getApplication()) {
			newProcess();
		}
		processOf = RuntimeEnvironment.getApplication();
		try {
			HttpStub.start();
		} catch (IOException e) {
			throw new IllegalStateException("the HTTP stand-in did not start", e);
		}
		SCREENS.clear();
		REQUEST_CODES.clear();
		OUTSIDE.clear();
		// the device's external storage (sdcard) is mounted, as on a phone
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the screen draws a frame every 16 ms, as at 60 Hz, when the clock gets there: a frame doesn't
		// move the clock itself, so an endless loading animation can't keep the looper busy for ever
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		ShadowChoreographer.setPaused(true);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity top = open(launch);
		for (long ms = 0; ms < seconds * 1000; ms += 100) {
			top = step(top);
		}
		return top;
	}

	/**
	 * Robolectric makes a new application for each test but keeps the classes, and with them the
	 * app's singletons from an earlier test. A new process starts without them: the message sender
	 * (its receiver on the old application), event and message dispatchers, heartbeat (the old one
	 * stopped), thread pools, the connection handle (the new service connects again) and the
	 * cached user, default car, main screen and last location.
	 */
	private static void newProcess() {
		try {
			HeartbeatManager.getInstance().stopSendHeartbeat();
			renew("com.pelvano.park.handler.NetHandlerHolder", "instance");
			renew("com.pelvano.park.eventbus.DispatcherHolder", "instance");
			renew("com.pelvano.park.handler.MessageDispatcherHolder", "instance");
			renew("com.pelvano.park.handler.HeartbeatManagerHolder", "instance");
			forget("com.pelvano.park.pool.PoolManager", "instance");
			forget("com.pelvano.park.handler.BroadNetHandler", "activeHandle");
			forget("com.pelvano.park.bean.User", "user");
			forget("com.pelvano.park.handler.msg.appbean.Vehicless", "vehicles");
			forget("com.pelvano.park.ui.MainUI", "instance");
			forget("com.pelvano.park.helper.LocationHelper", "instance");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void renew(String type, String field) throws ReflectiveOperationException {
		Field f = Class.forName(type).getDeclaredField(field);
		Constructor<?> make = f.getType().getDeclaredConstructor();
		make.setAccessible(true);
		f.setAccessible(true);
		f.set(null, make.newInstance());
	}

	private static void forget(String type, String field) throws ReflectiveOperationException {
		Field f = Class.forName(type).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Lets 100 ms pass on the main looper (and a little real time for background work). After each
	 * task it opens what was started and, as Android's back stack does, goes back to the screen below
	 * one that finished, handing it the result if it had started that one for a result: the screen
	 * below is back before replies to requests sent meanwhile arrive, as on a device.
	 */
	public static Activity step(Activity top) {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + 100;
		top = settle(top);
		for (Duration next; !(next = main.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end;) {
			main.runOneTask();
			top = settle(top);
		}
		main.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
		return settle(top);
	}

	/** Opens the screens and services that were started and goes back from screens that finished. */
	private static Activity settle(Activity top) {
		ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
		Intent service;
		while ((service = host.getNextStartedService()) != null) {
			startService(service);
		}
		Intent next;
		while ((next = host.getNextStartedActivity()) != null) {
			IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
			if (next.getComponent() == null) {
				OUTSIDE.push(next);
			} else {
				top = open(next);
				if (started != null && started.requestCode >= 0) {
					REQUEST_CODES.put(top, started.requestCode);
				}
			}
		}
		while (top.isFinishing() && SCREENS.size() > 1) {
			Activity done = SCREENS.pop().pause().stop().destroy().get();
			Integer requestCode = REQUEST_CODES.remove(done);
			ActivityController<? extends Activity> below = SCREENS.peek().restart();
			if (requestCode != null) {
				shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			top = below.resume().get();
		}
		return top;
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			System.out.println("service not in the build: " + intent.getComponent().getClassName());
		}
	}

	/** Opens the screen that the intent names on top of the others, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!SCREENS.isEmpty() && !SCREENS.peek().get().isFinishing()) {
				SCREENS.peek().pause().stop();
			}
			while (!SCREENS.isEmpty() && SCREENS.peek().get().isFinishing()) {
				// a screen that finished as it opened this one is gone, as on Android
				SCREENS.pop().pause().stop().destroy();
			}
			SCREENS.push(Robolectric.buildActivity(type, intent).setup());
			return SCREENS.peek().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("screen not in the build: " + intent.getComponent(), e);
		}
	}

	/** The screen's class and the texts that it shows. */
	public static String describe(Activity screen) {
		StringBuilder out = new StringBuilder("screen: ").append(screen.getClass().getName());
		texts(screen.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
