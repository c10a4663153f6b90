package com.pelvano.park.ui.me;

import android.widget.ListView;
import android.widget.TextView;

import com.pelvano.park.AppDriver;
import com.pelvano.park.Launcher;
import com.pelvano.park.R;
import com.pelvano.park.handler.msg.push.JpushContentMsg_Msg_BMParkPaidNotify;
import com.pelvano.park.ui.ChargeNotificationsUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import esb.rs.com.access_front.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 17: the stays of the user's cars (gate readings at park 1001, the first 30 minutes free), their detail, a comment, a delete. */
@RunWith(RobolectricTestRunner.class)
public class TravelHistoryTest {

	@Test
	public void listOpenCommentAndDeleteStays() {
		AppDriver app = AppDriver.start().signIn("13800000031", "abc123");
		app.addCar("粤BH0001");
		app.addCar("粤BH0002");
		long now = System.currentTimeMillis() / 1000;
		stay("粤BH0001", now - 7200, now - 6000);
		stay("粤BH0002", now - 3600, now - 3000);
		App.setNow(now - 600);
		App.gate(1001, "粤BH0001", 1); // still in the park: not history yet
		App.setNow(0);

		app.click(R.id.i).clickRow(R.id.history_layout).waitFor(TravelHistoryUI.class);
		app.until("both stays", () -> Launcher.describe(app.top).contains("粤BH0001"));
		String list = Launcher.describe(app.top);
		assertTrue(list.indexOf("粤BH0002") < list.indexOf("粤BH0001")); // the latest first
		assertEquals(list.indexOf("粤BH0001"), list.lastIndexOf("粤BH0001"));

		app.pick(R.id.listview, 2);
		app.waitFor(TravelHistoryDetailUI.class);
		assertEquals("福田中心广场停车场", app.text(R.id.traveldetail_parkname));
		assertEquals("深圳市福田区福华三路88号", app.text(R.id.traveldetail_parkposition));
		assertEquals("20分钟", app.text(R.id.traveldetail_parktime));
		assertEquals("0.00元", app.text(R.id.traveldetail_money));
		app.until("its segment", () -> segments(app).contains("(停车时长20分钟)"));

		// a comment on the stay: an empty one is not sent
		app.click(R.id.travel_myfeedback).waitFor(FeedbackUI.class);
		assertEquals(app.top.getString(R.string.comment), app.text(R.id.txt_title));
		app.click(R.id.btn_commit);
		assertEquals(app.top.getString(R.string.not_empty), ((TextView) app.view(R.id.contentTextView)).getError().toString());
		app.type(R.id.contentTextView, "出口排队太久").click(R.id.btn_commit).waitFor(TravelHistoryDetailUI.class);
		assertEquals("提交成功！", app.toast());

		app.click(R.id.txt_bottom).waitFor(TravelHistoryUI.class);
		assertEquals("删除成功", app.toast());
		app.until("one stay left", () -> Launcher.describe(app.top).contains("粤BH0002") && !Launcher.describe(app.top).contains("粤BH0001"));
	}

	@Test
	public void aPaidNoticeShowsItsStay() {
		AppDriver app = AppDriver.start().signIn("13800000032", "abc123");
		app.addCar("粤BH0003");
		long now = System.currentTimeMillis() / 1000;
		stay("粤BH0003", now - 1800, now - 600);
		JpushContentMsg_Msg_BMParkPaidNotify paid = new JpushContentMsg_Msg_BMParkPaidNotify();
		paid.record_id = 1;
		paid.vehicle_sn = "粤BH0003";
		paid.park_name = "福田中心广场停车场";
		app.open(ChargeNotificationsUI.getStartActIntent(app.top, paid));
		app.click(R.id.tv_btn_detail).waitFor(TravelHistoryDetailUI.class);
		app.until("the stay", () -> segments(app).contains("(停车时长20分钟)"));
		assertEquals("20分钟", app.text(R.id.traveldetail_parktime));
		assertEquals("福田中心广场停车场", app.text(R.id.traveldetail_parkname));
		assertFalse("获取停车详情失败".equals(app.toast()));

		// a notice of a stay that the server doesn't know: the failure is told, and delete does nothing
		paid.record_id = 999;
		app.open(ChargeNotificationsUI.getStartActIntent(app.top, paid));
		app.click(R.id.tv_btn_detail).waitFor(TravelHistoryDetailUI.class);
		app.untilToast("获取停车详情失败");
		app.click(R.id.txt_bottom);
		assertEquals(TravelHistoryDetailUI.class, app.top.getClass());
	}

	/** The screen's texts with its list scrolled to the end (the stay's segments under the long header). */
	private static String segments(AppDriver app) {
		ListView list = (ListView) app.view(R.id.listview);
		list.setSelection(list.getCount() - 1);
		app.idle(100);
		return Launcher.describe(app.top);
	}

	/** A stay of the car at park 1001 as its gates read it. */
	private static void stay(String plate, long in, long out) {
		App.setNow(in);
		App.gate(1001, plate, 1);
		App.setNow(out);
		App.gate(1001, plate, 2);
		App.setNow(0);
	}
}
