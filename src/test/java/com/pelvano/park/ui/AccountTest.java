/*
 * Drives the account screens through AppDriver: registering with an SMS code, logging out and in
 * from the settings, and resetting a forgotten password. Codes that were sent are read back with
 * App.lastSmsCode. receiveSms broadcasts a received SMS so that the app's own listener can fill
 * the code field. Each wrong-code step first types a code chosen to differ from the real one and
 * then the real code, so both the refusal and the success are seen.
 */
package com.pelvano.park.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.pelvano.park.AppDriver;
import com.pelvano.park.Launcher;
import com.pelvano.park.R;
import com.pelvano.park.bean.User;
import com.pelvano.park.ui.me.SettingUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import esb.rs.com.access_front.App;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 3 to 5: register with an SMS code, log in and out, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static final String PHONE = "13800000001";

	/** The phone receives an SMS (one GSM deliver PDU, UCS-2 text), as the radio hands it to the app. */
	private static void receiveSms(AppDriver app, String text) {
		// The PDU is the fixed header bytes, then one byte holding the body length, then the
		// UTF-16BE text. write(int) keeps only the low 8 bits, so a text must stay within 127
		// characters.
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		byte[] head = { 0, 0x04, 8, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0, 8, 0x52, 0x21, 0x61, 0x21, 0x43, 0, 0 };
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(head, 0, head.length);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// Android reads received messages from the pdus array together with the format extra.
		sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
		sms.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		app.idle(300);
	}

	/**
	 * Returns the field's error text, or null when no error is set.
	 */
	private static String error(AppDriver app, int id) {
		CharSequence error = ((TextView) app.view(id)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void registerWithAnSmsCodeAndStaySignedInAfterARestart() {
		AppDriver app = AppDriver.start();
		app.click(R.id.i).click(R.id.me_phone_layout_phone).waitFor(LoginUI.class);
		app.click(R.id.btn_action).waitFor(RegisterUI.class);

		// the agreement: the page from its server in the web screen, whose close button comes back
		app.click(R.id.tips_xieyi).waitFor(WebViewActivity.class);
		assertTrue(app.webPage(R.id.web_content).contains("<h3>用户协议</h3>"));
		app.click(R.id.btn_close).waitFor(RegisterUI.class);

		// A seven-digit number is refused, and the not-a-phone error shows on the phone field.
		app.type(R.id.input_phone, "1380000").click(R.id.btn_code);
		assertEquals(app.top.getString(R.string.error_not_phone), error(app, R.id.input_phone));

		// The button turning disabled marks the start of the countdown; the code is read only
		// after that.
		app.type(R.id.input_phone, PHONE).click(R.id.btn_code).until("the countdown", () -> !app.view(R.id.btn_code).isEnabled());
		String code = App.lastSmsCode(PHONE);
		assertTrue(app.text(R.id.btn_code).endsWith("秒后可重发"));
		receiveSms(app, "您的验证码是" + code); // without the app's marker: not for it
		assertEquals("", app.text(R.id.input_code));
		receiveSms(app, "【示例应用】您的验证码是" + code + "，20分钟内有效");
		// With the marker, the app's listener puts the code in the code field.
		assertEquals(code, app.text(R.id.input_code));

		// Picks a code that can never equal the real one: 2222 when the real code is 1111,
		// otherwise 1111.
		app.type(R.id.input_code, code.equals("1111") ? "2222" : "1111").type(R.id.input_password, "abc123");
		app.click(R.id.btn_register).untilToast("The verification code is wrong.");
		app.type(R.id.input_code, code).click(R.id.btn_register).waitFor(MainUI.class);
		app.idle(500);
		// The phone is shown with its middle four digits masked, so 13800000001 becomes
		// 138****0001.
		assertEquals("138****0001", app.text(R.id.me_phone_layout_phone));

		// a new process: the user is read back from the preferences, uid and all
		long uid = User.getLocalUser().uid;
		// Clearing the cached user makes getLocalUser read the preferences again, as a new process
		// would, before Launcher.run starts the app anew.
		ReflectionHelpers.setStaticField(User.class, "user", null);
		app.top = Launcher.run(0);
		app.waitFor(MainUI.class);
		app.click(R.id.i);
		assertEquals("138****0001", app.text(R.id.me_phone_layout_phone));
		// uid != 0 keeps the check from passing when both sides are zero.
		assertTrue(uid != 0 && User.getLocalUser().uid == uid);
	}

	@Test
	public void logOutInTheSettingsAndLogInAgain() {
		AppDriver app = AppDriver.start().signIn(PHONE, "abc123");
		app.click(R.id.i).clickRow(R.id.setting_layout).waitFor(SettingUI.class);
		app.click(R.id.btn_logout).clickDialog(DialogInterface.BUTTON_POSITIVE).waitFor(MainUI.class);
		assertNull(User.getLocalUser());
		assertEquals(app.top.getString(R.string.login), app.text(R.id.me_phone_layout_phone));

		app.click(R.id.me_phone_layout_phone).waitFor(LoginUI.class);
		// A wrong password gives the toast and leaves the login screen open, so the second try
		// types only the password.
		app.type(R.id.account, PHONE).type(R.id.password, "abc124").click(R.id.login).untilToast("Wrong password.");
		app.type(R.id.password, "abc123").click(R.id.login).waitFor(MainUI.class);
		app.idle(500);
		assertEquals("138****0001", app.text(R.id.me_phone_layout_phone));
		assertEquals(PHONE, User.getLocalUser().phone);

		// leaving the app from the main screen asks first ("确定" is the dialog's negative button)
		MainUI main = (MainUI) app.top;
		main.onBackPressed();
		app.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void resetAForgottenPasswordWithAnSmsCode() {
		AppDriver app = AppDriver.start().signIn(PHONE, "abc123");
		app.click(R.id.i).clickRow(R.id.setting_layout).click(R.id.btn_logout);
		app.clickDialog(DialogInterface.BUTTON_POSITIVE).waitFor(MainUI.class);
		app.click(R.id.me_phone_layout_phone).click(R.id.register_link).waitFor(ForgetPwd01UI.class);

		// An unknown account gets the toast and no countdown, so the send button stays enabled.
		app.type(R.id.account, "13800000002").click(R.id.sendCodeText).untilToast("This account does not exist.");
		assertTrue(app.view(R.id.sendCodeText).isEnabled());
		app.type(R.id.account, PHONE).click(R.id.sendCodeText).until("the countdown", () -> !app.view(R.id.sendCodeText).isEnabled());
		String code = App.lastSmsCode(PHONE);
		app.type(R.id.code, code.equals("1111") ? "2222" : "1111").click(R.id.nextButton).untilToast("The verification code is wrong.");
		app.type(R.id.code, code).click(R.id.nextButton).waitFor(ForgetPwd02UI.class);

		app.type(R.id.password, "xyz").click(R.id.submitButton);
		assertEquals(app.top.getString(R.string.password_wrong), error(app, R.id.password));
		// After the reset the app returns to the login screen with the success toast.
		app.type(R.id.password, "xyz789").click(R.id.submitButton).waitFor(LoginUI.class);
		assertEquals("密码已找回！", app.toast());

		// The old password is now refused, and only the new one signs in.
		app.type(R.id.account, PHONE).type(R.id.password, "abc123").click(R.id.login).untilToast("Wrong password.");
		app.type(R.id.password, "xyz789").click(R.id.login).until("signed in", User::isUserValid);
		assertEquals(PHONE, User.getLocalUser().phone);
	}
}
