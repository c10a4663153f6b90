package com.pelvano.park.ui.me;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvano.park.AppDriver;
import com.pelvano.park.Launcher;
import com.pelvano.park.R;
import com.pelvano.park.handler.msg.appbean.Vehicless;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 18: the user's cars, added with the plate keyboard and the province, letter, brand and series pickers, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

	@Test
	public void addTwoCarsAndDeleteOne() {
		AppDriver app = AppDriver.start().signIn("13800000011", "abc123");
		app.click(R.id.i).clickRow(R.id.car_layout).waitFor(CarsManagerUI.class);
		app.until("the empty list", () -> Launcher.describe(app.top).contains("暂无车辆"));

		app.click(R.id.txt_bottom).waitFor(AddCarUI.class);
		// the province comes from where the phone is (Guangdong), the letter starts at B
		app.until("the located province", () -> "粤".equals(app.text(R.id.province_text)));
		assertEquals("B", app.text(R.id.letter_text));
		app.click(R.id.add_car_button).untilToast("请选择车系");

		app.click(R.id.province_text).waitFor(AddCarSelect01.class);
		app.pick(R.id.plate_gridView, 0);
		app.waitFor(AddCarUI.class);
		app.click(R.id.letter_text).waitFor(AddCarSelect02.class);
		app.pick(R.id.plate_gridView, 0);
		app.waitFor(AddCarUI.class);
		assertEquals("京", app.text(R.id.province_text));
		assertEquals("A", app.text(R.id.letter_text));

		// the letter index jumps to the brands under F, whose series come from the server
		app.click(R.id.edit_check_name).waitFor(SelectCarByBrandUI.class);
		SelectCarByBrandUI select = (SelectCarByBrandUI) app.top;
		app.until("the brands", () -> select.brands.size() == 4);
		View blade = app.view(R.id.letterListView);
		touch(blade, blade.getHeight() * 6.5f / 27); // "#", "A" ... "F"
		assertEquals("F", ((TextView) app.popup()).getText().toString());
		app.pick(R.id.brandListView, select.brandAdapter.letterPositions.get("F"));
		assertEquals("丰田", select.selectedBrand.name);
		app.until("its series", () -> select.series.size() == 2);
		pick(app, select.seriesListView, 1);
		app.waitFor(AddCarUI.class);
		assertEquals("丰田-卡罗拉", app.text(R.id.brand_et));

		// the plate keyboard shows for the plate field and types capitals after shift
		TextView plate = (TextView) app.view(R.id.add_car_plate);
		plate.requestFocus();
		KeyboardView keyboard = (KeyboardView) app.view(R.id.keyboard_view);
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		for (int key : new int[] { Keyboard.KEYCODE_SHIFT, 'A', '1', '2', '3', '9', Keyboard.KEYCODE_DELETE, '4' }) {
			key(app, keyboard, key);
		}
		assertEquals("A1234", plate.getText().toString());
		app.click(R.id.add_car_button).waitFor(CarsManagerUI.class);
		assertEquals("添加成功！", app.toast());
		app.until("the first car", () -> Launcher.describe(app.top).contains("京AA1234"));
		assertTrue(Launcher.describe(app.top).contains("卡罗拉"));
		assertEquals("京AA1234", Vehicless.getLocalDefaultVehicles().sn);

		// the same plate again is refused; another one is added
		app.click(R.id.txt_bottom).waitFor(AddCarUI.class);
		app.click(R.id.edit_check_name).waitFor(SelectCarByBrandUI.class);
		SelectCarByBrandUI select2 = (SelectCarByBrandUI) app.top;
		app.until("the brands", () -> select2.brands.size() == 4);
		app.pick(R.id.brandListView, 1);
		app.until("its series", () -> select2.series.size() == 2);
		pick(app, select2.seriesListView, 0);
		app.waitFor(AddCarUI.class);
		app.until("the located province", () -> "粤".equals(app.text(R.id.province_text)));
		app.click(R.id.province_text).waitFor(AddCarSelect01.class);
		app.pick(R.id.plate_gridView, 0);
		app.waitFor(AddCarUI.class);
		app.type(R.id.add_car_plate, "a1234");
		app.click(R.id.letter_text).waitFor(AddCarSelect02.class);
		app.pick(R.id.plate_gridView, 0);
		app.waitFor(AddCarUI.class);
		app.click(R.id.add_car_button).untilToast("该车辆已被您绑定或已被其它用户绑定");
		app.type(R.id.add_car_plate, "C5678").click(R.id.add_car_button).waitFor(CarsManagerUI.class);
		app.until("both cars", () -> row(app, "京AC5678") != null && row(app, "京AA1234") != null);

		// tapping a car makes it the default one
		ListView list = (ListView) app.view(R.id.list);
		View second = row(app, "京AC5678");
		list.performItemClick(second, list.getPositionForView(second), 0);
		app.idle(300);
		assertEquals("京AC5678", Vehicless.getLocalDefaultVehicles().sn);
		assertTrue(((CheckBox) row(app, "京AC5678").findViewById(R.id.default_vehicle)).isChecked());
		assertFalse(((CheckBox) row(app, "京AA1234").findViewById(R.id.default_vehicle)).isChecked());

		// deleting the default car (its row swiped open to the delete button): the other one becomes the default
		row(app, "京AC5678").findViewById(R.id.trash).performClick();
		app.untilToast("删除车辆成功").until("one car", () -> row(app, "京AC5678") == null);
		assertTrue(((CheckBox) row(app, "京AA1234").findViewById(R.id.default_vehicle)).isChecked());
		assertEquals("京AA1234", Vehicless.getLocalDefaultVehicles().sn);
	}

	/** Where the located province is a city such as 北京市, the new car's plate starts with its prefix. */
	@Test
	public void aCarAddedInBeijingStartsWithItsPrefix() {
		System.setProperty("park.location.province", "北京市");
		try {
			AppDriver app = AppDriver.start().signIn("13800000013", "abc123");
			app.open(new Intent(app.top, AddCarUI.class));
			app.until("the located province", () -> "京".equals(app.text(R.id.province_text)));
		} finally {
			System.clearProperty("park.location.province");
		}
	}

	/** The list row that shows this plate, or null. */
	static View row(AppDriver app, String plate) {
		ListView list = (ListView) app.view(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView sn = (TextView) list.getChildAt(i).findViewById(R.id.sn_sub_tv);
			if (sn != null && plate.equals(sn.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the row at position of this list (the series list shares its id with the brand list). */
	static void pick(AppDriver app, AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		app.idle(300);
	}

	/** A finger on the view at this height, lifted again. */
	static void touch(View view, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
	}

	/** A tap on the key of the plate keyboard with this code. */
	static void key(AppDriver app, KeyboardView keyboard, int code) {
		for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
				float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
				long t = SystemClock.uptimeMillis();
				keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				app.idle(100);
				return;
			}
		}
		throw new AssertionError("no key " + code);
	}
}
