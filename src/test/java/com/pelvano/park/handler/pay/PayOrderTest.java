/*
 * Orders a payment through PayManager and checks the answer its callback gives. order() clears the
 * flag slot and starts the request with request code 1012. It waits until the callback sets the
 * flag, requires flag 0 and the same request code, and parses the message as JSON. The test sends
 * a correctly signed request, then a wrongly signed one, and finally reads the wallet balance.
 */
package com.pelvano.park.handler.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvano.park.AppDriver;
import com.pelvano.park.R;
import com.pelvano.park.bean.User;
import com.pelvano.park.ui.me.WalletUI;
import com.pelvano.park.utils.UserValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The unified pay order: UnifiedOrderTask to the pay order server (stand-in) and its answer to PayManager's callback. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

	/**
	 * The slots hold the flag, the request code and the message; the callback writes the flag last
	 * because the wait watches it.
	 */
	private final Object[] answer = new Object[3];

	private JSONObject order(AppDriver app, PayRequest request) {
		answer[0] = null;
		PayManager.getInstance().requestPay((flag, reqCode, msg) -> {
			answer[1] = reqCode;
			answer[2] = msg;
			answer[0] = flag;
		}, 1012, request, app.top);
		app.until("the pay order's answer", () -> answer[0] != null);
		assertEquals(0, answer[0]);
		assertEquals(1012, answer[1]);
		return JSON.parseObject((String) answer[2]);
	}

	@Test
	public void thePayOrderAnswerReachesTheCallerAndPaysNothing() {
		AppDriver app = AppDriver.start().signIn("13800000041", "abc12345");
		PayRequest request = new PayRequest();
		request.uid = String.valueOf(User.getLocalUser().uid);
		// The price 5000.0 comes back as an Alipay total_fee of 50.0, a factor of 100 between the
		// two.
		request.price = "5000.0";
		request.type = "2";
		request.timestamp = String.valueOf(System.currentTimeMillis());
		// The sign covers title, attach, price, type, uid and timestamp in this order, so every
		// field must be set before it is computed.
		request.sign = UserValidator.getMd5ByLower(request.title, request.attach, request.price, request.type, request.uid, request.timestamp);

		JSONObject alipay = order(app, request);
		assertEquals(1, alipay.getIntValue("status"));
		assertEquals(50.0, alipay.getJSONObject("data").getJSONObject("alipay").getDoubleValue("total_fee"), 0);
		assertTrue(alipay.getJSONObject("data").getJSONObject("alipay").getLongValue("out_trade_no") > 0);

		// a request whose sign does not match is refused
		request.sign = UserValidator.getMd5ByLower("x");
		assertEquals(0, order(app, request).getIntValue("status"));

		// opening an order pays nothing: the wallet is still empty
		app.click(R.id.i).clickRow(R.id.wallet_layout).waitFor(WalletUI.class);
		app.until("the balance", () -> !app.text(R.id.tv_total_money).isEmpty());
		assertEquals("0", app.text(R.id.tv_total_money));
	}
}
