/*
 * Two MainActivity behaviours: a tab that needs a member sends a logged-out user to LoginActivity
 * and opens once that reports success, and the back key must be pressed twice to leave.
 */
package com.hm.op.mf_app.ActivityUI;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.hm.op.mf_app.ActivityUI.Fragment.MessageCenterFragment;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

	@Test
	public void messagesTabAsksForLoginAndOpensAfterIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_zx).performClick();
		// The home tab stays checked because the messages tab is refused until log-in.
		assertTrue(((RadioButton) main.findViewById(R.id.rb_index)).isChecked());
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		// LoginActivity is built from the intent main started, and its result code is handed back
		// through receiveResult with no data, as on a return from that screen.
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		logIn(loginActivity, "13800000001", "123456");
		waitFor(loginActivity::isFinishing);
		shadowOf(main).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), null);

		assertTrue(((RadioButton) main.findViewById(R.id.rb_zx)).isChecked());
		// Runs fragment transactions that are still pending, so the visibility checks see the
		// final state.
		main.getSupportFragmentManager().executePendingTransactions();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			// Each fragment must be visible exactly when it is the MessageCenterFragment, so all
			// others are hidden.
			assertEquals(fragment instanceof MessageCenterFragment, fragment.isVisible());
		}
	}

	@Test
	public void twoBackPressesWithinTwoSecondsLeave() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次按返回键退出！", latestToast());
		assertFalse(main.isFinishing());
		// The second press follows the first at once, well inside the two seconds in the test's
		// name.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
