/*
 * Checks that application start registers with MTA and Bugly and that a screen visit is reported
 * to MTA. The event list is read before the app is driven. Its last entry must be the start event
 * from BaseApplication, and its size marks where the visit's events begin. Only events added after
 * that point are compared, and they must be exactly one resume and then one pause of the detail
 * screen.
 */
package com.pelvano.park.analytics;

import android.content.Intent;

import com.pelvano.park.AppDriver;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.ui.MainUI;
import com.pelvano.park.ui.home.ActivityDetailUI;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/**
	 * Job 24: the app starts MTA with its key and Bugly with its id; each screen built on BaseUI
	 * reports its resume and pause to MTA.
	 */
	@Test
	public void appStartAndScreensReachTheStatistics() {
		List<StatService.Event> before = StatService.getEvents();
		StatService.Event start = before.get(before.size() - 1);
		assertEquals("start " + BaseApplication.class.getName(), start.kind + " " + start.page);
		assertEquals("YOUR_MTA_APP_KEY", StatService.getAppKey());
		assertTrue(StatConfig.isAutoExceptionCaught());
		assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());

		AppDriver app = AppDriver.start();
		app.open(new Intent(app.top, ActivityDetailUI.class)).click(R.id.btn_back);
		// Waiting for MainUI lets the detail screen's pause reach the event list before it is
		// read.
		app.waitFor(MainUI.class);
		List<String> seen = new ArrayList<String>();
		for (StatService.Event e : StatService.getEvents().subList(before.size(), StatService.getEvents().size())) {
			seen.add(e.kind + " " + e.page);
		}
		assertEquals("[resume " + ActivityDetailUI.class.getName() + ", pause " + ActivityDetailUI.class.getName() + "]",
				seen.toString());
	}
}
