package com.pelvano.park.ui.micard;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.park.AppDriver;
import com.pelvano.park.Launcher;
import com.pelvano.park.R;
import com.pelvano.park.bean.User;
import com.pelvano.park.ui.MainUI;
import com.pelvano.park.ui.PayResultUI;
import com.pelvano.park.ui.PayUI;
import com.pelvano.park.ui.PickParkByKeywordUI;
import com.pelvano.park.ui.me.CarsManagerUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import esb.rs.com.access_front.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12: a month card picked, applied for, audited, paid, renewed; a refused application deleted. */
@RunWith(RobolectricTestRunner.class)
public class MonthCardTest {

	@Test
	public void applyPayAndRenewAMonthCard() {
		AppDriver app = AppDriver.start().signIn("13800000021", "abc123");
		app.addCar("粤BM0001");
		apply(app);
		// the parking card is ticked at first; with it unticked no type is chosen
		app.click(R.id.ll_miCard_temporary).click(R.id.ll_applyMiCard_FixationMiCard).untilToast(app.top.getString(R.string.unselect_mi_type));
		app.click(R.id.ll_miCard_fixation).click(R.id.ll_applyMiCard_FixationMiCard).waitFor(MiCardApply02UI.class);
		assertEquals(app.top.getString(R.string.fix_monthly_card), app.text(R.id.tv_card_type));
		assertEquals("13800000021", app.text(R.id.et_phone));
		assertEquals("粤BM0001", app.text(R.id.et_car_sn));

		// no name, then a plate that is not the user's: refused
		app.click(R.id.btn_submit).untilToast(app.top.getString(R.string.input_username_please));
		app.type(R.id.et_username, "张三").type(R.id.et_car_sn, "粤BX9999").click(R.id.btn_submit)
				.untilToast(app.top.getString(R.string.user_not_binging_this_car_yimi_cloud_error));
		app.type(R.id.et_car_sn, "粤BM0001").click(R.id.btn_submit).waitFor(MainUI.class);
		assertEquals("申请已提交，请等待审核", app.toast());
		app.until("the card in the tab", () -> Launcher.describe(app.top).contains("粤BM0001"));

		// the park's audit at the next heartbeat passes it and asks whether to pay now
		App.tick();
		app.until("the audit notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		app.clickInDialog(R.id.alert_dialog_ll_positive).waitFor(MiCardDetailUI.class);
		app.until("the card", () -> "审核成功，请尽快支付！".equals(shown(app, R.id.tv_timeout)));

		App.recharge(User.getLocalUser().uid, 200000000L, 1);
		app.click(R.id.btn_pushpin).waitFor(PayUI.class);
		app.until("a month's price", () -> "400".equals(app.text(R.id.fee_textView)));
		app.click(R.id.modify_time_linearlayout);
		app.choose(1);
		app.until("two months' price", () -> "800".equals(app.text(R.id.fee_textView)));
		app.click(R.id.confirm_pay_button).waitFor(PayResultUI.class);
		assertEquals("2个月", app.text(R.id.pay_result_value_time));
		app.click(R.id.btn_ok).waitFor(MainUI.class);
		app.until("the paid card", () -> Launcher.describe(app.top).contains("2个月"));

		// renewed by three months from its detail
		app.pick(R.id.micard_list, 1);
		app.waitFor(MiCardDetailUI.class);
		app.until("the renewal button", () -> "续费".equals(shown(app, R.id.btn_pushpin)));
		app.click(R.id.btn_pushpin).waitFor(PayUI.class);
		app.until("a month's price", () -> "400".equals(app.text(R.id.fee_textView)));
		app.click(R.id.modify_time_linearlayout);
		app.choose(2);
		app.until("three months' price", () -> "1200".equals(app.text(R.id.fee_textView)));
		assertEquals("3个月", app.text(R.id.plate_value_textView));
		app.click(R.id.confirm_pay_button).waitFor(PayResultUI.class);
		app.click(R.id.btn_ok).waitFor(MainUI.class);
		app.until("the renewed card", () -> Launcher.describe(app.top).contains("5个月"));
	}

	@Test
	public void aRefusedApplicationIsDeleted() {
		AppDriver app = AppDriver.start().signIn("13800000022", "abc123");
		app.addCar("粤BM0002");
		apply(app);
		app.click(R.id.ll_applyMiCard_FixationMiCard).waitFor(MiCardApply02UI.class);
		assertEquals(app.top.getString(R.string.fix_parking_card), app.text(R.id.tv_card_type));
		app.type(R.id.et_username, "李四").click(R.id.btn_submit).waitFor(MainUI.class);
		app.until("the card in the tab", () -> Launcher.describe(app.top).contains("粤BM0002"));

		// the car is deleted before the audit, which then refuses the card
		app.click(R.id.i).clickRow(R.id.car_layout).waitFor(CarsManagerUI.class);
		app.until("the car", () -> app.top.findViewById(R.id.trash) != null);
		app.top.findViewById(R.id.trash).performClick();
		app.untilToast("删除车辆成功");
		app.click(R.id.btn_back).waitFor(MainUI.class);
		App.tick();
		app.until("the audit notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		app.clickInDialog(R.id.alert_dialog_ll_positive);

		app.click(R.id.switch_jingling);
		pull(app, app.view(R.id.micard_list));
		app.idle(1000);
		app.pick(R.id.micard_list, 1);
		app.waitFor(MiCardDetailUI.class);
		assertEquals("审核未通过，请联系物业管理！", app.text(R.id.tv_timeout));
		assertEquals("删除", app.text(R.id.btn_pushpin));
		app.click(R.id.btn_pushpin).waitFor(MainUI.class);
		assertEquals("删除成功", app.toast());
		app.until("no card left", () -> !Launcher.describe(app.top).contains("粤BM0002"));
		assertFalse(Launcher.describe(app.top).contains("福田中心广场停车场"));
	}

	/** From the month card tab to the card type screen of the park found by keyword. */
	private static void apply(AppDriver app) {
		app.click(R.id.switch_jingling);
		withText(app.top.getWindow().getDecorView(), "申请").performClick();
		app.waitFor(MiCardApply01UI.class);
		app.click(R.id.ll_apply_select_park).waitFor(PickParkByKeywordUI.class);
		app.type(R.id.edit_title_search, "福田");
		app.until("the park", () -> Launcher.describe(app.top).contains("福田中心广场停车场"));
		app.pick(R.id.list_search_result, 0);
		app.waitFor(SelectCardTypeUI.class).onBackPressed();
		app.waitFor(PickParkByKeywordUI.class);
		app.idle(1500).pick(R.id.list_search_history, 0); // the picked park is kept
		app.waitFor(SelectCardTypeUI.class);
		assertTrue(app.text(R.id.tv_miCard_parkName).contains("福田中心广场停车场"));
	}

	/** The text of the view with this id, or null while the screen has not built it. */
	private static String shown(AppDriver app, int id) {
		TextView view = (TextView) app.top.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** The shown view with this text (the tabs' title bars share their ids). */
	private static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A finger pulls the list down from its top and lets go (pull to refresh). */
	private static void pull(AppDriver app, View list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 200; y <= 800; y += 100) {
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
			app.idle(100);
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
		app.idle(300);
	}
}
