package com.galveza.android.app.office;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.service.WelberenVideoConferenceService;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.videoconference.VideoConferenceActivity;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Video meeting: the meeting app launched (installed first when missing), the version check, the conference list. */
public class VideoMeetingTest extends OfficeTest {

	/**
	 * The meeting app's package name, used for the package registered as installed and its
	 * launcher activity.
	 */
	private static final String AIR = "air.com.welberen.m.meeting";

	/** The version check's service, started by the login for the meeting module, runs until it keeps the server's offer. */
	private static void checkVersion() throws Exception {
		Intent start = null;
		// Started services are taken from the queue in order until one with the version check's
		// action is found or the queue is empty.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null && start == null;) {
			start = WelberenVideoConferenceService.ACTION.equals(i.getAction()) ? i : null;
		}
		assertTrue("the login started the version check", start != null);
		// Flags 0 and start id 1 run the command once, as a single start would.
		Robolectric.buildService(WelberenVideoConferenceService.class, start).create().startCommand(0, 1);
		waitFor("the stored offer", () -> SysPreferences.getVideoMeeting() != null);
	}

	/** The More row, shown for the meeting module the server offers once the version check kept the app's offer. */
	@Test
	public void meetingAppIsDownloadedInstalledAndLaunched() throws Exception {
		// Arbitrary bytes serve as the package; the test only compares them byte for byte with the
		// downloaded file.
		byte[] apk = "meeting app package".getBytes("UTF-8");
		server.setUpdatePackage("meeting.apk", apk);
		final MainActivity main = login("13800000003", "carol123");
		checkVersion();
		MoreFragment more = (MoreFragment) openTab(main, TAB_MORE);
		Screens.tap(more.getView().findViewById(R.id.videometting));
		// not installed: the install dialog, then the download the server offers
		Screens.tap(Screens.dialog().findViewById(R.id.enter));
		waitFor("the installer", new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				// The installer intent is recognised by ACTION_VIEW; any other started activity is
				// ignored.
				return next != null && Intent.ACTION_VIEW.equals(next.getAction());
			}
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file holds exactly the bytes the server served.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// the system installs it: the app launches it with the server and the user's token
		PackageInfo air = new PackageInfo();
		air.packageName = AIR;
		air.applicationInfo = new android.content.pm.ApplicationInfo();
		air.applicationInfo.packageName = AIR;
		// The package and a MAIN/LAUNCHER activity are registered, so resolving the package's
		// launcher finds AIR.Main.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(air);
		ActivityInfo launcher = new ActivityInfo();
		launcher.packageName = AIR;
		launcher.name = AIR + ".Main";
		android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		android.content.ComponentName component = new android.content.ComponentName(AIR, AIR + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(launcher);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
		// The package-added broadcast tells the app the install finished, which triggers the
		// launch.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + AIR)));
		waitFor("the meeting app", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(component, launch.getComponent());
		// The launch URL carries the service address, the zh_CN locale and the user's token.
		assertEquals("welberenMeeting://" + ServiceURL.getServiceURL() + "?cmd=start&locale=zh_CN&ut=" + UserPreferences.getToken(),
				launch.getDataString());
	}

	/** The conference list (nothing starts it: started by its intent): mine, newest first; an ended one says so, a live one offers the meeting app. */
	@Test
	public void conferenceListShowsMineNewestFirst() throws Exception {
		server.meetings.conference("Weekly", "ended", 1000L, 3, 4);
		server.meetings.conference("Launch", "new", 2000L, 2, 3);
		// Three conferences at times 1000, 2000 and 3000; the list waits for two rows, so Board is
		// the one expected not to show.
		server.meetings.conference("Board", "held", 3000L, 1, 2);
		MainActivity main = login("13800000003", "carol123");
		VideoConferenceActivity a = Robolectric
				.buildActivity(VideoConferenceActivity.class, new Intent(main, VideoConferenceActivity.class)).setup().get();
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		waitFor("the conferences", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
			}
		});
		// Launch (2000) sits directly above Weekly (1000): newest first.
		assertEquals(list.getPositionForView(Screens.rowOnScreen(list, "Launch")) + 1, list.getPositionForView(Screens.rowOnScreen(list, "Weekly")));
		Screens.tapRow(list, "Weekly");
		// An ended conference only shows a toast.
		assertEquals(a.getString(R.string.ended), ShadowToast.getTextOfLatestToast());
		Screens.tapRow(list, "Launch");
		// A live conference offers the meeting app; it is not installed here, so the install
		// dialog appears.
		assertTrue(Screens.withText(Screens.dialog(), a.getString(R.string.installTitle)) != null);
	}
}
