/*
 * Follows the transfer service's lifecycle through the hooks that start and stop it: the repeating
 * alarm the service sets, the daemon receiver that alarm targets, the boot broadcast, and the exit
 * action in the More tab. Tests read what was started, stopped or scheduled through the
 * application's and the alarm manager's shadows. Before each trigger they clear the
 * started-service queue, so only the service that trigger starts is seen. The stoppedAction field
 * carries a stop seen in one poll over to the next.
 */
package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.galveza.android.app.service.WelberenService;
import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.receiver.WelberenServiceDaemon;

import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.ui.MainActivity;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** J14: the service is started after login, kept alive by the daemon and started at boot when remembered. */
public class ServiceLifecycleTest extends TransferTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startedAfterLoginAndKeptAliveByTheDaemon() throws Exception {
		signIn("13800000003", "carol123");
		runStartedService();
		// the service set the daemon's alarm: every 10 s
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// 10 * 1000 = 10000 ms, so the alarm repeats every ten seconds.
		assertEquals(10 * 1000, alarm.interval);
		assertEquals(WelberenServiceDaemon.ATION, shadowOf(alarm.operation).getSavedIntent().getAction());
		// the alarm goes off (delivered to the manifest's daemon receiver, as the system does; the
		// host loads manifest receivers before the app names its actions): the daemon starts the
		// service again with the login
		shadowOf(app).clearStartedServices();
		new WelberenServiceDaemon().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		Intent restarted = startedService();
		// The restarted service's intent must carry the login as a parcelable extra under the
		// service's key.
		assertNotNull(restarted.getParcelableExtra(WelberenService.KEY_RANDOMSTR));
	}

	@Test
	public void startedAtBootOnlyWhenRemembered() throws Exception {
		// The third argument set to true signs in with the login remembered. The started activity
		// is taken off the queue so that only services are inspected next.
		shadowOf(signIn("13800000003", "carol123", true)).getNextStartedActivity();
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		// Runs the main looper so the boot broadcast is delivered before the started services are
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WelberenService.ACTION, started.getAction());
		LoginInfoDTO login = started.getParcelableExtra(WelberenService.KEY_RANDOMSTR);
		assertEquals("13800000003", login.getUsername());
	}

	@Test
	public void exitFromMoreStopsTheServiceAndItsDaemon() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		Screens.tab(main, 3);
		Screens.tap(Screens.find(main, MoreFragment.class).getView().findViewById(R.id.exit));
		Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.login_out));
		// Each poll advances the clock by a second and takes the next stopped service.
		// getNextStoppedService removes what it returns, so the action is kept in the field across
		// polls.
		waitFor("the service stopped", new Callable<Boolean>() {
			public Boolean call() {
				Screens.later();
				Intent stopped = shadowOf(app).getNextStoppedService();
				if (stopped != null) {
					stoppedAction = stopped.getAction();
				}
				return stoppedAction != null;
			}
		});
		assertEquals(WelberenService.ACTION, stoppedAction);
		// No alarm remains scheduled, so the daemon's alarm was cancelled along with the service.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	/**
	 * Assigned only from the poll in the exit test; it is a field because the anonymous Callable
	 * cannot assign a local variable.
	 */
	private String stoppedAction;
}
