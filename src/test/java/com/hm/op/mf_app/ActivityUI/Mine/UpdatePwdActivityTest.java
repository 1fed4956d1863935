/*
 * Checks the change-password screen against both the stored member and the saved login. The Before
 * method writes the preferences of a logged-in member, and submit fills the three fields and taps
 * confirm. One test saves a new password, then restarts through the splash screen to show the
 * saved credentials still log in. The other tests cover the local prompts and a wrong old
 * password, after which both the stored and the saved password keep their old value.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.os.Looper;
import android.widget.EditText;

import com.hm.op.mf_app.ActivityUI.SplashActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePwdActivityTest extends AppTestCase {

	@Before
	public void loggedIn() {
		// USER_PWD holds the current password, which the change test expects to be replaced by the
		// new one.
		prefs().edit().putBoolean("is_first_app_1", false).putBoolean("USER_IS_LOGIN", true)
				.putString("USER_NAME", "13800000001").putString("USER_PWD", "123456").commit();
	}

	private static UpdatePwdActivity submit(String old, String pwd, String again) {
		// Built without an intent, so none of the screen's inputs come from extras.
		UpdatePwdActivity page = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		((EditText) page.findViewById(R.id.ed_ysmm)).setText(old);
		((EditText) page.findViewById(R.id.ed_xmm)).setText(pwd);
		((EditText) page.findViewById(R.id.ed_qrmm)).setText(again);
		// The outcome is not awaited here. Some prompts are checked at once and others only after
		// waiting, so each caller waits as it needs.
		tap(page.findViewById(R.id.btn_qd));
		return page;
	}

	private static String storedPassword() {
		// MM is the password as stored for the member whose SJH is 13800000001.
		return stored("members", "SJH", "13800000001").getString("MM");
	}

	@Test
	public void theNewPasswordIsStoredAndLogsInSilently() throws Exception {
		UpdatePwdActivity page = submit("123456", "abc789", "abc789");
		waitFor(page::isFinishing);
		assertEquals("密码修改成功！", latestToast());
		assertEquals("abc789", storedPassword());
		assertEquals("abc789", prefs().getString("USER_PWD", ""));

		// the next start logs in with what was stored
		prefs().edit().remove("USER_ID").commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> "HY0001".equals(prefs().getString("USER_ID", "")));
		// Idling the main looper for 2500 ms runs whatever the splash screen posted within that
		// time, after which it is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(true, prefs().getBoolean("USER_IS_LOGIN", false));
		assertEquals(true, splash.isFinishing());
	}

	@Test
	public void emptyFieldsAndAMismatchShowTheirPrompts() throws Exception {
		// Each submit builds a fresh screen, so a prompt from one case cannot carry into the next.
		// Empty old, empty new and empty confirm fields each give their own prompt.
		submit("", "abc789", "abc789");
		assertEquals("原始密码不可为空！", latestToast());
		submit("123456", "", "abc789");
		assertEquals("新密码不可为空！", latestToast());
		submit("123456", "abc789", "");
		assertEquals("确认密码不可为空！", latestToast());
		UpdatePwdActivity page = submit("123456", "abc789", "abc780");
		assertEquals("确认密码与新密码不符！", latestToast());
		// A mismatch stops on the device: the screen stays open and the stored password is
		// unchanged.
		assertFalse(page.isFinishing());
		assertEquals("123456", storedPassword());
	}

	@Test
	public void aWrongOldPasswordIsRefused() throws Exception {
		UpdatePwdActivity page = submit("111111", "abc789", "abc789");
		// This prompt is waited for rather than read at once, unlike the empty and mismatch
		// prompts.
		waitFor(() -> "原始密码错误！".equals(latestToast()));
		assertFalse(page.isFinishing());
		assertEquals("123456", storedPassword());
		assertEquals("123456", prefs().getString("USER_PWD", ""));
	}
}
