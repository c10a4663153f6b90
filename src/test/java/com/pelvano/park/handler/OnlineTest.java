package com.pelvano.park.handler;

import android.app.Dialog;
import android.widget.TextView;

import com.pelvano.park.AppDriver;
import com.pelvano.park.R;
import com.pelvano.park.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	/** The requests the server stand-in received, by id ("0x0001" ...), in order. */
	private static List<String> received() {
		List<String> ids = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AccessFront")) {
			if (item.msg.startsWith("recv ["))
				ids.add(item.msg.substring(6, 12));
		}
		return ids;
	}

	/**
	 * Job 1: the signed-in user goes online and the heartbeat starts; when the same user goes online
	 * on a second connection, the offline push on the first signs the user out and stops it.
	 */
	@Test
	public void onlineUserSendsHeartbeatsUntilTheOfflinePush() {
		AppDriver app = AppDriver.start().signIn("13800000001", "abc123");
		List<String> ids = received();
		assertTrue(ids.indexOf("0x0001") >= 0 && ids.indexOf("0x0005") > ids.indexOf("0x0001"));
		assertTrue(HeartbeatManager.getInstance().running);

		new BroadNetHandler(app.top).init();
		app.until("the user signed out", () -> User.getLocalUser() == null).idle(300);
		assertFalse(HeartbeatManager.getInstance().running);
		assertTrue(received().contains("0x0004"));
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals("下线通知", ((TextView) notice.findViewById(R.id.alert_dialog_title)).getText().toString());
		assertEquals("您的账号已在其他设备登录", ((TextView) notice.findViewById(R.id.alert_dialog_msg)).getText().toString());
	}

	/** A saved user whom the server does not know: going online and the heartbeat fail, so it goes online again. */
	@Test
	public void refusedHeartbeatGoesOnlineAgain() {
		User stale = new User();
		stale.uid = 424242;
		stale.phone = "13800000042";
		stale.save("pwd");
		AppDriver.start().until("online again after a refused heartbeat", () -> received().lastIndexOf("0x0001") > received().indexOf("0x0005") && received().contains("0x0005"));
		List<String> ids = received();
		int online = ids.indexOf("0x0001"), heartbeat = ids.indexOf("0x0005");
		assertTrue(online >= 0 && heartbeat > online && ids.subList(heartbeat, ids.size()).contains("0x0001"));
	}
}
