package com.pelvano.park;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq_vehicle;
import com.pelvano.park.ui.MainUI;
import com.pelvano.park.ui.RegisterUI;
import com.pelvano.park.ui.me.CarsManagerUI;
import com.pelvano.park.utils.SharedPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import esb.rs.com.access_front.App;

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

	/** Taps the row at position (as the list counts it, header included) of the list with this id. */
	public AppDriver pick(int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) view(listId);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return idle(300);
	}

	/** Chooses the option at this index in the list dialog on top. */
	public AppDriver choose(int index) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(index), index, index);
		return idle(300);
	}

	/** Taps the view with this id in the dialog on top. */
	public AppDriver clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		return idle(300);
	}

	/** The text of the latest toast, plain or in the app's own toast view; null when none was shown. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View own = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_msg);
		return own != null ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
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
		Field field = CameraPreview.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(preview);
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
		MessageSender2.getInstance().reqMessage(MsgParams.getMsgParams(521, 80, JSON.toJSONString(req)));
		idle(500).open(new Intent(top, CarsManagerUI.class)).until(() -> Launcher.describe(top).contains(plate));
		pick(R.id.list, ((AdapterView<?>) view(R.id.list)).getCount() - 2);
		top.onBackPressed();
		return idle(300);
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
