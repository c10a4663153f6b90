/*
 * Starts the app from its launcher for three seconds of app time, with nothing set beforehand, and
 * checks that GuideUI ends up on top.
 */
package com.pelvano.park;

import android.app.Activity;

import com.pelvano.park.ui.GuideUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void firstStartMovesFromTheSplashToTheGuide() {
		Activity screen = Launcher.run(3);
		assertEquals(GuideUI.class, screen.getClass());
	}
}
