/*
 * Registers members through the registration screen, which LoginActivity opens. A new phone number
 * is sent to the backend; the screen then finishes with RESULT_OK, and the member can log in. A
 * phone number already held shows the server's message and keeps the screen open. An empty or
 * mismatched field shows its own prompt.
 */
package com.hm.op.mf_app.ActivityUI;

import android.app.Activity;
import android.widget.EditText;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserZC_ActivityTest extends AppTestCase {

	/**
	 * Builds a new screen for every call, so each case starts with empty fields; the screen is
	 * returned without waiting for any answer.
	 */
	private UserZC_Activity register(String phone, String pwd, String confirm, String nickname) {
		UserZC_Activity activity = Robolectric.buildActivity(UserZC_Activity.class).setup().get();
		((EditText) activity.findViewById(R.id.ed_sjh)).setText(phone);
		((EditText) activity.findViewById(R.id.ed_mm)).setText(pwd);
		((EditText) activity.findViewById(R.id.ed_qrmm)).setText(confirm);
		((EditText) activity.findViewById(R.id.ed_nc)).setText(nickname);
		tap(activity.findViewById(R.id.btn_zc));
		return activity;
	}

	@Test
	public void aNewMemberIsRegisteredAndCanThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login.findViewById(R.id.btn_register));
		assertEquals(UserZC_Activity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		final UserZC_Activity activity = register("13900000009", "abc123", "abc123", "新会员");
		// The screen finishes only once the server's answer has arrived.
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// Logging in with the new account goes through the same backend, so success shows that the
		// member was stored.
		logIn(login, "13900000009", "abc123");
		waitFor(login::isFinishing);
		assertTrue(prefs().getBoolean("USER_IS_LOGIN", false));
	}

	@Test
	public void aRegisteredPhoneShowsTheServersMessage() throws Exception {
		// 13800000001 is the member that logIn uses, so the backend already holds it.
		final UserZC_Activity activity = register("13800000001", "abc123", "abc123", "重复");
		waitFor(() -> "该手机号已注册！".equals(latestToast()));
		assertEquals("该手机号已注册！", latestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void emptyOrMismatchedFieldsShowTheirPrompts() {
		// Each case leaves out or mismatches one field only. The toast is read right after the
		// tap, with no waiting, so these prompts appear before anything is sent.
		register("", "abc123", "abc123", "n");
		assertEquals("手机号码不可为空！", latestToast());
		register("13900000010", "", "", "n");
		assertEquals("密码不可为空！", latestToast());
		register("13900000010", "abc123", "abc124", "n");
		assertEquals("确认密码与密码不符！", latestToast());
		register("13900000010", "abc123", "abc123", "");
		assertEquals("昵称不可为空！", latestToast());
	}
}
