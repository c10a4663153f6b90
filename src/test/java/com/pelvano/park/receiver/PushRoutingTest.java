/*
 * Checks how a JPush push is turned into a screen and a title. The first test builds JpushExtras
 * directly from an id and a JSON content string, then calls getJumpIntent and getTitle. The second
 * test sends pushes through JPushInterface.deliver while the app is in the background, so the
 * receiver has to post a notification instead of opening a screen.
 */
package com.pelvano.park.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelvano.park.AppDriver;
import com.pelvano.park.handler.msg.push.JpushContentMsg_Msg_BMParkPaidNotify;
import com.pelvano.park.handler.msg.push.JpushExtras;
import com.pelvano.park.ui.ChargeNotificationsUI;
import com.pelvano.park.ui.me.CarsManagerUI;
import com.pelvano.park.ui.micard.MiCardDetailUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

	/** Each push id opens its own screen with what it carries; unknown ids and bad content keep a title. */
	@Test
	public void pushIdsPickTheirScreenAndTitle() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals(7L, jump(c, 577, "{\"card_id\":7,\"card_type\":1,\"result\":1}").getLongExtra("CARDID_KEY", 0));
		// Card push 577 still opens the card detail screen when the content has only card_id.
		assertEquals(MiCardDetailUI.class.getName(), jump(c, 577, "{\"card_id\":7}").getComponent().getClassName());
		assertEquals(9L, jump(c, 581, "{\"card_id\":9,\"type\":1}").getLongExtra("CARDID_KEY", 0));
		Intent paid = jump(c, 547, "{\"record_id\":5,\"vehicle_sn\":\"粤B1\"}");
		assertEquals(ChargeNotificationsUI.class.getName(), paid.getComponent().getClassName());
		// Push 547 passes the parsed content on as the serializable notify_key extra.
		assertEquals(5L, ((JpushContentMsg_Msg_BMParkPaidNotify) paid.getSerializableExtra("notify_key")).record_id);
		assertEquals(CarsManagerUI.class.getName(), jump(c, 579, "{}").getComponent().getClassName());
		// Id 583 has no screen, so no intent comes back.
		assertNull(jump(c, 583, "{}"));

		assertEquals("您通过现场支付成功", extras(547, "{\"notify_type\":4,\"pay_state\":2}").getTitle());
		assertEquals("综合卡车辆审核已通过", extras(577, "{\"card_type\":7,\"result\":1}").getTitle());
		// Content that isn't JSON falls back to the default title, as an id with no title of its
		// own does.
		assertEquals("示例应用新消息", extras(547, "not json").getTitle());
		assertEquals("示例应用新消息", extras(1, "{}").getTitle());
	}

	/** Extras that don't parse: the receiver reads the push from its message instead; with neither it survives. */
	@Test
	public void brokenExtrasFallBackToTheMessage() {
		AppDriver app = AppDriver.start();
		app.toBackground();
		// The message wraps the push as an id plus its content, and the content is itself a JSON
		// string escaped inside it.
		String message = "{\"id\":579,\"content\":\"{\\\"vehicle_sn\\\":\\\"粤B1\\\",\\\"park_name\\\":\\\"P\\\"}\"}";
		// The extras "{broken" fail to parse, so the notification's title can only come from the
		// message.
		JPushInterface.deliver(null, "t", message, "{broken");
		app.idle(300);
		NotificationManager nm = (NotificationManager) app.top.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("车辆已锁", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		// neither extras nor message: the receiver's catch hands the failure to Bugly, no notice
		JPushInterface.deliver(null, "t", "", null);
		app.idle(300);
		// There is still one notification, so the empty push added none.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	private static JpushExtras extras(int id, String content) {
		JpushExtras e = new JpushExtras();
		e.id = id;
		e.content = content;
		return e;
	}

	private static Intent jump(Context c, int id, String content) {
		return extras(id, content).getJumpIntent(c);
	}
}
