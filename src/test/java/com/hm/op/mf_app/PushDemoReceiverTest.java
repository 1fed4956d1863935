/*
 * Sends push pass-through broadcasts to the app, as the push service would, and checks the
 * receiver. Once MainActivity starts the service, the client id is stored. A message whose payload
 * is a stored message posts a notification that opens the appointment it names; opening it marks
 * the message as read. A YCDL payload logs the member out. It then either shows a dialog offering
 * to log in again, or posts a notification if the app may not draw over other apps.
 */
package com.hm.op.mf_app;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.hm.op.mf_app.ActivityUI.Details.YY_DetailsActivity;
import com.hm.op.mf_app.ActivityUI.LoginActivity;
import com.hm.op.mf_app.ActivityUI.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.nio.charset.StandardCharsets;

import static com.hm.op.mf_app.ActivityUI.Fragment.MessageCenterFragmentTest.isRead;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushDemoReceiverTest extends AppTestCase {

	/** A pass-through message as the push service hands it to the app. */
	private static void push(String taskId, String payload) {
		Application app = RuntimeEnvironment.getApplication();
		// The action string and the extras mirror what the push service broadcasts; action 10001
		// marks a pass-through payload, which is carried as UTF-8 bytes.
		Intent intent = new Intent("com.igexin.sdk.action.mf_app").setPackage(app.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("taskid", taskId);
		intent.putExtra("messageid", "m-" + taskId);
		intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
		app.sendBroadcast(intent);
		// Runs the receiver's work on the main looper before the test reads what it did.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void theClientIdIsStoredAndAMessageNotifiesAndOpensItsScreen() throws Exception {
		logIn();
		Robolectric.buildActivity(MainActivity.class).setup();// starts the push service
		// The client id is stored once the service has started; it is awaited as 32 lowercase hex
		// characters.
		waitFor(() -> prefs().getString("CID", "").matches("[0-9a-f]{32}"));

		// The payload is the backend's own stored content for MSG0001, so the notification
		// reflects real data.
		String content = stored("messages", "MsgID", "MSG0001").getString("MsgContent");
		push("MSG0001", content);
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("消息", shadowOf(n).getContentTitle().toString());
		assertEquals("预约已确认", shadowOf(n).getContentText().toString());
		assertEquals("新消息通知", n.tickerText.toString());

		// The notification's PendingIntent keeps the intent it would start; reading it avoids
		// actually starting the screen.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(YY_DetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("YY0001", open.getStringExtra("bh"));
		assertEquals("MSG0001", open.getStringExtra("taskId"));
		Robolectric.buildActivity(YY_DetailsActivity.class, open).setup();
		// Opening the details screen with the taskId extra marks the message as read in the
		// backend.
		waitFor(() -> "1".equals(isRead("MSG0001")));
	}

	private static final String LOGGED_IN_ELSEWHERE = "{\"Action\":\"YCDL\",\"ActionName\":\"账号在其他设备登录\",\"Info\":{}}";

	@Test
	public void loggedInElsewhereLogsOutAndOffersToLogInAgain() throws Exception {
		logIn();
		ShadowSettings.setCanDrawOverlays(true);// the user lets the app show over other apps
		push("T100", LOGGED_IN_ELSEWHERE);

		assertFalse(prefs().getBoolean("USER_IS_LOGIN", true));
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您的账户已在另一台设备登录！", shadowOf(dialog).getMessage().toString());
		// Only the label is checked: tapping this button would end the process.
		assertEquals("退出应用", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());// not tapped: it ends the process

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The log-in screen is started from the application and not from an activity, so the
		// intent carries FLAG_ACTIVITY_NEW_TASK.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void loggedInElsewhereWithoutTheRightToShowOverOtherAppsLogsOutAndNotifies() throws Exception {
		logIn();
		// Without the overlay right, no dialog is shown; the notice goes to a notification whose
		// text is the payload's ActionName.
		ShadowSettings.setCanDrawOverlays(false);
		push("T101", LOGGED_IN_ELSEWHERE);

		assertFalse(prefs().getBoolean("USER_IS_LOGIN", true));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
		assertEquals("账号在其他设备登录", shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentText().toString());
	}
}
