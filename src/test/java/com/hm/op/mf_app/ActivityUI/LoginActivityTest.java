/*
 * Covers log-in: success stores the member in preferences and finishes with RESULT_OK, a wrong
 * password shows the server's message and stays, and an empty field gets its prompt. submit builds
 * a fresh activity for each try and fills it through the logIn helper.
 */
package com.hm.op.mf_app.ActivityUI;

import android.app.Activity;

import com.hm.op.mf_app.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

	private static LoginActivity submit(String phone, String pwd) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(activity, phone, pwd);
		return activity;
	}

	@Test
	public void logInStoresTheMemberAndReturnsOk() throws Exception {
		final LoginActivity activity = submit("13800000001", "123456");
		// Finishing follows the server's reply, so the test waits for it.
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(prefs().getBoolean("USER_IS_LOGIN", false));
		assertEquals("13800000001", prefs().getString("USER_NAME", ""));
		assertEquals("123456", prefs().getString("USER_PWD", ""));
		assertEquals("HY0001", prefs().getString("USER_ID", ""));
		assertEquals("登录成功", latestToast());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		final LoginActivity activity = submit("13800000001", "000000");
		waitFor(() -> "用户名或密码错误！".equals(latestToast()));
		assertEquals("用户名或密码错误！", latestToast());
		assertFalse(activity.isFinishing());
		// The default true makes this pass only if false was written.
		assertFalse(prefs().getBoolean("USER_IS_LOGIN", true));
	}

	@Test
	public void emptyFieldsShowTheirPromptsAndSendNothing() throws Exception {
		LoginActivity activity = submit("", "123456");
		// No wait: the prompt must already be showing right after submit.
		assertEquals("请输入用户名称！", latestToast());
		activity = submit("13800000001", "");
		assertEquals("请输入用户密码！", latestToast());
		assertFalse(activity.isFinishing());
		// contains false means neither attempt wrote the log-in flag at all.
		assertFalse(prefs().contains("USER_IS_LOGIN"));
	}
}
