// Stand-in for the third-party payment SDKs that helper.PayManager hands payments to (Alipay, WeChat Pay, UnionPay): billing cannot be had here, so every payment answers unpaid; only a test's own setPaid(true) makes it answer paid.
package payment;

import android.util.Log;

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
		return result;
	}
}
