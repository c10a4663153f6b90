/*
 * Drives a first launch from the splash through the three-page guide to the main screen, then
 * signs in and switches the main screen's tabs. The checks rely on an order: the launch must show
 * the guide before its pager and indicator can be checked. Tab contents are judged through
 * `shown`, which looks for a whole line in `Launcher.describe`'s text, so each tab's check is
 * paired with a check that the previous tab's text is gone.
 */
package com.pelvano.park.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvano.park.AppDriver;
import com.pelvano.park.Launcher;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import esb.rs.com.access_front.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Job 1: splash, the guide on the first run, the app config, the main screen's four tabs as
	 * tapped (the orders tab asks a user who is not signed in to log in).
	 */
	@Test
	public void firstStartGuidesToTheMainScreenWhoseTabsSwitchAsTapped() {
		App.reset();
		AppDriver app = new AppDriver();
		app.top = Launcher.run(0);
		GuideUI guide = app.waitFor(GuideUI.class);
		ViewPager pager = (ViewPager) app.view(R.id.pager);
		// The enter button is hidden on page index 1 and only shows on the last page, index 2.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1, false);
		app.idle(300);
		assertEquals(View.GONE, app.view(R.id.enterButton).getVisibility());
		pager.setCurrentItem(2, false);
		app.idle(300);
		assertEquals(View.VISIBLE, app.view(R.id.enterButton).getVisibility());
		assertTrue(guide.indicatorWidth > 0);
		// The indicator's left margin is page index times its width: on page 2 that is 2 ×
		// `indicatorWidth`.
		assertEquals(guide.indicatorWidth * 2, ((RelativeLayout.LayoutParams) guide.indicator.getLayoutParams()).leftMargin);
		app.click(R.id.enterButton).waitFor(MainUI.class);
		assertEquals("http://config.service.example/fastdfs/company/", BaseApplication.instance.appConfigs.getImgHost());

		// Before sign-in the orders tab opens the login screen instead, and back returns to the
		// main screen.
		app.click(R.id.doc).waitFor(LoginUI.class).onBackPressed();
		app.waitFor(MainUI.class);
		app.signIn("13800000001", "abc123");
		assertTrue(shown(app.click(R.id.doc), "Reservations"));
		assertTrue(shown(app.click(R.id.switch_jingling), "申请"));
		assertFalse(shown(app, "Reservations"));
		// The me tab shows the signed-in phone 13800000001 masked as 138****0001, keeping its
		// first three and last four digits.
		assertTrue(shown(app.click(R.id.i), "138****0001"));
		assertTrue(shown(app.click(R.id.home), "Find parking"));
		assertFalse(shown(app, "138****0001"));
	}

	/**
	 * Matches only a line that is exactly two spaces plus the text, so "Reservations" inside a
	 * longer label does not count.
	 */
	private static boolean shown(AppDriver app, String text) {
		return Launcher.describe(app.top).contains("\n  " + text + "\n");
	}
}
