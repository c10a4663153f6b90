// Stand-in for the app's server "esb.rs.com.access_front.app", reached through the em runtime
// (em.EmLauncher loads this class as the bundle of that service name). It answers every request id
// the app sends (handler/msg/ID.java) with a reply of id + 1 that carries the request's seq, status 0
// or an error code that handler/ErrorMessages knows, and a JSON body shaped like handler/msg/appbean.
// All answers are computed from the request and the state in Db; fees from the park's fee strategy
// (Fees). Pushes: the offline push (id 3) travels over em; card audit (577), card expiry (581),
// paid notice (547), locked-vehicle exit (579) and reservation timeout (583) go out through the
// JPush stand-in (JPushInterface.deliver). SMS delivery is a device: the code is only logged.
// Static members for tests: reset, setNow, lastSmsCode, tick, gate; recharge is the top-up notice that
// the pay-order stand-in gives once a top-up is paid.
package esb.rs.com.access_front;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pelvano.park.handler.msg.appbean.Cards;
import com.pelvano.park.handler.msg.appbean.Coupon;
import com.pelvano.park.handler.msg.appbean.FeeStrategy;
import com.pelvano.park.handler.msg.appbean.Fee_parking_record;
import com.pelvano.park.handler.msg.appbean.Fee_records;
import com.pelvano.park.handler.msg.appbean.MonthCardTypes;
import com.pelvano.park.handler.msg.appbean.Msg_AccNormalLogRsp;
import com.pelvano.park.handler.msg.appbean.Msg_BMAPPFeeReq;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetVehicleLockRecordRsp;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetWalletRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBAPPFeeRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBApplyParkCardReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBDelParkingRecordReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkCardReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkListReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkingRecordReqq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetReserveRecordReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetTradeRecordReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBLockVehicleReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBRecognitionReport;
import com.pelvano.park.handler.msg.appbean.Msg_MBRenewParkCardReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitReserveReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitVehicleReq_vehicle;
import com.pelvano.park.handler.msg.appbean.Msg_PhoneCodeReq;
import com.pelvano.park.handler.msg.appbean.OrderParks;
import com.pelvano.park.handler.msg.appbean.ParkingRecords;
import com.pelvano.park.handler.msg.appbean.ParkingRecordss;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.handler.msg.appbean.Series;
import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.handler.msg.push.JpushContentMsg_BMParkCardApplyAuditNotify;
import com.pelvano.park.handler.msg.push.JpushContentMsg_Msg_BMParkCardExpireNotify;
import com.pelvano.park.handler.msg.push.JpushContentMsg_Msg_BMParkPaidNotify;
import com.pelvano.park.handler.msg.push.JpushContentMsg_Msg_BMReserveParkingNotify;
import com.pelvano.park.handler.msg.push.JpushContentMsg_Msg_BMVehicleIllegalOutNotify;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import em.EmComponent;
import em.EmHandle;
import em.EmJMessage;
import em.EmPeerError;

public class App extends EmComponent {
	public static final String RS_NAME = "esb.rs.com.access_front.app";
	private static final String TAG = "AccessFront";
	private static final long MONTH = 2592000L;
	/** The pay channel of wallet payments in trade records. */
	private static final int WALLET = 20;

	private static Db db = new Db();
	private static long fixedNow;
	/** Connection -> uid that went online on it. */
	private static final Map<EmHandle, Long> online = new LinkedHashMap<EmHandle, Long>();

