package com.pelvano.park.ui;

import android.hardware.Camera;

import com.pelvano.park.AppDriver;
import com.pelvano.park.Launcher;
import com.pelvano.park.R;
import com.pelvano.park.ui.home.CaptureUI2;
import com.pelvano.park.ui.home.OutPay01UI;
import com.pelvano.park.ui.me.CouponUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import esb.rs.com.access_front.App;
import payment.PaymentStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExitPayTest {

	static final String ENTRY = "{\"park_id\":1001,\"inout_type\":1}";
	static final String EXIT = "{\"park_id\":1001,\"inout_type\":2}";

	@After
	public void unpaid() {
		PaymentStandIn.setPaid(false);
	}

	/** Scans a gate code with the default car from the home tab's scan button; the scanner closes once the server takes it. */
	static void scanAtGate(AppDriver app, String code) throws Exception {
		app.click(R.id.right_button).waitFor(CaptureUI2.class);
		app.scan(code).waitFor(MainUI.class);
	}

	@Test
	public void payTheFeeOnLeaving() throws Exception {
		// Wednesday 3 January 2024, 08:00 in Shenzhen: park 1001's weekday strategy
		long entry = 1704240000L;
		AppDriver app = AppDriver.start();
		App.setNow(entry);
		app.signIn("13800000021", "abc12345").addCar("粤B30001");
		// the flash button lights the torch, and a second tap puts it out
		app.click(R.id.right_button).waitFor(CaptureUI2.class);
		app.click(R.id.capture_flash_button);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, app.camera().getParameters().getFlashMode());
		app.click(R.id.capture_flash_button);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, app.camera().getParameters().getFlashMode());
		app.scan(ENTRY).waitFor(MainUI.class);
		assertEquals("扫码成功", app.toast());

		// two hours and a minute later: the fee from the park's weekday strategy is 11 yuan
		App.setNow(entry + 2 * 3600 + 60);
		app.click(R.id.ll_wechat_out_pay).waitFor(PayUI.class);
		app.until("the fee", () -> "11".equals(app.text(R.id.fee_textView)));
		assertEquals("粤B30001", app.text(R.id.plate_value_textView));

		// the new user's 5 yuan coupon takes 5 off
		app.click(R.id.coupon_linearLayout).waitFor(CouponUI.class);
		app.pick(R.id.lv_listview, 1).waitFor(PayUI.class);
		app.until("the fee less the coupon", () -> "6".equals(app.text(R.id.fee_textView)));
		assertEquals("5元优惠券", app.text(R.id.enter_time_value_textView));

		app.click(R.id.confirm_pay_button).untilToast(app.top.getString(R.string.wallet_deficiency_not_pay_yimi_cloud_error));
		app.click(R.id.rl_pay_wechat).click(R.id.confirm_pay_button).untilToast("支付失败");
		assertEquals(PayUI.class, app.top.getClass());
		PaymentStandIn.setPaid(true);
		app.click(R.id.rl_pay_union).click(R.id.confirm_pay_button).waitFor(PayResultUI.class);
		assertTrue(Launcher.describe(app.top).contains("支付成功，正在通知停车场..."));
		app.click(R.id.btn_ok).waitFor(MainUI.class);

		// paid within the park's grace time: the exit gate takes the code, the scanner closes
		scanAtGate(app, EXIT);
	}

	@Test
	public void severalCarsInParksAndCodesTheGateRefuses() throws Exception {
		AppDriver app = AppDriver.start().signIn("13800000022", "abc12345").addCar("粤B30002");
		long now = System.currentTimeMillis() / 1000;
		App.setNow(now);
		scanAtGate(app, ENTRY);
		app.addCar("粤B30003");
		App.setNow(now + 600);
		scanAtGate(app, ENTRY);

		// both cars are in: pay on exit lists them, the one that came in last first; a tap pays for that one
		app.click(R.id.ll_wechat_out_pay).waitFor(OutPay01UI.class);
		app.until("both cars", () -> Launcher.describe(app.top).contains("粤B30002"));
		String list = Launcher.describe(app.top);
		assertTrue(list, list.indexOf("粤B30003") < list.indexOf("粤B30002"));
		app.pick(R.id.out_payment_list, 1).waitFor(PayUI.class);
		assertEquals("粤B30002", app.text(R.id.plate_value_textView));
		app.top.onBackPressed();
		app.waitFor(OutPay01UI.class).onBackPressed();
		app.waitFor(MainUI.class);

		// a code that is no gate code, and leaving with the fee unpaid: the scanner stays open
		App.setNow(now + 3600);
		app.click(R.id.right_button).waitFor(CaptureUI2.class);
		app.scan("not a gate code").untilToast("二维码内容不正确");
		ShadowToast.reset();
		app.idle(1500).scan(EXIT).idle(1500);
		assertEquals(CaptureUI2.class, app.top.getClass());
		assertEquals(null, app.toast());
	}
}
