/*
 * Follows the logged-in member's profile through a full round trip. The info screen loads the
 * member's fields, and its update button starts the editor for a result. The editor is changed and
 * saved, and the member record held by the server is checked. The result is then passed back with
 * receiveResult so the info screen reloads, and its redrawn fields must match what was saved.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineInfoActivityTest extends AppTestCase {

	@Test
	public void theProfileIsShownEditedStoredAndShownBack() throws Exception {
		logIn();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MineInfoActivity.class);
		MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class, start).setup().get();
		// The name appearing is the sign the profile load finished, so the remaining fields are
		// read without further waiting.
		waitFor(() -> "张三".equals(text(info, R.id.txt_xingming)));
		assertEquals("13800000001", text(info, R.id.txt_souji));
		assertEquals("男", text(info, R.id.txt_xingbie));
		assertEquals("1990-05-12", text(info, R.id.txt_shengri));
		assertEquals("小张", text(info, R.id.txt_niceng));
		assertEquals("zhangsan_wx", text(info, R.id.txt_weixin));
		assertEquals("10001", text(info, R.id.txt_qq));

		tap(info.findViewById(R.id.btn_update));
		ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
		// The editor is built from the intent the info screen started, so its fields start filled
		// with what the info screen sent.
		UpdateMyInfoActivity editor = Robolectric.buildActivity(UpdateMyInfoActivity.class, edit.intent).setup().get();
		assertEquals("小张", text(editor, R.id.ed_nicheng));
		// Sex appears as a checked radio button in the editor and as text on the info screen.
		assertTrue(((RadioButton) editor.findViewById(R.id.rb_nan)).isChecked());
		assertEquals("1990-05-12", text(editor, R.id.btn_shengri));

		((EditText) editor.findViewById(R.id.ed_nicheng)).setText("阿张");
		((EditText) editor.findViewById(R.id.ed_qq)).setText("20002");
		editor.findViewById(R.id.rb_nv).performClick();
		tap(editor.findViewById(R.id.btn_shengri));
		// The birthday button opens a DatePickerDialog, which getLatestDialog returns.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 0 shows as 01 in the year-month-day text
		// checked below.
		date.updateDate(1991, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive click posts its callback to the main looper. Idling the looper runs it, so
		// the button text is updated before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1991-01-02", text(editor, R.id.btn_shengri));
		tap(editor.findViewById(R.id.img_btn_right));
		// The right title-bar button saves, and the editor finishes only once the save is
		// answered, hence the wait.
		waitFor(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		// stored reads the member record by its SJH field, which shows the edit reached storage
		// and not just the screen.
		JSONObject member = stored("members", "SJH", "13800000001");
		assertEquals("阿张", member.getString("NC"));
		assertEquals("女", member.getString("XB"));
		assertEquals("1991-01-02", member.getString("CSRQ"));
		assertEquals("20002", member.getString("QQ"));

		// Passing RESULT_OK back makes the info screen reload. The info screen also sets its own
		// result to OK, as the last assertion shows, so the screen that opened it can refresh in
		// turn.
		shadowOf(info).receiveResult(edit.intent, Activity.RESULT_OK, null);
		waitFor(() -> "阿张".equals(text(info, R.id.txt_niceng)));
		assertEquals("女", text(info, R.id.txt_xingbie));
		assertEquals("1991-01-02", text(info, R.id.txt_shengri));
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
	}
}