	/** A request that cannot be done: the reply carries code as its status. */
	private static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String reason) {
			super(reason);
			this.code = code;
		}
	}

	public App() {
		super("access_front", "");
	}

	@Override
	protected void DoActive(boolean reason) {
		RegisterRs(RS_NAME);
	}

	@Override
	protected void DoAcceptRs(EmPeerError error, EmHandle handle) {
		Log.i(TAG, "client connected: " + handle.GetPeerUrl(false));
	}

	@Override
	protected void DoCloseNotify(EmPeerError error, EmHandle handle) {
		synchronized (App.class) {
			online.remove(handle);
		}
	}

	@Override
	protected void DoRecvJMessage(EmJMessage req, EmHandle handle) {
		synchronized (App.class) {
			handle(req, handle);
		}
	}

	// ---------------------------------------------------------------- for tests and stand-ins

	/** Forgets every account, car, card, reservation, stay, payment and session. */
	public static synchronized void reset() {
		db = new Db();
		online.clear();
		fixedNow = 0;
	}

	/** Server time in seconds; 0 goes back to the clock. */
	public static synchronized void setNow(long epochSec) {
		fixedNow = epochSec;
	}

	/** The last SMS code sent to this phone, or null. */
	public static synchronized String lastSmsCode(String phone) {
		return phone != null && phone.equals(db.lastSmsPhone) ? db.lastSmsCode : null;
	}

	/** Runs what each user's heartbeat runs: card audits, card expiry and reservation notices. */
	public static synchronized void tick() {
		for (Long uid : new ArrayList<Long>(db.accounts.keySet()))
			tick(uid);
	}

	/**
	 * A gate's reading of the plate at the park, as the app reports a scanned gate code (537):
	 * inoutType 1 entry, 2 exit; the stay is its owner's. Fails as the report would.
	 */
	public static synchronized void gate(long parkId, String sn, int inoutType) {
		Db.Car car = db.car(sn);
		Msg_MBRecognitionReport r = new Msg_MBRecognitionReport();
		r.user_id = car == null ? 0 : car.uid;
		r.park_id = parkId;
		r.vehicle_sn = sn;
		r.inout_type = inoutType;
		recognition(r);
	}

	/**
	 * A paid top-up (payChannel as the app shows it: 1 Alipay, 2 UnionPay, 3 WeChat): money plus the
	 * gift the top-up options give for it goes to the wallet.
	 */
	public static synchronized boolean recharge(long uid, long money, int payChannel) {
		Db.Account a = db.accounts.get(uid);
		if (a == null || money <= 0)
			return false;
		long gift = 0;
		for (Object o : db.appConfig) {
			JSONObject cfg = (JSONObject) o;
			if (cfg.getIntValue("type") != 1)
				continue;
			for (Object r : cfg.getJSONArray("data"))
				if (((JSONObject) r).getLongValue("recharge") == money)
					gift = ((JSONObject) r).getLongValue("gift_money");
		}
		a.wallet += money + gift;
		trade(uid, 1, payChannel, money + gift).channel = payChannel;
		return true;
	}

	// ---------------------------------------------------------------- protocol

	private static long now() {
		return fixedNow != 0 ? fixedNow : System.currentTimeMillis() / 1000;
	}

	private static String json(Object o) {
		return JSON.toJSONString(o, SerializerFeature.IgnoreNonFieldGetter,
				SerializerFeature.DisableCircularReferenceDetect);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static void fail(int code, String reason) {
		throw new Fail(code, reason);
	}

	private void handle(EmJMessage req, EmHandle h) {
		int id = req.GetMessageID();
		int dst = req.GetDstID();
		String body = req.GetJsonStr();
		Log.d(TAG, String.format("recv [0x%04X] %s", id, body));
		Object result;
		int status = 0;
		String reason = null;
		try {
			JSONObject o = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
			if (o == null)
				o = new JSONObject();
			result = dispatch(id, o, h);
			if (result == null)
				return; // confirmations get no reply
		} catch (Fail f) {
			result = null;
			status = f.code;
			reason = f.getMessage();
		} catch (JSONException e) {
			result = null;
			status = dst == 16 ? 1048677 : 5242888;
			reason = "bad json: " + e.getMessage();
		} catch (RuntimeException e) {
			Log.e(TAG, String.format("[0x%04X] failed", id), e);
			result = null;
			status = dst == 16 ? 1048576 : 5242880;
			reason = e.toString();
		}
		EmJMessage rsp = new EmJMessage(id + 1, dst, status);
		rsp.SetReqMsg(req);
		rsp.SetJsonStr(result == null ? "" : json(result));
		if (reason != null) {
			rsp.AddTlv(1, reason.getBytes(StandardCharsets.UTF_8));
			Log.w(TAG, String.format("[0x%04X] error 0x%08X: %s", id, status, reason));
		}
		h.AsynSendJMessage(rsp);
	}

	private Object dispatch(int id, JSONObject o, EmHandle h) {
		switch (id) {
		case 0x0001: return onlineOrOffline(o, h);
		case 0x0004: return null; // offline push confirmed
		case 0x0005: return heartbeat(o, h);
		case 0x000B: return register(o);
		case 0x000D: return login(o);
		case 0x00A3: return changePassword(o);
		case 0x00A5: return checkResetCode(o);
		case 0x00A7: return resetPassword(o);
		case 0x0295: return smsCode(o);
		case 0x0201: return map("areas", db.areas, "vehicle_brands", db.brands);
		case 0x0203: return series(o.getIntValue("vbrand_id"));
		case 0x0207: return map("vehicles", vehicles(user(o.getLongValue("user_id")).uid));
		case 0x0209: return submitVehicles(o.toJavaObject(Msg_MBSubmitVehicleReq.class));
		case 0x020B: return applyCard(o.toJavaObject(Msg_MBApplyParkCardReq.class));
		case 0x020D: return getCards(o.toJavaObject(Msg_MBGetParkCardReq.class));
		case 0x020F: return renewCard(o.toJavaObject(Msg_MBRenewParkCardReq.class));
		case 0x0211: return parkList(o.toJavaObject(Msg_MBGetParkListReq.class));
		case 0x0213: return parkInfo(o.getLongValue("park_id"));
		case 0x0215: return reserveRecords(o.toJavaObject(Msg_MBGetReserveRecordReq.class));
		case 0x0217: return submitReserve(o.toJavaObject(Msg_MBSubmitReserveReq.class));
		case 0x0219: return recognition(o.toJavaObject(Msg_MBRecognitionReport.class));
		case 0x021B: return lockRecords(user(o.getLongValue("user_id")).uid);
		case 0x021D: return lock(o.toJavaObject(Msg_MBLockVehicleReq.class));
		case 0x021F: return fee(o.toJavaObject(Msg_BMAPPFeeReq.class));
		case 0x0221: return walletPay(o.getLongValue("user_id"), o.getLongValue("pay_id"));
		case 0x0224: return note(0, "paid notice closed", o.toJSONString()); // confirmation, no reply
		case 0x0225: return wallet(user(o.getLongValue("user_id")));
		case 0x0227: return map("coupons", coupons(user(o.getLongValue("user_id")).uid, false));
		case 0x0229: return trades(o.toJavaObject(Msg_MBGetTradeRecordReq.class));
		case 0x022F: return parkingRecords(o.toJavaObject(Msg_MBGetParkingRecordReqq.class));
		case 0x0231: return deleteParkingRecords(o.toJavaObject(Msg_MBDelParkingRecordReq.class));
		case 0x0233: return recommended(o);
		case 0x0235: return comment(o);
		case 0x02E1: return deleteCard(o.getLongValue("user_id"), o.getLongValue("card_id"));
		case 0x02E3: return autoPay(o.getLongValue("user_id"), o.getIntValue("allow_auto_pay"));
		case 0x02E5: return map("config", db.appConfig);
		default:
			fail(id < 0x0200 ? 1048676 : 5242887, String.format("unknown request 0x%04X", id));
			return null;
		}
	}

	// ---------------------------------------------------------------- online, accounts, SMS

	private Object onlineOrOffline(JSONObject o, EmHandle h) {
		long uid = o.getLongValue("uid");
		int state = o.getIntValue("state");
		if (!db.accounts.containsKey(uid))
			fail(1048776, "no account " + uid);
		if (state == 2) {
			kickOthers(uid, h, 1, "您的账号已在其他设备登录");
			online.put(h, uid);
			tick(uid);
		} else if (Long.valueOf(uid).equals(online.get(h))) {
			online.remove(h);
		}
		return map("uid", uid, "state", state, "time", now());
	}

	private Object heartbeat(JSONObject o, EmHandle h) {
		long uid = o.getLongValue("uid");
		if (!Long.valueOf(uid).equals(online.get(h)))
			fail(5242891, "uid " + uid + " is not online on this connection");
		tick(uid);
		return map("uid", uid, "time", now());
	}

	/** Offline push (id 3, over em) to every other connection where uid is online. */
	private static void kickOthers(long uid, EmHandle keep, int type, String msg) {
		for (Iterator<Map.Entry<EmHandle, Long>> it = online.entrySet().iterator(); it.hasNext();) {
			Map.Entry<EmHandle, Long> e = it.next();
			if (e.getValue() != uid || e.getKey() == keep)
				continue;
			it.remove();
			EmJMessage push = new EmJMessage(0x0003, 96, 0);
			push.SetJsonStr(json(map("uid", uid, "state", 1, "type", type, "time", now(), "msg", msg)));
			push.AllocSeq();
			e.getKey().AsynSendJMessage(push);
			Log.i(TAG, "offline push to uid " + uid + ": " + msg);
		}
	}

	private static Db.Account byPhone(String phone) {
		for (Db.Account a : db.accounts.values())
			if (a.phone.equals(phone))
				return a;
		return null;
	}

	private static Db.Account user(long uid) {
		Db.Account a = db.accounts.get(uid);
		if (a == null)
			fail(5242902, "no user " + uid);
		return a;
	}

	private static void checkPhone(String phone) {
		if (phone == null || !phone.matches("1\\d{10}"))
			fail(1048680, "bad phone " + phone);
	}

	private static String token() {
		return Long.toHexString(db.random.nextLong()) + Long.toHexString(db.random.nextLong());
	}

	private Object smsCode(JSONObject o) {
		Msg_PhoneCodeReq req = o.toJavaObject(Msg_PhoneCodeReq.class);
		String phone = req.funt == 2 ? req.acc : req.phone;
		checkPhone(phone);
		if (req.funt == 1 && byPhone(phone) != null)
			fail(1048779, "phone registered");
		else if (req.funt == 2 && byPhone(phone) == null)
			fail(1048776, "no account for " + phone);
		else if (req.funt != 1 && req.funt != 2)
			fail(1048784, "funt " + req.funt);
		Db.SmsCode sc = new Db.SmsCode();
		sc.code = String.format("%04d", db.random.nextInt(10000)); // helper/SmsReceiver reads 4-character codes
		int life = req.life > 0 ? req.life : 1200;
		sc.expires = now() + life;
		db.smsCodes.put(req.funt + ":" + phone, sc);
		db.lastSmsPhone = phone;
		db.lastSmsCode = sc.code;
		Log.i("SmsGateway", "SMS to " + phone + ": 【示例应用】您的验证码是" + sc.code + "，" + life / 60 + "分钟内有效");
		return map("phone", phone, "funt", req.funt, "life", life);
	}

	private static void useCode(int funt, String phone, String code) {
		Db.SmsCode sc = db.smsCodes.get(funt + ":" + phone);
		if (sc == null || !sc.code.equals(code))
			fail(1048783, "code does not match");
		if (now() > sc.expires)
			fail(1048878, "code expired");
		db.smsCodes.remove(funt + ":" + phone);
	}

	private Object register(JSONObject o) {
		String phone = o.getString("phone");
		checkPhone(phone);
		if (byPhone(phone) != null)
			fail(1048779, "phone registered");
		String pwd = o.getString("pwd");
		if (pwd == null || pwd.isEmpty())
			fail(1048784, "no password");
		useCode(1, phone, o.getString("vcd"));
		Db.Account a = new Db.Account();
		a.uid = db.nextUid++;
		a.phone = phone;
		a.pwd = pwd;
		a.createTime = now();
		db.accounts.put(a.uid, a);
		grant("register", a.uid);
		return map("uid", a.uid, "acc", phone, "phone", phone);
	}

	private Object login(JSONObject o) {
		Db.Account a = byPhone(o.getString("acc"));
		if (a == null)
			fail(1048776, "no account " + o.getString("acc"));
		if (!a.pwd.equals(o.getString("pwd")))
			fail(1048777, "wrong password");
		a.sign = token();
		Msg_AccNormalLogRsp r = new Msg_AccNormalLogRsp();
		r.acc = a.phone;
		r.sign = a.sign;
		r.uid = (int) a.uid;
		r.email = "";
		r.phone = a.phone;
		r.nick = a.phone;
		r.url = "";
		return r;
	}

	private Object changePassword(JSONObject o) {
		Db.Account a = db.accounts.get(o.getLongValue("uid"));
		if (a == null)
			fail(1048776, "no account " + o.getLongValue("uid"));
		if (!a.pwd.equals(o.getString("old_pwd")))
			fail(1048777, "wrong password");
		String pwd = o.getString("new_pwd");
		if (pwd == null || pwd.isEmpty())
			fail(1048784, "no password");
		a.pwd = pwd;
		return map("uid", a.uid);
	}

	private Object checkResetCode(JSONObject o) {
		Db.Account a = byPhone(o.getString("acc"));
		if (a == null)
			fail(1048776, "no account " + o.getString("acc"));
		useCode(2, a.phone, o.getString("vcd"));
		String key = token();
		db.authKeys.put(key, a.uid);
		return map("auth_key", key);
	}

	private Object resetPassword(JSONObject o) {
		Long uid = db.authKeys.remove(o.getString("auth_key"));
		String pwd = o.getString("new_pwd");
		if (uid == null || pwd == null || pwd.isEmpty())
			fail(1048784, "bad auth key or password");
		db.accounts.get(uid).pwd = pwd;
		kickOthers(uid, null, 2, "您的密码已重置，请重新登录");
		return map("uid", uid);
	}

	// ---------------------------------------------------------------- cars

	private Object series(int brandId) {
		List<Series> list = new ArrayList<Series>();
		for (Object s : db.series)
			if (((JSONObject) s).getIntValue("vbrand_id") == brandId)
				list.add(((JSONObject) s).toJavaObject(Series.class));
		return map("series", list);
	}

	private static JSONObject serie(int serieId) {
		for (Object s : db.series)
			if (((JSONObject) s).getIntValue("serie_id") == serieId)
				return (JSONObject) s;
		return null;
	}

	private static List<Vehicless> vehicles(long uid) {
		List<Vehicless> list = new ArrayList<Vehicless>();
		for (Db.Car c : db.cars)
			if (c.uid == uid)
				list.add(c.v);
		return list;
	}

	private static Db.Car ownCar(long uid, long vehicleId, String sn) {
		for (Db.Car c : db.cars)
			if (c.uid == uid && (c.v.vehicle_id == vehicleId || sn != null && c.v.sn.equalsIgnoreCase(sn)))
				return c;
		fail(5242901, "not the user's vehicle: " + sn);
		return null;
	}

	private static void setVehicle(Vehicless v, Msg_MBSubmitVehicleReq_vehicle in) {
		v.frame_sn = in.frame_sn;
		v.engine_sn = in.engine_sn;
		v.serie_id = in.series_id;
		v.spec_id = in.spec_id;
		v.spec_name = ""; // no specs (model years) in the reference data
		v.year = in.year;
		v.price = in.price;
		v.height = in.height;
		v.size = in.size > 0 ? in.size : 1;
		v.buy_time = in.buy_time;
		v.note = in.note;
		JSONObject s = serie(in.series_id);
		v.serie_name = s != null ? s.getString("name") : "";
		v.serie_img_url = s != null ? s.getString("img_url") : "";
		v.update_time = now();
	}

	private Object submitVehicles(Msg_MBSubmitVehicleReq req) {
		long uid = user(req.user_id).uid;
		List<Object> done = new ArrayList<Object>();
		if (req.vehicles == null || req.vehicles.isEmpty())
			fail(5242902, "no vehicles");
		for (Msg_MBSubmitVehicleReq_vehicle in : req.vehicles) {
			Db.Car c;
			switch (in.op_flag) {
			case 1:
				String sn = in.sn == null ? "" : in.sn.trim().toUpperCase();
				if (sn.length() < 3)
					fail(5242902, "bad plate " + in.sn);
				if (db.car(sn) != null)
					fail(5242907, "plate bound already: " + sn);
				c = new Db.Car();
				c.uid = uid;
				c.v = new Vehicless();
				c.v.vehicle_id = db.nextVehicleId++;
				c.v.sn = sn;
				c.v.state = 1;
				c.v.create_time = now();
				setVehicle(c.v, in);
				db.cars.add(c);
				break;
			case 2:
				c = ownCar(uid, in.vehicle_id, null);
				setVehicle(c.v, in);
				break;
			case 3:
				c = ownCar(uid, in.vehicle_id, in.sn);
				db.cars.remove(c);
				break;
			default:
				fail(5242902, "op_flag " + in.op_flag);
				return null;
			}
			done.add(map("vehicle_id", c.v.vehicle_id, "sn", c.v.sn, "op_flag", in.op_flag));
		}
		return map("vehicles", done);
	}

	private Object lockRecords(long uid) {
		List<Msg_BMGetVehicleLockRecordRsp> list = new ArrayList<Msg_BMGetVehicleLockRecordRsp>();
		for (Db.Stay s : db.stays) {
			if (s.out != 0 || s.uid != uid)
				continue;
			Msg_BMGetVehicleLockRecordRsp r = new Msg_BMGetVehicleLockRecordRsp();
			r.park_id = s.parkId;
			r.park_name = db.park(s.parkId).getString("name");
			r.record_id = s.parkingId;
			r.vehicle_sn = s.sn;
			r.is_lock = s.lock;
			r.in_time = s.in;
			list.add(r);
		}
		return map("lock_record", list);
	}

	private Object lock(Msg_MBLockVehicleReq req) {
		long uid = user(req.user_id).uid;
		if (req.is_lock != Msg_MBLockVehicleReq.LOCK && req.is_lock != Msg_MBLockVehicleReq.UNLOCK)
			fail(5242902, "is_lock " + req.is_lock);
		Db.Car c = ownCar(uid, -1, req.vehicle_sn);
		Db.Stay s = db.openStay(c.v.sn);
		if (s == null)
			fail(5242935, c.v.sn + " is in no park");
		s.lock = req.is_lock;
		return map("vehicle_sn", s.sn, "is_lock", s.lock, "record_id", s.parkingId);
	}

	// ---------------------------------------------------------------- parks

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	private Object parkList(final Msg_MBGetParkListReq req) {
		final boolean located = req.latitude != 0 || req.longitude != 0;
		String kw = req.keyword == null ? "" : req.keyword.trim().toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : db.parks) {
			if (req.opt == 3) {
				if (!kw.isEmpty() && !p.getString("name").toLowerCase().contains(kw)
						&& !p.getString("address").toLowerCase().contains(kw))
					continue;
			} else if (located && distance(req.latitude, req.longitude, p.getDoubleValue("latitude"),
					p.getDoubleValue("longitude")) > db.searchRadius) {
				continue;
			}
			found.add(p);
		}
		if (located)
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(
							distance(req.latitude, req.longitude, a.getDoubleValue("latitude"), a.getDoubleValue("longitude")),
							distance(req.latitude, req.longitude, b.getDoubleValue("latitude"), b.getDoubleValue("longitude")));
				}
			});
		List<Parks> parks = new ArrayList<Parks>();
		for (JSONObject p : found) {
			Parks bean = p.toJavaObject(Parks.class);
			bean.left_space = db.leftSpace(p, now());
			bean.unit_time_fee_set = "";
			for (FeeStrategy s : db.strategies(p))
				if (s.vehicle_card_type == 3) {
					bean.unit_time_fee_set = s.unit_time_fee_set;
					break;
				}
			parks.add(bean);
		}
		return map("parks", parks);
	}

	private Object parkInfo(long parkId) {
		JSONObject p = db.park(parkId);
		if (p == null)
			fail(5242893, "no park " + parkId);
		JSONObject r = new JSONObject(new LinkedHashMap<String, Object>(p));
		r.put("left_space", db.leftSpace(p, now()));
		return r;
	}

	private static JSONObject park(long parkId) {
		JSONObject p = db.park(parkId);
		if (p == null)
			fail(5242902, "no park " + parkId);
		return p;
	}

	// ---------------------------------------------------------------- cards

	private static boolean cardActive(Db.Card c) {
		return c.c.state == 1 || c.c.state == 2 || c.c.state == 12;
	}

	private Object applyCard(Msg_MBApplyParkCardReq req) {
		long uid = user(req.user_id).uid;
		JSONObject park = park(req.park_id);
		int kind = req.card_type;
		int permit = kind == 1 ? park.getIntValue("permit_month_card_apply")
				: kind == 2 ? park.getIntValue("permit_normal_card_apply") : 0;
		MonthCardTypes type = db.cardType(park, 0, kind);
		if (permit != 1 || type == null)
			fail(5242913, "park takes no applications for card type " + kind);
		if (req.vehicle_sn_list == null || req.vehicle_sn_list.isEmpty())
			fail(5242902, "no plates");
		List<String> plates = new ArrayList<String>();
		for (String sn : req.vehicle_sn_list)
			plates.add(ownCar(uid, -1, sn).v.sn);
		int count = 0;
		for (Db.Card c : db.cards) {
			if (!cardActive(c))
				continue;
			if (c.c.park_id == req.park_id && !Collections.disjoint(c.c.vehicle_sn_list, plates))
				fail(c.c.pct_kind == 1 ? 5242908 : 5242909, "plate has a card in this park");
			if (c.c.pct_id == type.pct_id)
				count++;
		}
		if (count >= type.max_count)
			fail(5242905, "no more cards of this type");
		Db.Card cd = new Db.Card();
		cd.uid = uid;
		Cards c = cd.c = new Cards();
		c.id = db.nextCardId++;
		c.park_id = req.park_id;
		c.park_name = park.getString("name");
		c.permit_month_card_renew = park.getIntValue("permit_month_card_renew");
		c.latitude = park.getFloatValue("latitude");
		c.longitude = park.getFloatValue("longitude");
		c.pct_id = (int) type.pct_id;
		c.pct_kind = type.kind;
		c.pct_name = type.name;
		c.pct_month_fee = type.month_fee;
		c.pct_max_month_advance = type.max_month_advance;
		c.state = 1;
		c.user_name = req.user_name;
		c.mobile = req.mobile;
		c.user_addr = req.user_addr;
		c.remark = req.remark;
		c.apply_type = kind;
		c.apply_time = c.update_time = now();
		c.parking_spaces = 1;
		c.vehicle_sn_list = plates;
		db.cards.add(cd);
		return map("card_id", c.id, "state", c.state);
	}

	/** The park staff's audit of an application: it passes while its plates and the quota hold. */
	private static void audit(Db.Card cd) {
		JSONObject park = db.park(cd.c.park_id);
		MonthCardTypes type = db.cardType(park, cd.c.pct_id, 0);
		boolean ok = type != null;
		String remark = "";
		for (String sn : cd.c.vehicle_sn_list) {
			Db.Car car = db.car(sn);
			if (car == null || car.uid != cd.uid) {
				ok = false;
				remark = sn + "未绑定到申请人";
			}
		}
		int count = 0;
		for (Db.Card c : db.cards)
			if ((c.c.state == 2 || c.c.state == 12) && c.c.pct_id == cd.c.pct_id)
				count++;
		if (ok && count >= type.max_count) {
			ok = false;
			remark = "名额已满";
		}
		if (ok && cd.c.pct_kind == 2) {
			cd.c.state = 2; // internal cards are free and do not expire
			cd.c.enable_time = now();
		} else {
			cd.c.state = ok ? 12 : 4;
		}
		cd.c.update_time = now();
		JpushContentMsg_BMParkCardApplyAuditNotify n = new JpushContentMsg_BMParkCardApplyAuditNotify();
		n.result = ok ? 1 : 2;
		n.park_id = cd.c.park_id;
		n.park_name = cd.c.park_name;
		n.card_id = cd.c.id;
		n.card_type = cd.c.pct_kind;
		n.remark = remark;
		jpush(577, n.getTitle(), n);
	}

	private Object getCards(Msg_MBGetParkCardReq req) {
		long uid = user(req.user_id).uid;
		List<Cards> list = new ArrayList<Cards>();
		for (Db.Card c : db.cards)
			if (c.uid == uid && (req.card_id == null || req.card_id == 0 || c.c.id == req.card_id)
					&& (req.state == 10 || req.state == 0 || c.c.state == req.state))
				list.add(c.c);
		return map("cards", list);
	}

	private static Db.Card ownCard(long uid, long cardId) {
		Db.Card c = db.card(cardId);
		if (c == null || c.uid != uid)
			fail(5242902, "no card " + cardId);
		return c;
	}

	private static int months(long from, long to) {
		return (int) Math.max(1, Math.round((to - from) / (double) MONTH));
	}

	private Object renewCard(Msg_MBRenewParkCardReq req) {
		Db.Card cd = ownCard(user(req.user_id).uid, req.card_id);
		if (cd.c.state != 2 || cd.c.pct_kind != 1)
			fail(5242904, "card state " + cd.c.state);
		if (park(cd.c.park_id).getIntValue("permit_month_card_renew") != 1)
			fail(5242914, "park takes no renewals");
		if (req.disable_time <= cd.c.disable_time)
			fail(5242902, "new end before the current one");
		int months = months(cd.c.disable_time, req.disable_time);
		if (cd.c.pct_max_month_advance > 0 && months > cd.c.pct_max_month_advance)
			fail(5242905, months + " months is more than " + cd.c.pct_max_month_advance);
		cd.pendingDisable = req.disable_time;
		return map("card_id", cd.c.id, "disable_time", req.disable_time, "months", months);
	}

	private Object deleteCard(long uid, long cardId) {
		Db.Card cd = ownCard(user(uid).uid, cardId);
		if (cd.c.state != 1 && cd.c.state != 4 && cd.c.state != 11)
			fail(5242904, "card state " + cd.c.state);
		db.cards.remove(cd);
		return map("card_id", cardId);
	}

	/** A normal card of this park holding the plate, valid at time t. */
	private static boolean cardCovers(long parkId, String sn, long t) {
		for (Db.Card c : db.cards)
			if (c.c.state == 2 && c.c.park_id == parkId && c.c.vehicle_sn_list.contains(sn)
					&& (c.c.pct_kind == 2 || c.c.enable_time <= t && t <= c.c.disable_time))
				return true;
		return false;
	}

	// ---------------------------------------------------------------- reservations

	private Object reserveRecords(Msg_MBGetReserveRecordReq req) {
		long uid = user(req.user_id).uid;
		List<OrderParks> list = new ArrayList<OrderParks>();
		for (Db.Reservation r : db.reservations)
			if (r.uid == uid && !r.deleted
					&& (req.record_id != 0 ? r.o.record_id == req.record_id : r.o.pay_state != OrderParks.PAY_STATE_NOT)
					&& (req.vehicle_sn == null || req.vehicle_sn.isEmpty() || r.o.vehicle_sn.equalsIgnoreCase(req.vehicle_sn)))
				list.add(r.o);
		Collections.sort(list, new Comparator<OrderParks>() {
			@Override
			public int compare(OrderParks a, OrderParks b) {
				return Long.compare(b.in_time, a.in_time);
			}
		});
		return map("reserve_record", list);
	}

	private static Db.Reservation ownReservation(long uid, long recordId) {
		Db.Reservation r = db.reservation(recordId);
		if (r == null || r.uid != uid)
			fail(5242902, "no reservation " + recordId);
		return r;
	}

	private Object submitReserve(Msg_MBSubmitReserveReq req) {
		long uid = user(req.user_id).uid;
		if (req.op_flag != Msg_MBSubmitReserveReq.FLAG_DEL && req.out_time <= req.in_time)
			fail(5242902, "reservation ends before it starts");
		if (req.op_flag == Msg_MBSubmitReserveReq.FLAG_UPDATE) {
			Db.Reservation r = ownReservation(uid, req.record_id);
			if (r.o.pay_state == OrderParks.PAY_STATE_NOT) {
				r.o.in_time = req.in_time;
				r.o.out_time = req.out_time;
			} else if (req.out_time > r.o.out_time) {
				r.pendingOut = req.out_time; // paid: the longer stay counts once it is paid
			} else {
				fail(5242902, "a paid reservation can only be made longer");
			}
			r.o.update_time = now();
			return map("record_id", r.o.record_id);
		}
		if (req.op_flag == Msg_MBSubmitReserveReq.FLAG_DEL) {
			Db.Reservation r = ownReservation(uid, req.record_id);
			if (r.o.pay_state == OrderParks.PAY_STATE_OK)
				fail(5242904, "reservation is paid");
			r.deleted = true;
			return map("record_id", r.o.record_id);
		}
		if (req.op_flag != Msg_MBSubmitReserveReq.FLAG_ADD)
			fail(5242902, "op_flag " + req.op_flag);
		JSONObject park = park(req.park_id);
		String sn = req.vehicle_sn == null ? "" : req.vehicle_sn.trim().toUpperCase();
		if (sn.length() < 3)
			fail(5242902, "bad plate " + req.vehicle_sn);
		Db.Card card = null;
		if (req.card_id != 0) {
			card = ownCard(uid, req.card_id);
			if (card.c.state != 2 || card.c.park_id != req.park_id || park.getIntValue("permit_proxy_reserve") != 1)
				fail(5242902, "card " + req.card_id + " cannot reserve here");
		}
		for (Db.Reservation r : db.reservations)
			if (!r.deleted && r.o.vehicle_sn.equals(sn) && r.o.pay_state == OrderParks.PAY_STATE_OK
					&& r.o.parking_state != 3 && r.o.out_time > now())
				fail(5242907, sn + " is reserved already");
		if (db.leftSpace(park, now()) <= 0)
			fail(5242905, "no space left");
		Db.Reservation r = new Db.Reservation();
		r.uid = uid;
		OrderParks o = r.o = new OrderParks();
		o.record_id = db.nextRecordId++;
		o.park_id = req.park_id;
		o.park_name = park.getString("name");
		o.latitude = park.getFloatValue("latitude");
		o.longitude = park.getFloatValue("longitude");
		o.card_id = req.card_id;
		o.card_type = card != null ? card.c.pct_kind : 0;
		o.vehicle_sn = sn;
		o.parking_state = 1;
		o.vehicle_type = 1;
		Db.Car car = db.car(sn);
		o.vehicle_size = car != null ? car.v.size : 1;
		o.vehicle_mobile = req.vehicle_mobile;
		o.pay_state = OrderParks.PAY_STATE_NOT;
		o.in_time = req.in_time;
		o.out_time = req.out_time;
		o.update_time = now();
		db.reservations.add(r);
		return map("record_id", o.record_id);
	}

	// ---------------------------------------------------------------- stays

	private static long due(Db.Stay s, long t) {
		if (cardCovers(s.parkId, s.sn, t))
			return 0;
		JSONObject park = db.park(s.parkId);
		long until = t;
		if (s.paidAt > 0 && t <= s.paidAt + park.getLongValue("max_delay_after_fee") * 60)
			until = s.paidAt;
		FeeStrategy st = Fees.pick(db.strategies(park), 3, s.size, s.in);
		return Math.max(0, Fees.fee(st, s.in, until) - s.paid - s.couponMoney);
	}

	private static Fee_records feeRecord(int recordType, long money, long coupon) {
		Fee_records f = new Fee_records();
		f.record_type = recordType;
		f.pay_type = 2; // wallet
		f.money = money;
		f.coupon_money = coupon;
		return f;
	}

	private static Object recognition(Msg_MBRecognitionReport req) {
		long uid = user(req.user_id).uid;
		JSONObject park = park(req.park_id);
		if (req.vehicle_sn == null || req.vehicle_sn.isEmpty())
			fail(5242901, "no vehicle");
		Db.Car car = ownCar(uid, -1, req.vehicle_sn);
		long t = now();
		if (req.inout_type == 1) {
			if (db.openStay(car.v.sn) != null)
				fail(5242907, car.v.sn + " is in a park already");
			Db.Stay s = new Db.Stay();
			s.parkingId = db.nextParkingId++;
			s.parkId = req.park_id;
			s.uid = uid;
			s.sn = car.v.sn;
			s.in = t;
			s.size = car.v.size > 0 ? car.v.size : 1;
			for (Db.Reservation r : db.reservations)
				if (!r.deleted && r.o.park_id == s.parkId && r.o.vehicle_sn.equals(s.sn) && r.o.parking_state == 1
						&& r.o.pay_state == OrderParks.PAY_STATE_OK && r.o.out_time > t) {
					r.o.parking_state = 2;
					r.o.parking_id = s.parkingId;
					s.reserveId = r.o.record_id;
					s.paid = r.o.money; // what the reservation paid counts toward the stay
					s.fees.add(feeRecord(3, r.o.money, 0));
					break;
				}
			db.stays.add(s);
			return map("park_id", s.parkId, "parking_id", s.parkingId, "inout_type", 1, "in_time", s.in);
		}
		if (req.inout_type != 2)
			fail(5242902, "inout_type " + req.inout_type);
		Db.Stay s = db.openStay(car.v.sn);
		if (s == null || s.parkId != req.park_id)
			fail(5242935, car.v.sn + " is not in this park");
		if (s.lock == 2) {
			JpushContentMsg_Msg_BMVehicleIllegalOutNotify n = new JpushContentMsg_Msg_BMVehicleIllegalOutNotify();
			n.park_id = s.parkId;
			n.park_name = park.getString("name");
			n.vehicle_sn = s.sn;
			jpush(579, n.getTitle(), n);
			fail(5242894, s.sn + " is locked");
		}
		long due = due(s, t);
		if (due > 0) {
			Db.Account a = db.accounts.get(s.uid);
			if (a.allowAutoPay != 1 || park.getIntValue("permit_yimi_pay") != 1)
				fail(5242904, "fee of " + due + " not paid");
			boolean enough = a.wallet >= due;
			JpushContentMsg_Msg_BMParkPaidNotify n = new JpushContentMsg_Msg_BMParkPaidNotify();
			n.notify_type = 1;
			n.pay_type = 2;
			n.record_id = s.parkingId;
			n.merchant_name = n.park_name = park.getString("name");
			n.vehicle_sn = s.sn;
			n.pay_time = t;
			n.pay_state = enough ? 2 : 3;
			n.money = due;
			n.remark = enough ? "钱包自动扣款" : "钱包余额不足";
			if (enough) {
				a.wallet -= due;
				s.paid += due;
				s.paidAt = t;
				s.fees.add(feeRecord(2, due, 0));
				Db.Trade tr = trade(a.uid, 2, 2, due);
				tr.channel = WALLET;
				tr.sn = s.sn;
			}
			jpush(547, n.getTitle(), n);
			if (!enough)
				fail(5242895, "wallet short of " + due);
		}
		s.out = t;
		if (s.reserveId != 0 && db.reservation(s.reserveId) != null)
			db.reservation(s.reserveId).o.parking_state = 3;
		return map("park_id", s.parkId, "parking_id", s.parkingId, "inout_type", 2, "in_time", s.in,
				"out_time", s.out, "pay_money", s.paid);
	}

	private Object parkingRecords(Msg_MBGetParkingRecordReqq req) {
		long uid = user(req.user_id).uid;
		List<Db.Stay> found = new ArrayList<Db.Stay>();
		for (Db.Stay s : db.stays) {
			if (s.uid != uid || s.deleted)
				continue;
			if (req.is_in_park == 1 && s.out != 0 || req.is_in_park == 2 && s.out == 0)
				continue;
			if (req.parking_id != 0 && s.parkingId != req.parking_id || req.park_id != 0 && s.parkId != req.park_id)
				continue;
			if (req.vehicle_sn != null && !req.vehicle_sn.isEmpty() && !s.sn.equalsIgnoreCase(req.vehicle_sn))
				continue;
			if (req.out_time_morethan > 0 && s.out <= req.out_time_morethan
					|| req.out_time_lessthan > 0 && (s.out == 0 || s.out >= req.out_time_lessthan))
				continue;
			found.add(s);
		}
		Collections.sort(found, new Comparator<Db.Stay>() {
			@Override
			public int compare(Db.Stay a, Db.Stay b) {
				return Long.compare(b.in, a.in);
			}
		});
		List<Fee_parking_record> page = new ArrayList<Fee_parking_record>();
		for (Db.Stay s : page(found, req.row_begin, req.row_count)) {
			JSONObject park = db.park(s.parkId);
			Fee_parking_record f = new Fee_parking_record();
			f.park_id = s.parkId;
			f.park_name = park.getString("name");
			f.address = park.getString("address");
			f.vehicle_sn = s.sn;
			f.reserve_id = s.reserveId;
			Db.Reservation r = s.reserveId != 0 ? db.reservation(s.reserveId) : null;
			if (r != null) {
				f.reserve_in_time = r.o.in_time;
				f.reserve_out_time = r.o.out_time;
			}
			ParkingRecords pr = new ParkingRecords();
			pr.parking_id = s.parkingId;
			pr.in_time = s.in;
			pr.out_time = s.out != 0 ? s.out : now(); // inside: the stay so far
			pr.vehicle_type = 1;
			pr.vehicle_size = s.size;
			pr.pay_money = s.paid;
			pr.coupon_money = s.couponMoney;
			f.parking_records = new ArrayList<ParkingRecords>();
			f.parking_records.add(pr);
			f.fee_records = new ArrayList<Fee_records>(s.fees);
			page.add(f);
		}
		return map("fee_parking_record", page, "total_count", found.size());
	}

	private static <T> List<T> page(List<T> all, long rowBegin, int rowCount) {
		int from = (int) Math.max(0, Math.min(all.size(), rowBegin - 1));
		int to = rowCount > 0 ? Math.min(all.size(), from + rowCount) : all.size();
		return all.subList(from, to);
	}

	private Object deleteParkingRecords(Msg_MBDelParkingRecordReq req) {
		long uid = user(req.user_id).uid;
		if (req.parking_records == null || req.parking_records.isEmpty())
			fail(5242902, "no records");
		for (ParkingRecordss pr : req.parking_records) {
			Db.Stay s = db.stay(pr.parking_id);
			if (s == null || s.uid != uid || s.deleted)
				fail(5242893, "no record " + pr.parking_id);
			if (s.out == 0)
				fail(5242904, "vehicle still in the park");
		}
		for (ParkingRecordss pr : req.parking_records)
			db.stay(pr.parking_id).deleted = true;
		return map("count", req.parking_records.size());
	}

	// ---------------------------------------------------------------- fees and payment

	private static Db.CouponItem usableCoupon(long uid, long couponId, long parkId, long fee) {
		for (Db.CouponItem ci : db.coupons)
			if (ci.uid == uid && ci.c.coupon_id == couponId && !ci.used && ci.c.enable_time <= now()
					&& now() <= ci.c.disable_time && (ci.c.scope != 2 || ci.c.scope_id == parkId)
					&& fee >= ci.c.condition_total_money)
				return ci;
		fail(5242902, "coupon " + couponId + " cannot be used here");
		return null;
	}

	private Object fee(Msg_BMAPPFeeReq req) {
		Db.Account a = user(req.user_id);
		Db.PayOrder po = new Db.PayOrder();
		po.uid = a.uid;
		po.payType = req.pay_type;
		po.recordId = req.record_id;
		long fee;
		String remark;
		if (req.pay_type == 1) {
			Db.Card cd = ownCard(a.uid, req.record_id);
			int months;
			if (cd.c.state == 12) {
				if (req.card_enable_time <= 0 || req.card_disable_time <= req.card_enable_time)
					fail(5242902, "card time");
				months = months(req.card_enable_time, req.card_disable_time);
				po.newEnable = req.card_enable_time;
				po.newDisable = req.card_disable_time;
			} else if (cd.c.state == 2 && cd.pendingDisable > cd.c.disable_time) {
				months = months(cd.c.disable_time, cd.pendingDisable);
				po.newDisable = cd.pendingDisable;
			} else {
				fail(5242904, "card state " + cd.c.state);
				return null;
			}
			po.parkId = cd.c.park_id;
			po.sn = String.join(",", cd.c.vehicle_sn_list);
			fee = months * cd.c.pct_month_fee;
			remark = cd.c.pct_name + months + "个月";
		} else if (req.pay_type == 2) {
			Db.Stay s = db.stay(req.record_id);
			if (s == null || s.uid != a.uid || s.out != 0)
				fail(5242935, "no stay " + req.record_id + " in a park");
			po.parkId = s.parkId;
			po.sn = s.sn;
			po.until = now();
			fee = due(s, po.until);
			remark = "停车" + (po.until - s.in + 59) / 60 + "分钟";
		} else if (req.pay_type == 3) {
			Db.Reservation r = ownReservation(a.uid, req.record_id);
			FeeStrategy st = Fees.pick(db.strategies(park(r.o.park_id)), 3, r.o.vehicle_size, r.o.in_time);
			if (r.o.pay_state == OrderParks.PAY_STATE_NOT) {
				po.newOut = r.o.out_time;
				fee = Fees.fee(st, r.o.in_time, po.newOut);
			} else if (r.o.pay_state == OrderParks.PAY_STATE_OK && r.pendingOut > r.o.out_time) {
				po.newOut = r.pendingOut;
				fee = Math.max(0, Fees.fee(st, r.o.in_time, po.newOut) - r.o.money);
			} else {
				fail(5242904, "reservation pay state " + r.o.pay_state);
				return null;
			}
			po.parkId = r.o.park_id;
			po.sn = r.o.vehicle_sn;
			remark = "预约" + (po.newOut - r.o.in_time + 59) / 60 + "分钟";
		} else {
			fail(5242902, "pay_type " + req.pay_type);
			return null;
		}
		if (req.coupon_id != 0) {
			Db.CouponItem ci = usableCoupon(a.uid, req.coupon_id, po.parkId, fee);
			po.couponId = ci.c.coupon_id;
			po.couponMoney = Math.min(ci.c.money, fee);
		}
		po.money = fee - po.couponMoney;
		po.payId = db.nextPayId++;
		db.orders.put(po.payId, po);
		Msg_MBAPPFeeRsp r = new Msg_MBAPPFeeRsp();
		r.pay_id = po.payId;
		r.money = po.money;
		r.coupon_money = po.couponMoney;
		r.wallet_money = a.wallet;
		r.remark = remark;
		return r;
	}

	private Object walletPay(long uid, long payId) {
		Db.Account a = user(uid);
		Db.PayOrder po = db.orders.get(payId);
		if (po == null || po.uid != a.uid)
			fail(5242902, "no payment " + payId);
		if (po.paid)
			fail(5242904, "paid already");
		if (park(po.parkId).getIntValue("permit_yimi_pay") != 1)
			fail(5242897, "park takes no wallet payments");
		if (a.wallet < po.money)
			fail(5242895, "wallet short of " + (po.money - a.wallet));
		if (po.payType == 1) {
			Db.Card cd = ownCard(a.uid, po.recordId);
			if (po.newEnable != 0 && cd.c.state == 12) {
				cd.c.enable_time = po.newEnable;
				cd.c.disable_time = po.newDisable;
				cd.c.state = 2;
			} else if (po.newEnable == 0 && cd.c.state == 2 && cd.pendingDisable == po.newDisable) {
				cd.c.disable_time = po.newDisable;
				cd.pendingDisable = 0;
			} else {
				fail(5242904, "card changed since the fee was worked out");
			}
			cd.c.update_time = now();
		} else if (po.payType == 2) {
			Db.Stay s = db.stay(po.recordId);
			if (s.out != 0)
				fail(5242904, "vehicle has left");
			s.paid += po.money;
			s.couponMoney += po.couponMoney;
			s.paidAt = po.until;
			s.fees.add(feeRecord(2, po.money, po.couponMoney));
		} else {
			Db.Reservation r = ownReservation(a.uid, po.recordId);
			if (r.o.pay_state == OrderParks.PAY_STATE_NOT || r.pendingOut == po.newOut) {
				r.o.pay_state = OrderParks.PAY_STATE_OK;
				r.o.out_time = po.newOut;
				r.o.money += po.money + po.couponMoney;
				r.o.pay_time = r.o.update_time = now();
				r.pendingOut = 0;
			} else {
				fail(5242904, "reservation changed since the fee was worked out");
			}
		}
		a.wallet -= po.money;
		for (Db.CouponItem ci : db.coupons)
			if (ci.c.coupon_id == po.couponId)
				ci.used = true;
		po.paid = true;
		Db.Trade t = trade(a.uid, 2, po.payType, po.money);
		t.channel = WALLET;
		t.payId = po.payId;
		t.sn = po.sn;
		return map("pay_id", po.payId, "money", po.money, "coupon_money", po.couponMoney, "wallet_money", a.wallet);
	}

	private static Db.Trade trade(long uid, int type, int payType, long money) {
		Db.Trade t = new Db.Trade();
		t.uid = uid;
		t.time = now();
		t.type = type;
		t.payType = payType;
		t.money = money;
		db.trades.add(t);
		return t;
	}

	private Object wallet(Db.Account a) {
		Msg_BMGetWalletRsp r = new Msg_BMGetWalletRsp();
		r.money = a.wallet;
		for (Db.Trade t : db.trades) {
			if (t.uid != a.uid)
				continue;
			if (t.type == 1) {
				r.recharge_count++;
				r.recharge_money += t.money;
			} else {
				r.pay_count++;
				r.pay_money += t.money;
			}
		}
		for (Coupon c : coupons(a.uid, true)) {
			r.coupon_count++;
			r.coupon_money += c.money;
		}
		r.allow_auto_pay = a.allowAutoPay;
		r.update_time = (int) now();
		return r;
	}

	private Object autoPay(long uid, int allow) {
		Db.Account a = user(uid);
		if (allow != 1 && allow != 2)
			fail(5242902, "allow_auto_pay " + allow);
		a.allowAutoPay = allow;
		return map("user_id", uid, "allow_auto_pay", allow);
	}

	private Object trades(Msg_MBGetTradeRecordReq req) {
		long uid = user(req.user_id).uid;
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (int i = db.trades.size() - 1; i >= 0; i--) {
			Db.Trade t = db.trades.get(i);
			if (t.uid != uid || req.trade_time_morethan > 0 && t.time <= req.trade_time_morethan
					|| req.trade_time_lessthan > 0 && t.time >= req.trade_time_lessthan)
				continue;
			found.add(map("time", t.time, "money", t.money, "type", t.type, "pay_type", t.payType, "state", t.state,
					"pay_id", t.payId, "pay_channel", t.channel, "vehicle_sn", t.sn));
		}
		return map("total_count", found.size(), "trade_records", page(found, req.row_begin, req.row_count));
	}

	// ---------------------------------------------------------------- coupons, reports

	private static int grant(String event, long uid) {
		int n = 0;
		for (Object o : db.couponRules) {
			JSONObject rule = (JSONObject) o;
			if (!event.equals(rule.getString("event")))
				continue;
			Db.CouponItem ci = new Db.CouponItem();
			ci.uid = uid;
			Coupon c = ci.c = new Coupon();
			c.coupon_id = db.nextCouponId++;
			c.name = rule.getString("name");
			c.remark = rule.getString("remark");
			c.money = rule.getLongValue("money");
			c.condition_total_money = rule.getLongValue("condition_total_money");
			c.enable_time = now();
			c.disable_time = now() + rule.getLongValue("days") * 86400;
			c.scope = rule.getIntValue("scope");
			c.scope_id = rule.getLongValue("scope_id");
			c.scope_name = rule.getString("scope_name");
			c.update_time = String.valueOf(now());
			db.coupons.add(ci);
			n++;
		}
		return n;
	}

	/** Unused coupons; state 1 expired, 2 usable. */
	private static List<Coupon> coupons(long uid, boolean usableOnly) {
		List<Coupon> list = new ArrayList<Coupon>();
		for (Db.CouponItem ci : db.coupons) {
			if (ci.uid != uid || ci.used)
				continue;
			ci.c.state = now() > ci.c.disable_time ? 1 : 2;
			if (!usableOnly || ci.c.state == 2)
				list.add(ci.c);
		}
		return list;
	}

	private Object recommended(JSONObject o) {
		long uid = user(o.getLongValue("user_id")).uid;
		note(uid, "recommend", o.getString("remark"));
		return map("user_id", uid, "coupon_count", grant("recommend", uid));
	}

	private Object comment(JSONObject o) {
		long uid = user(o.getLongValue("user_id")).uid;
		String content = o.getString("content");
		if (content == null || content.trim().isEmpty())
			fail(5242902, "empty comment");
		note(uid, "comment", content.trim());
		return map("comment_id", db.notes.size());
	}

	private static Object note(long uid, String kind, String text) {
		Db.Note n = new Db.Note();
		n.uid = uid;
		n.time = now();
		n.kind = kind;
		n.text = text;
		db.notes.add(n);
		Log.i(TAG, kind + " from uid " + uid + ": " + text);
		return null;
	}

	// ---------------------------------------------------------------- periodic work and pushes

	/** Card audits, card expiry notices and reservation timeout notices for one user. */
	private static void tick(long uid) {
		long t = now();
		for (Db.Card cd : new ArrayList<Db.Card>(db.cards)) {
			if (cd.uid != uid)
				continue;
			if (cd.c.state == 1) {
				audit(cd);
			} else if (cd.c.state == 2 && cd.c.pct_kind == 1 && cd.c.disable_time > 0) {
				int type = 0;
				if (t > cd.c.disable_time && cd.expiredNoticeFor != cd.c.disable_time) {
					type = 1;
					cd.expiredNoticeFor = cd.c.disable_time;
				} else if (t <= cd.c.disable_time && cd.c.disable_time - t <= 3 * 86400
						&& cd.expiringNoticeFor != cd.c.disable_time) {
					type = 2;
					cd.expiringNoticeFor = cd.c.disable_time;
				}
				if (type != 0) {
					JpushContentMsg_Msg_BMParkCardExpireNotify n = new JpushContentMsg_Msg_BMParkCardExpireNotify();
					n.type = type;
					n.card_type = cd.c.pct_kind;
					n.park_id = cd.c.park_id;
					n.card_id = cd.c.id;
					n.park_name = cd.c.park_name;
					jpush(581, n.getTitle(), n);
				}
			}
		}
		for (Db.Reservation r : db.reservations) {
			if (r.uid != uid || r.deleted || r.timeoutNoticeSent || r.o.parking_state != 2 || t <= r.o.out_time)
				continue;
			r.timeoutNoticeSent = true;
			JpushContentMsg_Msg_BMReserveParkingNotify n = new JpushContentMsg_Msg_BMReserveParkingNotify();
			n.reserve_id = r.o.record_id;
			n.park_id = r.o.park_id;
			n.park_name = r.o.park_name;
			n.vehicle_sn = r.o.vehicle_sn;
			n.timeout = t - r.o.out_time;
			jpush(583, n.getTitle(), n);
		}
	}

	/**
	 * A JPush custom message: title, and {"id": id, "content": "<json>"} as extras and as message,
	 * which receiver/MyJPushReceiver reads into JpushExtras (the message when the extras don't parse).
	 */
	private static void jpush(int id, String title, Object content) {
		String extras = json(map("id", id, "content", json(content)));
		Log.i(TAG, "push " + title + ": " + extras);
		JPushInterface.deliver(null, title, extras, extras);
	}
}
