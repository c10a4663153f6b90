package com.pelvano.park.handler;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.AppDriver;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.msg.appbean.Msg_AccNormalLogReq;
import com.pelvano.park.utils.UserValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import esb.rs.com.access_front.App;

import static org.junit.Assert.assertEquals;

/**
 * Requests through the app's own path (MessageSender2, MiddleWareService, the em runtime, the server
 * stand-in) to their replies on the EventDispatcher, and the server rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPathTest {

	private AppDriver app;

	/** Sends the request as the screens do and returns its reply as the EventDispatcher posts it. */
	private EventExtra ask(int id, int dst, String json) {
		EventExtra reply = app.ask(id, dst, JSON.parse(json));
		assertEquals(id + 1, reply.resCode);
		return reply;
	}

	private EventExtra login(String phone, String password) {
		Msg_AccNormalLogReq req = new Msg_AccNormalLogReq();
		req.acc = phone;
		req.pwd = UserValidator.getMd5(password);
		req.opt = new int[] { 2, 6 };
		return ask(13, 16, JSON.toJSONString(req));
	}

	@Test
	public void loginAndFeeRepliesReachTheDispatcher() {
		app = AppDriver.start().signIn("13800000001", "abc123");
		assertEquals(0, login("13800000001", "abc123").errCode);
		int wrong = login("13800000001", "abc124").errCode;
		assertEquals("Wrong password.", ErrorMessages.errMessage(wrong));
		int unknown = login("13800000009", "abc123").errCode;
		assertEquals("This account does not exist.", ErrorMessages.errMessage(unknown));

		long uid = User.getLocalUser().uid;
		App.setNow(1704240000L); // Wednesday 3 January 2024, 08:00 in Shenzhen: park 1001's weekday strategy
		ask(521, 80, "{\"user_id\":" + uid + ",\"vehicles\":[{\"sn\":\"粤B12345\",\"op_flag\":1}]}");
		EventExtra in = ask(537, 80, "{\"user_id\":" + uid + ",\"vehicle_sn\":\"粤B12345\",\"inout_type\":1,\"park_id\":1001}");
		long parkingId = JSON.parseObject((String) in.data).getLongValue("parking_id");
		App.setNow(1704240000L + (1440 + 185) * 60); // one day and 3 h 5 min later
		EventExtra fee = ask(543, 80, "{\"user_id\":" + uid + ",\"record_id\":" + parkingId + ",\"park_id\":1001,\"pay_type\":2}");
		// [30|0#60|5#120|8#(60|3)4#1440|30]0: the whole day 30 yuan, then 185 min = 8 (up to 120 min)
		// + 2 started hours at 3 = 14; 44 yuan in 1/100000 yuan
		assertEquals(4400000L, JSON.parseObject((String) fee.data).getLongValue("money"));
	}
}
