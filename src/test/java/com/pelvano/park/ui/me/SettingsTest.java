/*
 * Runs three settings jobs, each after `settings()` signs in and opens the settings screen from
 * the me tab. Changing the password first fails on a wrong old one and then succeeds; a logout and
 * a login with the new password prove that the server took it. Feedback is checked for an empty
 * text, the 500-character limit and a normal send. About checks the version, the share report and
 * its coupon reply, and the web pages for the licence and the agreement.
 */
package com.pelvano.park.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.AppDriver;
import com.pelvano.park.R;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.ui.LoginUI;
import com.pelvano.park.ui.MainUI;
import com.pelvano.park.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 19 and 20, from the settings screen: change the password, feedback, about with share and its pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Used both to sign in and to log in again with the changed password.
	 */
	private static final String PHONE = "13800000001";

	private static AppDriver settings() {
		AppDriver app = AppDriver.start().signIn(PHONE, "abc123");
		app.click(R.id.i).clickRow(R.id.setting_layout).waitFor(SettingUI.class);
		return app;
	}

	@Test
	public void changeThePassword() {
		AppDriver app = settings();
		app.clickRow(R.id.mv_update_pwd).waitFor(UpdatePwdUI.class);
		// The wrong old password is typed first, so the refusal toast is seen before the
		// successful change.
		app.type(R.id.edit_old_change_pwd, "abc124").type(R.id.edit_new_change_pwd, "new456");
		app.click(R.id.button_save_change_driver_reg).untilToast("Wrong password.");
		app.type(R.id.edit_old_change_pwd, "abc123").click(R.id.button_save_change_driver_reg).waitFor(SettingUI.class);
		assertEquals("修改成功", app.toast());

		// the server now takes the new password
		app.click(R.id.btn_logout).clickDialog(DialogInterface.BUTTON_POSITIVE).waitFor(MainUI.class);
		app.click(R.id.me_phone_layout_phone).waitFor(LoginUI.class);
		app.type(R.id.account, PHONE).type(R.id.password, "new456").click(R.id.login).waitFor(MainUI.class);
		assertTrue(User.isUserValid());
	}

	@Test
	public void sendFeedback() {
		AppDriver app = settings();
		app.clickRow(R.id.mv_feedback).waitFor(FeedbackUI.class);
		assertEquals(app.top.getString(R.string.feedback), app.text(R.id.txt_title));
		app.click(R.id.btn_commit);
		// An empty text is shown as an error on the field itself, and the screen stays open.
		assertEquals(app.top.getString(R.string.not_empty), ((TextView) app.view(R.id.contentTextView)).getError().toString());

		// at most 500 Chinese characters (1000 counted, two each): one more and the text is refused
		char[] text = new char[501];
		Arrays.fill(text, '停');
		app.type(R.id.contentTextView, new String(text)).idle(300);
		// 501 characters count as 1002 against the limit, so the whole text is cleared rather than
		// cut down, while 500 count as exactly 1000 and stay.
		assertEquals("", app.text(R.id.contentTextView));
		assertEquals("很抱歉，最多输入500个中文", app.toast());
		app.type(R.id.contentTextView, new String(text, 0, 500));
		assertEquals(500, app.text(R.id.contentTextView).length());

		// Leading and trailing spaces do not stop the send.
		app.type(R.id.contentTextView, "  More parks near the station, please ").click(R.id.btn_commit).waitFor(SettingUI.class);
		assertEquals("提交成功！", app.toast());
	}

	@Test
	public void aboutSharesTheAppAndShowsTheLicenceAndTheAgreement() {
		AppDriver app = settings();
		app.clickRow(R.id.mv_about).waitFor(AboutUI.class);
		assertEquals("Version 1.0", app.text(R.id.version_tv));

		// sharing is reported to the server, which gives a coupon for it
		final EventExtra[] report = new EventExtra[1];
		// Keeps only the reply whose `resCode` is 564; the one-element array lets the lambda hand
		// it out.
		DispatcherListener listener = (type, extra) -> {
			if (extra != null && extra.resCode == 564)
				report[0] = extra;
		};
		// Registered before the share is tapped so the reply cannot arrive unseen, and
		// unregistered once it has come.
		EventDispatcher.getInstance().register(EventType.em_handler, listener);
		app.click(R.id.weibo_button);
		AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the second platform of the share dialog.
		shadowOf(platforms).clickOnItem(1);
		app.until("the share report's reply", () -> report[0] != null);
		EventDispatcher.getInstance().unregister(listener);
		assertEquals(0, report[0].errCode);
		// The reply's data is a JSON string whose `coupon_count` is 1 for this share.
		assertEquals(1, JSON.parseObject((String) report[0].data).getIntValue("coupon_count"));

		app.click(R.id.contract_tv).waitFor(WebViewActivity.class);
		assertTrue(app.webPage(R.id.web_content).contains("<h3>软件许可协议</h3>"));
		// the page follows a link; the bottom bar steps back and forward, reloads, and goes home to the first page
		WebView web = (WebView) app.view(R.id.web_content);
		String first = shadowOf(web).getLastLoadedUrl();
		// The history is built through the shadow, first page then the followed link, so back and
		// forward have entries to move between.
		shadowOf(web).pushEntryToHistory(first);
		web.loadUrl("http://html.app.xingbo.example/api/V1/Public/Agreement");
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		app.click(R.id.btn_back).click(R.id.btn_forward).click(R.id.btn_refresh).click(R.id.btn_home);
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// The home button loads the first page again, so it is the last URL loaded.
		assertEquals(first, shadowOf(web).getLastLoadedUrl());
		// back steps through the page's history before it leaves
		app.click(R.id.layout_back).click(R.id.layout_back).waitFor(AboutUI.class);
		app.click(R.id.buy_tv).waitFor(WebViewActivity.class);
		assertTrue(app.webPage(R.id.web_content).contains("<h3>用户协议</h3>"));
		// The close button leaves the agreement at once, without stepping through history.
		app.click(R.id.btn_close).waitFor(AboutUI.class);
	}
}
