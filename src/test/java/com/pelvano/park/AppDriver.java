package com.pelvano.park;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvano.park.ui.MainUI;
import com.pelvano.park.ui.RegisterUI;
import com.pelvano.park.utils.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import esb.rs.com.access_front.App;

import static org.junit.Assert.assertNotNull;

/**
 * Drives the app as a person would, for the tests: starts it from its launcher (through Launcher,
 * the host's part), taps, types and lets time pass while the stand-ins answer. The screen on top
 * is followed as the app opens new ones.
 */
public class AppDriver {

	public Activity top;

	/** Starts the app from its launcher and lets it reach the main screen (the guide is skipped as already seen). */
	public static AppDriver start() {
		App.reset();
		SharedPrefs.putBoolean(RuntimeEnvironment.getApplication(), "isfirst", false);
		AppDriver app = new AppDriver();
		app.top = Launcher.run(0);
		app.waitFor(MainUI.class);
		return app;
	}

	/** Lets the app run for the given time. */
	public AppDriver idle(long ms) {
		for (long t = 0; t < ms; t += 100) {
			top = Launcher.step(top);
		}
		return this;
	}

	/** Lets the app run until the given screen is on top (at most 10 s). */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> screen) {
		for (int i = 0; i < 100 && !screen.isInstance(top); i++) {
			top = Launcher.step(top);
		}
		if (!screen.isInstance(top)) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", on " + Launcher.describe(top));
		}
		return (T) top;
	}

	/** Lets the app run until the condition holds (at most 10 s). */
	public AppDriver until(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			top = Launcher.step(top);
		}
		return this;
	}

	/** Opens a screen as the app's own code would with this intent. */
	public AppDriver open(Intent intent) {
		top = Launcher.open(intent);
		return idle(300);
	}

	public View view(int id) {
		View v = top.findViewById(id);
		assertNotNull("no view " + top.getResources().getResourceEntryName(id) + " on " + top.getClass().getSimpleName(), v);
		return v;
	}

	public AppDriver click(int id) {
		view(id).performClick();
		return idle(300);
	}

	public AppDriver type(int id, String text) {
		((TextView) view(id)).setText(text);
		return this;
	}

	public String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Registers the phone number with the password through the app's register screen (the SMS code
	 * read from the server stand-in's log), which signs the new user in, and returns to the main screen.
	 */
	public AppDriver signIn(String phone, String password) {
		open(new Intent(top, RegisterUI.class));
		type(R.id.input_phone, phone).click(R.id.btn_code).until(() -> App.lastSmsCode(phone) != null);
		type(R.id.input_code, App.lastSmsCode(phone)).type(R.id.input_password, password).click(R.id.btn_register);
		waitFor(MainUI.class);
		return idle(500);
	}
}
