/*
 * Launches the app with a newer version on offer and follows the update dialog on the splash
 * screen both ways. `offer` sets the offered version, skips the first-run guide and polls until
 * the dialog appears. Accepting it downloads the package to the update directory and queues an
 * install intent in `Launcher.OUTSIDE`; ignoring it goes straight on with that queue left empty.
 * After each test the version property is cleared so later launches see no offer.
 */
package com.pelvano.park.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pelvano.park.AppDriver;
import com.pelvano.park.Launcher;
import com.pelvano.park.storage.FileUtils;
import com.pelvano.park.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import esb.rs.com.access_front.App;
import httpstub.HttpStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@After
	public void noUpdate() {
		// Runs after each test so a later test's launch finds no version on offer.
		System.clearProperty("park.stub.newestVersion");
	}

	/** Starts the app with version 1.2 on offer and returns the update dialog on the splash screen. */
	private static AlertDialog offer(AppDriver app) {
		// Set before the reset and launch; the dialog title and message checked below both carry
		// this 1.2.
		System.setProperty("park.stub.newestVersion", "1.2");
		App.reset();
		// With the first-run flag false the guide is skipped, so the dialog is expected on
		// `SplashUI` itself.
		SharedPrefs.putBoolean(RuntimeEnvironment.getApplication(), "isfirst", false);
		app.top = Launcher.run(0);
		// Polls up to 50 × 100 ms, about five seconds of idled time, and stops as soon as a dialog
		// exists.
		for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			app.idle(100);
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(app.top instanceof SplashUI);
		assertEquals("检测到新版本1.2", shadowOf(dialog).getTitle().toString());
		assertEquals("版本 1.2 已发布（当前 1.0）", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/** Job 2: the update on offer is accepted, downloaded where the splash screen installs it from. */
	@Test
	public void acceptedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		AppDriver app = new AppDriver();
		AlertDialog dialog = offer(app);
		assertEquals("忽略", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The same five-second bound, waiting for the install intent to be queued in
		// `Launcher.OUTSIDE`.
		for (int i = 0; i < 50 && Launcher.OUTSIDE.isEmpty(); i++) {
			app.idle(100);
		}
		// `peek` leaves the intent in the queue while reading it.
		Intent install = Launcher.OUTSIDE.peek();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The expected path joins the directory string and the file name directly, with no
		// separator added between them.
		assertEquals(new File(FileUtils.getDir("yimi_update") + "yimi_update.apk"), apk);
		try (InputStream served = HttpStub.class.getResourceAsStream("update.apk")) {
			// The download must match the served `update.apk` resource byte for byte.
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		SplashUI splash = (SplashUI) app.top;
		assertEquals(View.GONE, splash.progressBar.getVisibility());
		assertEquals(View.GONE, splash.statusText.getVisibility());

		// The installer answers cancelled, and the splash screen still moves on to the main
		// screen.
		shadowOf(splash).receiveResult(install, Activity.RESULT_CANCELED, null);
		app.waitFor(MainUI.class);
	}

	/** Ignoring the update goes on to the main screen without a download. */
	@Test
	public void ignoredUpdateGoesOnWithoutADownload() {
		AppDriver app = new AppDriver();
		offer(app).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		app.waitFor(MainUI.class);
		assertTrue(Launcher.OUTSIDE.isEmpty());
	}
}
