// Part of the stand-in for the server "esb.rs.com.access_front.app": its state, kept in memory.
// Reference data (parks with fee strategies and card types, areas, car brands and series, top-up
// options, coupon rules) comes from parks.json beside this class; everything else is made by
// requests. Records use the app's own beans where they fit.
package esb.rs.com.access_front;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvano.park.handler.msg.appbean.Cards;
import com.pelvano.park.handler.msg.appbean.Coupon;
import com.pelvano.park.handler.msg.appbean.Fee_records;
import com.pelvano.park.handler.msg.appbean.FeeStrategy;
import com.pelvano.park.handler.msg.appbean.MonthCardTypes;
import com.pelvano.park.handler.msg.appbean.OrderParks;
import com.pelvano.park.handler.msg.appbean.Vehicless;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Db {

	static class Account {
		long uid;
		String phone;
		/** The password digest exactly as the app sends it. */
		String pwd;
		String sign;
		/** 1 on, 2 off: pay the exit fee from the wallet without asking. */
		int allowAutoPay = 2;
		long wallet;
		long createTime;
	}

	static class SmsCode {
		String code;
		long expires;
	}

	static class Car {
		long uid;
		Vehicless v;
	}

	static class Card {
		long uid;
		Cards c;
		/** Requested new end of a renewal, applied once it is paid. */
		long pendingDisable;
		/** End time for which the "about to expire" notice went out. */
		long expiringNoticeFor;
		long expiredNoticeFor;
	}

	static class Reservation {
		long uid;
		OrderParks o;
		boolean deleted;
		/** Requested new end of a paid reservation, applied once it is paid. */
		long pendingOut;
		boolean timeoutNoticeSent;
	}

	/** One stay of a vehicle in a park, from entry to exit. */
	static class Stay {
		long parkingId;
		long parkId;
		long uid;
		String sn;
		long in;
		/** 0 while the vehicle is in the park. */
		long out;
		int size = 1;
		/** 1 unlocked, 2 locked. */
		int lock = 1;
		long reserveId;
		long paid;
		long couponMoney;
		long paidAt;
		boolean deleted;
		List<Fee_records> fees = new ArrayList<Fee_records>();
	}

	/** A payment worked out by a fee request and settled by a wallet payment. */
	static class PayOrder {
		long payId;
		long uid;
		int payType;
		long recordId;
		long parkId;
		long money;
		long couponId;
		long couponMoney;
		long newEnable;
		long newDisable;
		long newOut;
		long until;
		/** The plate(s) paid for. */
		String sn;
		boolean paid;
	}

	static class Trade {
		long uid;
		long time;
		long money;
		/** 1 top-up, 2 payment. */
		int type;
		int payType;
		int state = 2;
		/** How it was paid, as the app shows it: 1 Alipay, 2 UnionPay, 3 WeChat, 20 the wallet. */
		int channel;
		long payId;
		String sn;
	}

	static class CouponItem {
		long uid;
		Coupon c;
		boolean used;
	}

	static class Note {
		long uid;
		long time;
		String kind;
		String text;
	}

	// reference data
	final List<JSONObject> parks = new ArrayList<JSONObject>();
	final JSONArray areas;
	final JSONArray brands;
	final JSONArray series;
	final JSONArray appConfig;
	final JSONArray couponRules;
	final int searchRadius;

	// state
	final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
	final Map<String, SmsCode> smsCodes = new LinkedHashMap<String, SmsCode>();
	final Map<String, Long> authKeys = new LinkedHashMap<String, Long>();
	final List<Car> cars = new ArrayList<Car>();
	final List<Card> cards = new ArrayList<Card>();
	final List<Reservation> reservations = new ArrayList<Reservation>();
	final List<Stay> stays = new ArrayList<Stay>();
	final Map<Long, PayOrder> orders = new LinkedHashMap<Long, PayOrder>();
	final List<Trade> trades = new ArrayList<Trade>();
	final List<CouponItem> coupons = new ArrayList<CouponItem>();
	final List<Note> notes = new ArrayList<Note>();
	final Random random = new Random(20150701L);
	String lastSmsPhone;
	String lastSmsCode;

	long nextUid = 10001;
	long nextVehicleId = 1;
	long nextCardId = 1;
	long nextRecordId = 1;
	long nextParkingId = 1;
	long nextPayId = 1;
	long nextCouponId = 1;

	Db() {
		JSONObject data = JSON.parseObject(read("parks.json"));
		for (Object p : data.getJSONArray("parks"))
			parks.add((JSONObject) p);
		areas = data.getJSONArray("areas");
		brands = data.getJSONArray("vehicle_brands");
		series = data.getJSONArray("series");
		appConfig = data.getJSONArray("app_config");
		couponRules = data.getJSONArray("coupon_rules");
		searchRadius = data.getIntValue("search_radius");
	}

	private static String read(String name) {
		try {
			InputStream in = Db.class.getResourceAsStream(name);
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			return text;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + name + " beside " + Db.class.getName(), e);
		}
	}

	JSONObject park(long parkId) {
		for (JSONObject p : parks)
			if (p.getLongValue("park_id") == parkId)
				return p;
		return null;
	}

	List<FeeStrategy> strategies(JSONObject park) {
		return park.getJSONArray("fee_strategy").toJavaList(FeeStrategy.class);
	}

	MonthCardTypes cardType(JSONObject park, long pctId, int kind) {
		for (MonthCardTypes t : park.getJSONArray("card_types").toJavaList(MonthCardTypes.class))
			if (pctId != 0 ? t.pct_id == pctId : t.kind == kind)
				return t;
		return null;
	}

	Car car(String sn) {
		for (Car c : cars)
			if (c.v.sn.equalsIgnoreCase(sn))
				return c;
		return null;
	}

	Card card(long cardId) {
		for (Card c : cards)
			if (c.c.id == cardId)
				return c;
		return null;
	}

	Reservation reservation(long recordId) {
		for (Reservation r : reservations)
			if (r.o.record_id == recordId && !r.deleted)
				return r;
		return null;
	}

	Stay stay(long parkingId) {
		for (Stay s : stays)
			if (s.parkingId == parkingId)
				return s;
		return null;
	}

	/** The stay of this vehicle that has not ended, in any park. */
	Stay openStay(String sn) {
		for (Stay s : stays)
			if (s.out == 0 && s.sn.equalsIgnoreCase(sn))
				return s;
		return null;
	}

	/** Spaces not taken by vehicles inside nor held by paid reservations not yet used. */
	int leftSpace(JSONObject park, long now) {
		long parkId = park.getLongValue("park_id");
		int taken = 0;
		for (Stay s : stays)
			if (s.parkId == parkId && s.out == 0)
				taken++;
		for (Reservation r : reservations)
			if (!r.deleted && r.o.park_id == parkId && r.o.pay_state == OrderParks.PAY_STATE_OK
					&& r.o.parking_state == 1 && r.o.out_time > now)
				taken++;
		return Math.max(0, park.getIntValue("space_count") - taken);
	}
}
