package com.pelvano.park;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.ui.MainUI;
import com.pelvano.park.ui.RegisterUI;
import com.pelvano.park.utils.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import esb.rs.com.access_front.App;

import java.util.Collections;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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
		type(R.id.input_phone, phone).click(R.id.btn_code);
		type(R.id.input_code, App.lastSmsCode(phone)).type(R.id.input_password, password).click(R.id.btn_register);
		waitFor(MainUI.class);
		return idle(500);
	}

	/** Sends the request (body as JSON) as the screens do and lets the app run until its reply is posted (at most 5 s). */
	public EventExtra ask(int id, int dst, Object body) {
		final MsgParams p = MsgParams.getMsgParams(id, dst, JSON.toJSONString(body));
		final EventExtra[] reply = new EventExtra[1];
		DispatcherListener listener = (type, extra) -> {
			if (extra != null && extra.mySeq == p.mySeq)
				reply[0] = extra;
		};
		EventDispatcher.getInstance().register(EventType.em_handler, listener);
		MessageSender2.getInstance().reqMessage(p);
		for (int i = 0; i < 50 && reply[0] == null; i++)
			idle(100);
		EventDispatcher.getInstance().unregister(listener);
		assertNotNull("no reply to " + id, reply[0]);
		return reply[0];
	}

	/** The device puts the app in the background (its process no longer in front), as when the user leaves it. */
	public AppDriver toBackground() {
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(top.getPackageName(), Process.myPid(), null);
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
		return this;
	}
}
