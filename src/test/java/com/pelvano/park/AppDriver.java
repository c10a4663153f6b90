package com.pelvano.park;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dtr.zbar.scan.CameraPreview;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq_vehicle;
import com.pelvano.park.ui.MainUI;
import com.pelvano.park.ui.RegisterUI;
import com.pelvano.park.ui.me.CarsManagerUI;
import com.pelvano.park.utils.SharedPrefs;
import com.pelvano.park.utils.ToastUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import esb.rs.com.access_front.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
		// a new process has shown no toast; ToastUtil's memory of them outlives a test
		ReflectionHelpers.<Map<?, ?>>getField(ToastUtil.getToastUtilInstance(), "lastShownTimes").clear();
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

	/** Lets the app run until the given screen is on top. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> screen) {
		until(screen.getSimpleName(), () -> screen.isInstance(top));
		return (T) top;
	}

	/** Lets the app run until the condition holds (the stand-ins answer on their own threads), at most 20 s of app time. */
	public AppDriver until(String what, BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			top = Launcher.step(top);
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue("expected " + what + ", on " + Launcher.describe(top) + "\n  toast: " + toast(), done.getAsBoolean());
		return this;
	}

	/** Lets the app run until this toast shows. */
	public AppDriver untilToast(String text) {
		return until("toast " + text, () -> text.equals(toast()));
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

	/** The content of the popup window shown last (e.g. a park's popup on the map), or null. */
	public View popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return w != null && w.isShowing() ? w.getContentView() : null;
	}

	/** Taps a row such as MeView, whose listener sits on its inner layout. */
	public AppDriver clickRow(int id) {
		((ViewGroup) view(id)).getChildAt(0).performClick();
		return idle(300);
	}

	/** Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog shown last. */
	public AppDriver clickDialog(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog on " + top.getClass().getSimpleName(), dialog);
		dialog.getButton(which).performClick();
		return idle(300);
	}

	/** The text of the toast shown last (a plain one or the app's own toast view), or null. */
	public String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View own = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_msg);
		return own != null ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Loads the page that the web view was sent to, as its engine would (Robolectric's WebView
	 * loads nothing): fetched from its URL, then its client told of the start and the finish.
	 * Returns the page.
	 */
	public String webPage(int id) {
		WebView web = (WebView) view(id);
		String url = shadowOf(web).getLastLoadedUrl();
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(url, e);
		}
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		idle(100);
		return page;
	}

	/**
	 * Registers the phone number with the password through the app's register screen (the SMS code
	 * read from the server stand-in's log), which signs the new user in, and returns to the main screen.
	 */
	public AppDriver signIn(String phone, String password) {
		open(new Intent(top, RegisterUI.class));
		type(R.id.input_phone, phone).click(R.id.btn_code).until("an SMS code", () -> App.lastSmsCode(phone) != null);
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
		until("the reply to " + id, () -> reply[0] != null);
		EventDispatcher.getInstance().unregister(listener);
		return reply[0];
	}

	/** The device puts the app in the background (its process no longer in front), as when the user leaves it. */
	public AppDriver toBackground() {
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(top.getPackageName(), Process.myPid(), null);
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
		return this;
	}

	/** Taps the row at position (as the list counts it, header included) of the list with this id. */
	public AppDriver pick(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) view(listId);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return idle(300);
	}

	/** Chooses the option at this index in the list dialog shown last. */
	public AppDriver choose(int index) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog on " + top.getClass().getSimpleName(), dialog);
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(index), index, index);
		return idle(300);
	}

	/** Taps the view with this id in the dialog shown last (a dialog with its own layout). */
	public AppDriver clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		return idle(300);
	}

	/**
	 * The device's part of a scan: the camera preview's surface is created and the camera hands the
	 * scan screen one frame that shows this text as a QR code inside the scan frame.
	 */
	public AppDriver scan(String text) throws ReflectiveOperationException, WriterException {
		CameraPreview preview = find(top.getWindow().getDecorView());
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera camera = camera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		View frame = view(R.id.capture_rel_scan);
		int side = Math.min(frame.getWidth(), frame.getHeight());
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// the app turns the landscape frame a quarter to the right before it decodes
		byte[] data = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				int row = x - frame.getTop(), col = size.height - 1 - y - frame.getLeft();
				boolean dark = row >= 0 && col >= 0 && row < side && col < side && code.get(col, row);
				data[x + y * size.width] = (byte) (dark ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(data);
		return idle(300);
	}

	/** The camera that the scan screen's preview shows. */
	public Camera camera() throws ReflectiveOperationException {
		Field field = CameraPreview.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(find(top.getWindow().getDecorView()));
	}

	private static CameraPreview find(View view) {
		if (view instanceof CameraPreview) {
			return (CameraPreview) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CameraPreview found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Adds a car to the signed-in user's account as the add-car screen sends it, then makes it the
	 * default car in the car list (its row tapped) and comes back.
	 */
	public AppDriver addCar(String plate) {
		Msg_MBSubmitVehicleReq req = new Msg_MBSubmitVehicleReq();
		req.user_id = User.getLocalUser().uid;
		Msg_MBSubmitVehicleReq_vehicle car = new Msg_MBSubmitVehicleReq_vehicle();
		car.op_flag = 1;
		car.sn = plate;
		car.size = 1;
		req.vehicles = Collections.singletonList(car);
		ask(521, 80, req);
		open(new Intent(top, CarsManagerUI.class)).until("the car " + plate, () -> Launcher.describe(top).contains(plate));
		pick(R.id.list, ((AdapterView<?>) view(R.id.list)).getCount() - 2);
		top.onBackPressed();
		return idle(300);
	}
}
