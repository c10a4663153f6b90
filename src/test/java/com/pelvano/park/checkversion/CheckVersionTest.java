/*
 * Asks CheckVersion for the newest version against HttpStub and reads both answers the stub can
 * give, chosen by system properties set before the call. check() starts the stub, clears the
 * shared answer field and polls until the listener's onOk fills it. The @After method clears the
 * properties, so a later check sees the no-update answer again.
 */
package com.pelvano.park.checkversion;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import httpstub.HttpStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {

	private ResVersionData answer;

	@After
	public void noUpdate() {
		System.clearProperty("park.stub.newestVersion");
		System.clearProperty("park.stub.updateForce");
	}

	private ResVersionData check() throws Exception {
		HttpStub.start();
		// Cleared so that an answer left from the previous check cannot end the polling loop at
		// once.
		answer = null;
		CheckVersion.getInstance().checkVersion(new onCheckVersionListener() {
			@Override
			public void onOk(ResVersionData data) {
				answer = data;
			}

			@Override
			public void onFailure(Exception e, String msg) {
				throw new AssertionError(msg, e);
			}
		});
		// Up to 100 rounds of a 20 ms sleep plus 20 ms of main looper time, so about 2 s in all;
		// with no answer by then, check() returns null.
		for (int i = 0; i < 100 && answer == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return answer;
	}

	/** The server's two answers: no newer version (ret 0, no data), or a newer one with its download. */
	@Test
	public void bothAnswersOfTheCheckAreRead() throws Exception {
		ResVersionData current = check();
		assertEquals(0, current.ret);
		assertEquals("已是最新版本", current.msg);
		assertNull(current.data);

		System.setProperty("park.stub.newestVersion", "1.10");
		System.setProperty("park.stub.updateForce", "1");
		ResVersionData newer = check();
		assertEquals(1, newer.ret);
		assertEquals("1.10", newer.data.version_new);
		assertEquals(1, newer.data.has_new_version);
		assertEquals(1, newer.data.update_force);
		assertEquals("https://update.app.example/Download/park_update.apk", newer.data.code.url);
		assertTrue(newer.data.code.md5sum.matches("[0-9a-f]{32}"));
	}
}
