package com.hm.op.mf_app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend replacement in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startBackend() throws Exception {
		StubServer.start(Integer.getInteger("stub.port", 18085));
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
	}

	/** Lets the main looper run, with the server's answers arriving, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("condition not reached in time");
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MKMF.xml", Context.MODE_PRIVATE);
	}
}
