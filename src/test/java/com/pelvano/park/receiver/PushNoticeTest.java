package com.pelvano.park.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.pelvano.park.AppDriver;
import com.pelvano.park.R;
import com.pelvano.park.bean.User;
import com.pelvano.park.handler.msg.appbean.Msg_MBRecognitionReport;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq_vehicle;
import com.pelvano.park.ui.ChargeNotificationsUI;
import com.pelvano.park.ui.MainUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import esb.rs.com.access_front.App;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

	private static final String PLATE = "粤B12345";

	/**
	 * Job 22: the server's paid notice (547) comes through JPush; in front it opens the charge
	 * screen at once, in the background it is a notification that opens it. The second exit finds
	 * the wallet short, which the notice tells.
	 */
	@Test
	public void paidNoticeOpensTheChargeScreenOrBecomesANotification() {
		AppDriver app = AppDriver.start().signIn("13800000021", "abc123");
		long uid = User.getLocalUser().uid;
		Msg_MBSubmitVehicleReq_vehicle car = new Msg_MBSubmitVehicleReq_vehicle();
		car.sn = PLATE;
		car.op_flag = 1;
		Msg_MBSubmitVehicleReq cars = new Msg_MBSubmitVehicleReq();
		cars.user_id = uid;
		cars.vehicles = Collections.singletonList(car);
		app.ask(521, 80, cars);
		Map<String, Object> autoPay = new HashMap<String, Object>();
		autoPay.put("user_id", uid);
		autoPay.put("allow_auto_pay", 1);
		app.ask(739, 80, autoPay);
		App.recharge(uid, 1000000, 1);
		long t0 = 1797400800L; // 2026-12-16 14:00 in Beijing

		stay(app, uid, t0, t0 + 7200); // 2 h: 8 yuan from the wallet
		app.waitFor(ChargeNotificationsUI.class);
		assertEquals("福田中心广场停车场", app.text(R.id.charge_notifications_park_name));
		assertEquals("8", app.text(R.id.charge_notifications_money));
		assertEquals(PLATE, app.text(R.id.charge_notifications_vehicle_sn));
		app.click(R.id.tv_btn_cancle);
		app.waitFor(MainUI.class);

		// the device puts the app in the background
		app.toBackground();
		stay(app, uid, t0 + 8000, t0 + 8000 + 5 * 3600); // 17 yuan: the wallet is short
		app.waitFor(MainUI.class);
		NotificationManager nm = (NotificationManager) app.top.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("您通过钱包自动扣款支付失败", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		try {
			shown.get(0).contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		app.waitFor(ChargeNotificationsUI.class);
		assertEquals("17", app.text(R.id.charge_notifications_money));
	}

	/** The car enters the park at in and leaves at out, as the app reports a scanned gate. */
	private static void stay(AppDriver app, long uid, long in, long out) {
		Msg_MBRecognitionReport gate = new Msg_MBRecognitionReport();
		gate.user_id = uid;
		gate.vehicle_sn = PLATE;
		gate.park_id = 1001;
		gate.inout_type = 1;
		App.setNow(in);
		app.ask(537, 80, gate);
		gate.inout_type = 2;
		App.setNow(out);
		app.ask(537, 80, gate);
		app.idle(300);
	}
}
