package com.pelvano.park.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.AppDriver;
import com.pelvano.park.Launcher;
import com.pelvano.park.R;
import com.pelvano.park.bean.User;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBApplyParkCardReq;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.ui.micard.Appoint02UI;
import com.pelvano.park.ui.order.OrderDetailUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import esb.rs.com.access_front.App;
import payment.PaymentStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

	@After
	public void unpaid() {
		PaymentStandIn.setPaid(false);
	}

	/** Opens the park's detail as the map's info window does and taps "reserve": the pay screen asks the fee. */
	static AppDriver reserveAt(AppDriver app, long parkId) {
		Parks park = new Parks();
		park.park_id = parkId;
		app.open(new Intent(app.top, ParkingDetailUI.class).putExtra("PARK_KEY", park)).idle(1000);
		app.click(R.id.button_reserve).waitFor(PayUI.class);
		return app;
	}

	@Test
	public void reservePayRenewAndSeeItInTheOrders() {
		AppDriver app = AppDriver.start().signIn("13800000011", "abc12345").addCar("粤B10001");
		// park 1002 charges every day alike: 5 yuan the first hour, 10 for two
		reserveAt(app, 1002).until("the fee", () -> !app.text(R.id.fee_textView).isEmpty());
		assertEquals("粤B10001", app.text(R.id.plate_value_textView));
		assertEquals("5", app.text(R.id.fee_textView));
		app.until("the countdown", () -> app.text(R.id.countdown_textView).startsWith("预约剩余时间："));

		// the wallet is empty: the app's own message; the third party answers unpaid
		app.click(R.id.confirm_pay_button).until("a message", () -> app.toast() != null);
		assertEquals(app.top.getString(R.string.wallet_deficiency_not_pay_yimi_cloud_error), app.toast());
		app.click(R.id.rl_pay_alipay).click(R.id.confirm_pay_button).untilToast("支付失败");
		assertEquals(PayUI.class, app.top.getClass());

		PaymentStandIn.setPaid(true);
		app.click(R.id.confirm_pay_button).waitFor(PayResultUI.class);
		assertTrue(Launcher.describe(app.top).contains("支付成功，预约中..."));
		app.click(R.id.btn_ok).waitFor(OrderDetailUI.class);
		app.until("the time left", () -> "剩余时间".equals(app.text(R.id.status_label)));
		assertEquals("粤B10001", app.text(R.id.vehicle_sn));
		assertEquals("1小时", app.text(R.id.park_time));

		// renew for one more hour: the fee is the difference, the order then lasts two hours
		app.click(R.id.action_btn).waitFor(PayUI.class);
		app.until("the fee of one more hour", () -> "5".equals(app.text(R.id.fee_textView)));
		app.click(R.id.rl_pay_alipay).click(R.id.confirm_pay_button).waitFor(PayResultUI.class);
		app.click(R.id.btn_ok).waitFor(OrderDetailUI.class);
		app.until("two hours", () -> "2小时".equals(app.text(R.id.park_time)));

		// renew for two more hours picked in the renewal: the order then lasts four hours
		app.click(R.id.action_btn).waitFor(PayUI.class);
		app.until("the fee of one more hour", () -> "5".equals(app.text(R.id.fee_textView)));
		app.click(R.id.select_car_number_linearLayout).choose(1).until("the fee of two more hours", () -> !"5".equals(app.text(R.id.fee_textView)));
		app.click(R.id.rl_pay_alipay).click(R.id.confirm_pay_button).waitFor(PayResultUI.class);
		assertTrue(Launcher.describe(app.top).contains("续费时长\n  2小时"));
		app.click(R.id.btn_ok).waitFor(OrderDetailUI.class);
		app.until("four hours", () -> "4小时".equals(app.text(R.id.park_time)));

		app.top.onBackPressed();
		app.waitFor(ParkingDetailUI.class).onBackPressed();
		app.waitFor(MainUI.class);
		((RadioGroup) app.view(R.id.tabGroup)).check(R.id.doc);
		app.until("the order in the list", () -> Launcher.describe(app.top).contains("粤B10001"));

		// the same plate again: the server refuses it and the app says so
		ShadowToast.reset();
		reserveAt(app, 1002).until("a message", () -> app.toast() != null);
		assertEquals("该车牌已经被预约", app.toast());
	}

	/** Opens the proxy reservation screen (as the park search's bottom button does), picks the card, types plate and phone. */
	static AppDriver reserveFor(AppDriver app, String plate, String phone) {
		app.open(new Intent(app.top, Appoint02UI.class));
		app.until("the card", () -> ((ViewGroup) app.view(R.id.cards_container)).getChildCount() == 1);
		((ViewGroup) app.view(R.id.cards_container)).getChildAt(0).performClick();
		return app.type(R.id.et_plate, plate).type(R.id.et_phone, phone);
	}

	@Test
	public void reserveForAnotherCarWithACard() {
		AppDriver app = AppDriver.start().signIn("13800000012", "abc12345").addCar("粤B20001");
		// an internal card of park 1001 as the card application sends it; the heartbeat's audit passes it
		Msg_MBApplyParkCardReq card = new Msg_MBApplyParkCardReq();
		card.user_id = User.getLocalUser().uid;
		card.park_id = 1001;
		card.card_type = 2;
		card.vehicle_sn_list = Collections.singletonList("粤B20001");
		MessageSender2.getInstance().reqMessage(MsgParams.getMsgParams(523, 80, JSON.toJSONString(card)));
		app.idle(500);
		App.tick();

		reserveFor(app, "粤B77777", "13900000009").until("the fee", () -> !"0".equals(app.text(R.id.tv_money)));
		assertTrue(Launcher.describe(app.top).contains("福田中心广场停车场"));
		app.until("the countdown", () -> app.text(R.id.tv_countdown).startsWith("请在1"));
		// (park 1001's fee depends on the day of the week) two hours cost more than one
		double oneHour = Double.parseDouble(app.text(R.id.tv_money));
		app.click(R.id.rl_week_count).choose(1).until("the fee of two hours", () -> Double.parseDouble(app.text(R.id.tv_money)) > oneHour);
		assertEquals("2", app.text(R.id.tv_select_park));
		PaymentStandIn.setPaid(true);
		app.click(R.id.rl_pay_alipay).click(R.id.btn_bottom_action).waitFor(PayResultUI.class);
		String result = Launcher.describe(app.top);
		assertTrue(result, result.contains("支付成功，代约中...") && result.contains("13900000009"));

		// a second one left unpaid: after 15 minutes it has timed out and cannot be paid
		reserveFor(app, "粤B88888", "13900000008").until("the fee", () -> !"0".equals(app.text(R.id.tv_money)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		app.idle(300).click(R.id.btn_bottom_action).untilToast("代约已超时！");
		assertEquals(Appoint02UI.class, app.top.getClass());
	}
}
