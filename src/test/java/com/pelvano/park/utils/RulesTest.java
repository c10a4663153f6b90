/*
 * Pins the exact output of each helper for fixed inputs, so any change in a format, a rounding
 * step or a hash fails an equality check. Every test runs with the JVM default time zone set to
 * UTC by utc and restored by restoreZone, so each date text depends only on the seconds passed in.
 * Tests that need the present read TimeUtil.currentUTCSec once and build every offset from that
 * one value. Robolectric supplies the Android parts: the application context behind field's
 * EditText, and a real Activity that hosts the fee views.
 */
package com.pelvano.park.utils;

import android.app.Activity;
import android.widget.EditText;

import com.pelvano.park.Launcher;
import com.pelvano.park.fee.ui.FeeRuleView;
import com.pelvano.park.fee.ui.FeeStrategyView;
import com.pelvano.park.fee.ui.ScheduleItemView;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.FeeStrategy;
import com.pelvano.park.utils.validator.MobileValidator;
import com.pelvano.park.utils.validator.PasswordLengthValidator;
import com.pelvano.park.utils.validator.PasswordValidator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: input checks, time and money texts, hashes, the cipher, distances, the reply cache key, fee rows. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * This is read when the test object is built, before utc changes the default, so restoreZone
	 * puts back the zone the JVM had.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/**
	 * The expected date texts below are UTC wall-clock times and would shift under any other
	 * default zone.
	 */
	@Before
	public void utc() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Without this step, the UTC default would carry over into later test classes in the same JVM.
	 */
	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static EditText field(String text) {
		// The validators read an EditText, so one is built on the Robolectric application and no
		// screen is needed.
		EditText et = new EditText(RuntimeEnvironment.getApplication());
		et.setText(text);
		return et;
	}

	@Test
	public void phoneAndPasswordChecks() {
		assertTrue(ValidationUtil.isMobile("13912345678"));
		assertFalse(ValidationUtil.isMobile("12912345678"));
		assertFalse(ValidationUtil.isMobile(""));
		// An 11-digit number keeps its first three and last four digits, with four stars between
		// them; the 7-digit number comes back unchanged.
		assertEquals("139****5678", ValidationUtil.regexPhone("13912345678"));
		assertEquals("1391234", ValidationUtil.regexPhone("1391234"));

		// Six characters pass, while five, seventeen, none, or any text with a space fails.
		assertTrue(UserValidator.checkPwd("abc123"));
		assertFalse(UserValidator.checkPwd(""));
		assertFalse(UserValidator.checkPwd("abc12"));
		assertFalse(UserValidator.checkPwd("abcdefgh123456789"));
		assertFalse(UserValidator.checkPwd("abc 123"));

		// Spaces around the number and the password are accepted, while a 10-digit number and a
		// '#' are rejected.
		assertTrue(new MobileValidator("").isValid(field(" 13912345678 ")));
		assertFalse(new MobileValidator("").isValid(field("1391234567")));
		assertTrue(new PasswordValidator("").isValid(field(" abc123 ")));
		assertFalse(new PasswordValidator("").isValid(field("abc#123")));
		assertTrue(new PasswordLengthValidator("").isValid(field("粤B12345")));
		assertFalse(new PasswordLengthValidator("").isValid(field("粤B123")));
		assertFalse(new PasswordLengthValidator("").isValid(field("12345678901234567")));
	}

	@Test
	public void datesAndMonthCardTimes() {
		assertEquals("2015.09.14", TimeFormatUtils.TimeStamp2Date(1442245680, "yyyy.MM.dd"));
		assertEquals("2015-09-14 15:48:00", TimeUtil.getTime(1442245680));
		// A zero time gives an empty text here, but getFormaterDate gives the literal "time == 0".
		assertEquals("", TimeFormatUtils.getAppointFormatDate(0));
		assertEquals("15/09/14 15:48:00", TimeFormatUtils.getAppointFormatDate(1442245680));
		assertEquals("time == 0", TimeFormatUtils.getFormaterDate(0));
		// Two spaces separate the date from the time, and single-digit hours and minutes are
		// zero-padded.
		assertEquals("2015-09-04  05:08", TimeFormatUtils.getFormaterDate(1441343280));
		assertEquals("2015-12-14  15:48", TimeFormatUtils.getFormaterDate(1450108080));

		// A month is a 30-day block of 2592000 seconds: three blocks give "3", and ten days give
		// "0".
		assertEquals("3", TimeFormatUtils.getMonCardTime(0, 3 * 2592000L));
		assertEquals("0", TimeFormatUtils.getMonCardTime(0, 10 * 86400L));
		// a month on from 31 January ends on 28 February; the seconds given are taken off after
		assertEquals(1425081600L, TimeFormatUtils.getTimesByMonRenew("1", 1422662400L));
		assertEquals(1425081600L - 3600, TimeFormatUtils.getTimesByMonRenew("1", 1422662400L, 3600));
		long now = TimeUtil.currentUTCSec();
		// A part day rounds up, so 25 hours left gives 2 whether the card has begun or not; an
		// ended card gives 0.
		assertEquals(2, TimeFormatUtils.getMonSurplusTime(now + 1000, now + 1000 + 25 * 3600));
		assertEquals(2, TimeFormatUtils.getMonSurplusTime(now - 1000, now + 25 * 3600));
		assertEquals(0, TimeFormatUtils.getMonSurplusTime(now - 1000, now - 1));
	}

	@Test
	public void stayAndCountdownTexts() {
		long now = TimeUtil.currentUTCSec();
		// A zero start, or a start after the end, leaves no stay to show.
		assertEquals("--", TimeFormatUtils.getTimeForStartAndEnd(0, 100));
		assertEquals("--", TimeFormatUtils.getTimeForStartAndEnd(200, 100));
		// An end of 0 means now: 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown without
		// the seconds.
		assertEquals("1小时2分钟", TimeFormatUtils.getTimeForStartAndEnd(now - 3725, 0));
		// A zero part is left out ("2小时", "5分钟") unless both parts are zero, as with 59 seconds.
		assertEquals("2小时", TimeFormatUtils.getTimeForStartAndEnd(1000, 1000 + 7200));
		assertEquals("5分钟", TimeFormatUtils.getTimeForStartAndEnd(1000, 1000 + 300));
		assertEquals("0小时0分钟", TimeFormatUtils.getTimeForStartAndEnd(1000, 1000 + 59));
		// The parked time counts a started hour as a whole one, so 3601 seconds shows as 2 hours.
		assertEquals("2小时", TimeFormatUtils.getParkTime(1000, 1000 + 3601));

		long start = now + 1000; // not begun: the countdown runs from the start
		// 90061 seconds is 1 day, 1 hour, 1 minute and 1 second; the text drops the seconds, while
		// the digit form folds the day into 25 hours.
		assertEquals("1天1小时1分", TimeFormatUtils.getLeftTime(start, start + 90061));
		assertEquals("1小时1分", TimeFormatUtils.getLeftTime(start, start + 3660));
		assertEquals("2分", TimeFormatUtils.getLeftTime(start, start + 120));
		assertEquals("25:01:01", TimeFormatUtils.getLeftTimeDigit(start, start + 90061));

		// A time still ahead gives 0, an hour past gives 1, and 61 minutes past gives 2.
		assertEquals(0, TimeFormatUtils.isTimeOutTimeDigit(now + 100));
		assertEquals(1, TimeFormatUtils.isTimeOutTimeDigit(now - 3600));
		assertEquals(2, TimeFormatUtils.isTimeOutTimeDigit(now - 3660));
	}

	@Test
	public void moneyInHundredThousandthsOfAYuan() {
		// 123456 shows as 1.23 and 150000 as 1.5, so trailing zeros are dropped.
		assertEquals("0", MoneyUtil.formatMoney(0));
		assertEquals("1.23", MoneyUtil.formatMoney(123456));
		assertEquals("1.5", MoneyUtil.formatMoney(150000));
	}

	@Test
	public void passwordHashesAndCipher() throws Exception {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.getMd5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.getMd5Hash("abc"));
		// A second part is appended before hashing, while a null second part still changes the
		// hash.
		assertEquals(Md5Utils.getMd5("abc", "x"), Md5Utils.getMd5("abcx"));
		assertNotEquals(Md5Utils.getMd5("abc", null), Md5Utils.getMd5("abc"));

		// UserValidator joins its parts and gives 32 uppercase hex digits, which are not the
		// uppercased Md5Utils hash of the same text; getMd5ByLower gives the same value in
		// lowercase, and a null array gives an empty text.
		String sign = UserValidator.getMd5("php", "java");
		assertEquals(UserValidator.getMd5("phpjava"), sign);
		assertTrue(sign.matches("[0-9A-F]{32}"));
		assertNotEquals(Md5Utils.getMd5("phpjava").toUpperCase(), sign);
		assertEquals(sign.toLowerCase(), UserValidator.getMd5ByLower("php", "java"));
		assertEquals("", UserValidator.getMd5((String[]) null));

		// The stored form differs from the password and decodes back to it; text that does not
		// decode gives an empty result.
		String stored = UserPwdUtil.encodePwd("abc123");
		assertNotEquals("abc123", stored);
		assertEquals("abc123", UserPwdUtil.decodePwd(stored));
		assertEquals("", UserPwdUtil.decodePwd("bm90IGEgY2lwaGVy"));
		String user = new CipherUtils().encrypt("{\"uid\":1}");
		assertEquals("{\"uid\":1}", new CipherUtils().decrypt(user));
	}

	@Test
	public void distanceBetweenTwoPoints() {
		// Distances are in metres: one degree of latitude gives 111195 m within 1 m, as on a
		// sphere of 6371 km radius.
		assertEquals(0, GeoUtils.distance(22.5, 114.0, 22.5, 114.0), 1e-6);
		assertEquals(111195, GeoUtils.distance(22.0, 114.0, 23.0, 114.0), 1);
	}

	@Test
	public void replyCacheKeyAndWhatIsCached() {
		MsgParams req = MsgParams.getMsgParams(0x0203, 80, "{\"vbrand_id\":1}");
		MsgParams rsp = MsgParams.getMsgParams(0x0204, 80, "{\"vbrand_id\":1}");
		// The key is the hex code in brackets, a comma, then the body. Reply 0x0204 shares the key
		// of request 0x0203 with the same body, so a cached reply is found through its request.
		assertEquals("[0x0203], {\"vbrand_id\":1}", req.getCacheKey());
		assertEquals(req.getCacheKey(), rsp.getCacheKey());
		// Of the codes tried, 0x0201, 0x0203 and 0x0204 are cached, while 0x0200 and 0x0205 are
		// not.
		assertTrue(req.needCache() && rsp.needCache() && MsgParams.getMsgParams(0x0201, 80, "").needCache());
		assertFalse(MsgParams.getMsgParams(0x0205, 80, "").needCache());
		assertFalse(MsgParams.getMsgParams(0x0200, 80, "").needCache());
	}

	@Test
	public void aFeeRowAfterRepeatedStepsStartsWhereTheyEnd() {
		FeeStrategy strategy = new FeeStrategy();
		strategy.day_type = 3;
		strategy.unit_time_fee_set = "[60|6#(30|2)4#300|20#1440|50]0";
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Both view types render the same strategy and must give the same rows.
		for (ScheduleItemView view : new ScheduleItemView[] { new FeeStrategyView(screen, Arrays.asList(strategy)),
				new FeeRuleView(screen, Arrays.asList(strategy)) }) {
			view.initData();
			// The view goes on the screen so Launcher.describe can read it; replacing each newline
			// and two-space indent with '|' lets a single row be matched between bars.
			screen.setContentView(view.getRootView());
			String rows = Launcher.describe(screen).replace("\n  ", "|");
			assertTrue(rows, rows.contains("|第1.0小时-第3.0小时|") && rows.contains("|第3.0小时-第5.0小时|"));
		}
	}
}
