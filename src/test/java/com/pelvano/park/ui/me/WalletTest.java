package com.pelvano.park.ui.me;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.pelvano.park.AppDriver;
import com.pelvano.park.Launcher;
import com.pelvano.park.R;
import com.pelvano.park.bean.User;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.ui.MainUI;
import com.pelvano.park.ui.ParkingDetailUI;
import com.pelvano.park.ui.PayResultUI;
import com.pelvano.park.ui.PayUI;
import com.pelvano.park.ui.TopUpOkUI;
import com.pelvano.park.view.SettingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import esb.rs.com.access_front.App;
import payment.PaymentStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 14 to 16: the wallet and its top-up, no-password pay, coupons, the payment records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@After
	public void unpaid() {
		PaymentStandIn.setPaid(false);
	}

	private static AppDriver wallet(String phone) {
		AppDriver app = AppDriver.start().signIn(phone, "abc12345");
		app.click(R.id.i).clickRow(R.id.wallet_layout).waitFor(WalletUI.class);
		app.until("the top-up amounts", () -> ((GridView) app.view(R.id.grid_top_up_money)).getChildCount() == 3);
		return app;
	}

	/** Tops up the amount in the row of the wallet's grid through Alipay, paid, and comes back to the wallet. */
	private static void topUp(AppDriver app, int row) {
		app.idle(500);
		PaymentStandIn.setPaid(true);
		app.pick(R.id.grid_top_up_money, row).clickInDialog(R.id.ll_ali_pay).waitFor(TopUpOkUI.class);
		PaymentStandIn.setPaid(false);
		app.click(R.id.activity_topup_money_ok_btn_ok).waitFor(WalletUI.class);
	}

	@Test
	public void topUpTheWalletAndTurnNoPasswordPayOnAndOff() {
		AppDriver app = wallet("13800000031");
		assertEquals("0", app.text(R.id.tv_total_money));
		assertTrue(Launcher.describe(app.top).contains("充值100.0元到账105.0元"));

		// UnionPay answers unpaid: nothing changes
		app.pick(R.id.grid_top_up_money, 0).clickInDialog(R.id.ll_union_pay).untilToast("支付失败");
		assertEquals("0", app.text(R.id.tv_total_money));

		// paid by Alipay: the done screen, then the balance with the option's gift
		PaymentStandIn.setPaid(true);
		app.pick(R.id.grid_top_up_money, 1).clickInDialog(R.id.ll_ali_pay).waitFor(TopUpOkUI.class);
		assertEquals("100.0元", app.text(R.id.activity_topup_money_ok_tv_money));
		assertEquals("13800000031", app.text(R.id.activity_topup_money_ok_ui_name));
		app.click(R.id.activity_topup_money_ok_btn_ok).waitFor(WalletUI.class);
		app.until("the new balance", () -> "105".equals(app.text(R.id.tv_total_money)));

		// no-password pay: turned on, it is on when the screen asks the server again; then off
		app.top.onBackPressed();
		app.waitFor(MainUI.class);
		app.clickRow(R.id.setting_layout).waitFor(SettingUI.class);
		app.clickRow(R.id.mv_wallet_nopwd_pay).waitFor(WalletNoPwdPayUI.class);
		app.idle(500);
		assertEquals(false, ((SettingView) app.view(R.id.view_pay_switch)).isChecked());
		app.clickRow(R.id.view_pay_switch).until("on", () -> ((SettingView) app.view(R.id.view_pay_switch)).isChecked());
		app.top.onBackPressed();
		app.waitFor(SettingUI.class);
		app.clickRow(R.id.mv_wallet_nopwd_pay).waitFor(WalletNoPwdPayUI.class);
		app.idle(500);
		assertEquals(true, ((SettingView) app.view(R.id.view_pay_switch)).isChecked());
		app.clickRow(R.id.view_pay_switch).until("off", () -> !((SettingView) app.view(R.id.view_pay_switch)).isChecked());
	}

	@Test
	public void couponsOfTheUser() {
		AppDriver app = AppDriver.start().signIn("13800000032", "abc12345");
		// sharing the app from About brings the recommend coupon of one park
		app.click(R.id.i).clickRow(R.id.setting_layout).waitFor(SettingUI.class);
		app.clickRow(R.id.mv_about).waitFor(AboutUI.class);
		app.click(R.id.weibo_button).choose(1).idle(500);
		app.top.onBackPressed();
		app.waitFor(SettingUI.class).onBackPressed();

		app.waitFor(MainUI.class);
		app.clickRow(R.id.coupon_layout).waitFor(CouponUI.class);
		app.until("both coupons", () -> Launcher.describe(app.top).contains("仅适用于福田中心广场停车场"));
		String coupons = Launcher.describe(app.top);
		assertTrue(coupons, coupons.contains("￥5") && coupons.contains("仅适用于所有停车场") && coupons.contains("￥3"));
		// opened from the me tab the list only shows them: a tap picks nothing
		app.pick(R.id.lv_listview, 1);
		assertEquals(CouponUI.class, app.top.getClass());
	}

	@Test
	public void paymentRecordsAndTheirDetail() {
		AppDriver app = wallet("13800000033");
		app.click(R.id.txt_bottom).waitFor(ConsumeRecordUI.class);
		app.until("no records yet", () -> Launcher.describe(app.top).contains("消费记录为空"));
		app.top.onBackPressed();
		app.waitFor(WalletUI.class);
		topUp(app, 0);

		// a reservation paid from the wallet
		app.addCar("粤B40001");
		Parks park = new Parks();
		park.park_id = 1002;
		app.open(new Intent(app.top, ParkingDetailUI.class).putExtra("PARK_KEY", park)).click(R.id.button_reserve).waitFor(PayUI.class);
		app.until("the fee", () -> "5".equals(app.text(R.id.fee_textView)));
		app.click(R.id.confirm_pay_button).waitFor(PayResultUI.class);

		app.open(new Intent(app.top, WalletUI.class)).click(R.id.txt_bottom).waitFor(ConsumeRecordUI.class);
		app.until("two records", () -> Launcher.describe(app.top).contains("预约缴费"));
		String records = Launcher.describe(app.top);
		assertTrue(records, records.contains("-5.00") && records.contains("充值") && records.contains("+50.00"));
		assertTrue(records, records.indexOf("预约缴费") < records.indexOf("+50.00"));
		app.pick(R.id.list, 1).waitFor(ConsumeRecordDetailUI.class);
		String detail = Launcher.describe(app.top);
		assertTrue(detail, detail.contains("预约缴费 (已完成)") && detail.contains("-5.00") && detail.contains("易米钱包支付") && detail.contains("粤B40001"));
		assertEquals("1", app.text(R.id.payidmearu));
	}

	@Test
	public void recordsLoadTenAtATimeAndMissNone() {
		AppDriver app = AppDriver.start().signIn("13800000034", "abc12345");
		// twelve paid top-ups, as the pay order server reports them
		for (int i = 1; i <= 12; i++) {
			App.recharge(User.getLocalUser().uid, i * 100000L, 1);
		}
		app.open(new Intent(app.top, ConsumeRecordUI.class));
		ListView list = (ListView) app.view(R.id.list);
		app.until("the first ten", () -> list.getAdapter().getCount() == 10 + 2);
		// "load more" at the foot of the list brings the other two
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		app.until("all twelve", () -> list.getAdapter().getCount() == 12 + 2);
	}
}
