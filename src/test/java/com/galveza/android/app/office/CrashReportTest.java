package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galveza.android.service.WelberenService;

import java.util.concurrent.Callable;

import org.acra.ACRA;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** A crash is caught by ACRA and handed to the app's report sender, which stops the service and sends the report to the server. */
public class CrashReportTest extends OfficeTest {

	@Test
	public void aCaughtCrashIsReportedToTheServer() throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		ACRA.getErrorReporter().handleException(new IllegalStateException("boom"), false);
		final Intent[] stopped = new Intent[1];
		waitFor("the report sender to run", new Callable<Boolean>() {
			public Boolean call() {
				stopped[0] = app.getNextStoppedService();
				return stopped[0] != null;
			}
		});
		assertEquals(WelberenService.ACTION, stopped[0].getAction());
		waitFor("the report on the server", () -> stubserver.Held.crashReports(server).toString().contains("IllegalStateException: boom"));
	}
}
