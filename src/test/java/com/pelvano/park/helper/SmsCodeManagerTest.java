/*
 * The code is the first standalone Latin letter-and-digit token of the given length; when there is
 * none, as in the third case, getyzm returns null.
 */
package com.pelvano.park.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SmsCodeManagerTest {

	@Test
	public void theCodeIsTheFirstStandaloneTokenOfItsLength() {
		assertEquals("0427", SmsCodeManager.getyzm("【示例应用】您的验证码是0427，20分钟内有效", 4));
		assertEquals("8k3Q", SmsCodeManager.getyzm("验证码8k3Q。或5555", 4));
		assertNull(SmsCodeManager.getyzm("abc12345 and 123456", 4));
	}
}
