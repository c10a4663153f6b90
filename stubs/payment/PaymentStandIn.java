// Stand-in for the third-party payment SDKs that helper.PayManager hands payments to (Alipay, WeChat Pay, UnionPay): billing cannot be had here, so every payment answers unpaid; only a test's own setPaid(true) makes it answer paid.
// A paid order is reported to the pay order server (httpstub.HttpStub.paid), as the channel's payment notice would.
package payment;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import httpstub.HttpStub;

public final class PaymentStandIn {

	public enum Channel { ALIPAY, WEIXIN, UNIONPAY }

	private static final String TAG = "PaymentStandIn";

	private static volatile boolean paid = false;

	private PaymentStandIn() {
	}

	/** For tests only: the payments that follow answer paid (true) or unpaid (false). */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Takes one payment order on a channel; answers whether it was paid. */
	public static boolean pay(Channel channel, String order) {
		boolean result = paid;
		Log.i(TAG, channel + " order " + order + " -> " + (result ? "paid" : "unpaid"));
		if (result)
			HttpStub.paid(channel == Channel.ALIPAY ? field(order, "out_trade_no") : order);
		return result;
	}

	/** A field of an Alipay order string (key="value"&...). */
	private static String field(String order, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(order == null ? "" : order);
		return m.find() ? m.group(1) : null;
	}
}
