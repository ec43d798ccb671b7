/*
 * Exercises the main screen with a signed-in user: a queued download and its transfer strip, the
 * banner shown while the network is lost, the logout confirm on back at the root, and the folder
 * picker that a local upload opens. The network helper fakes connectivity changes by swapping the
 * shadow ConnectivityManager's active network and broadcasting the change, so the app reacts as it
 * would on a device. Started activities are read from Robolectric's shadow queue rather than
 * launched. The process exit shows up as a SecurityException with a fixed message.
 */
package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import android.app.Instrumentation;

import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.fragments.netdisc.SelectFromEntFragment;
import com.galveza.android.app.fragments.transportlist.TransListFragment;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.FileNewDTO;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Download to the device and the transfer strip; the network-lost banner; exit from the root tab; the upload's destination picker. */
public class MainScreenTest extends DiskTest {

	@Test
	public void downloadAFileShowsTheTransferStrip() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		// The row's DTO is taken before the download so its guid can later be looked up in the
		// transfer table.
		FileNewDTO handbook = Screens.rows(ent).get(Screens.index(ent, "Handbook.txt"));
		Screens.rowAction(ent, "Handbook.txt", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.download));
		// The latest toast must be the added-to-download-list text, which confirms the download
		// was queued.
		assertEquals(main.getString(R.string.files_add_downloadlist), ShadowToast.getTextOfLatestToast());
		// the transfer table holds the download, for the background download service
		assertTrue(WelberenTools.isExistDownLoading(main, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
				"sharedisk", handbook.getFileGuid()));

		// the disc screen's strip counts it; a tap opens the transfer list
		final TextView tips = (TextView) main.findViewById(R.id.upload_download_tips);
		// The expected strip text is the is_downloading format filled with 1, the single queued
		// download.
		final String downloading = String.format(main.getString(R.string.is_downloading), 1);
		// isShown also requires the parents to be visible, so a strip with the right text that is
		// hidden does not pass.
		waitFor("the strip", () -> tips.isShown() && tips.getText().toString().contains(downloading));
		Screens.tap(main.findViewById(R.id.upload_download_Lay));
		waitFor("the transfer list", () -> Screens.findOrNull(main, TransListFragment.class) != null);
	}

	@Test
	public void networkLostBannerOpensTheWirelessSettings() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		waitFor("the enterprise root", () -> !Screens.rows(Screens.find(main, EnterpriseDiscFragment.class)).isEmpty());
		final View banner = main.findViewById(R.id.networking);
		// The banner starts hidden while the network is up.
		assertEquals(View.GONE, banner.getVisibility());

		network(main, false);
		waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
		Screens.tap(banner);
		// getNextStartedActivity takes the settings intent off the queue that the banner tap
		// filled.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		network(main, true);
		// Restoring the network must hide the banner again, so the receiver handles both
		// directions.
		waitFor("the banner gone", () -> banner.getVisibility() == View.GONE);
	}

	/**
	 * Builds a Wi-Fi NetworkInfo with subtype 0 and available set, whose detailed and coarse
	 * states both follow connected, and makes it the active network. It then broadcasts
	 * CONNECTIVITY_ACTION so receivers re-read it; without the broadcast the app would not notice
	 * the swap.
	 */
	private static void network(Context context, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void backOnTheRootTabAsksThenExits() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		waitFor("the enterprise root", () -> !Screens.rows(Screens.find(main, EnterpriseDiscFragment.class)).isEmpty());
		main.onBackPressed();
		assertTrue(Screens.withText(Screens.dialog(), main.getString(R.string.alert_logout)) != null);
		Screens.tap(Screens.dialog().findViewById(R.id.enter));

		// the service is stopped and the main screen asked to exit (cmd 1), which ends the process
		assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
		Intent exit = shadowOf(main).getNextStartedActivity();
		// The default of -1 makes a missing cmd extra fail the check.
		assertEquals(1, exit.getIntExtra("cmd", -1));
		try {
			// Delivering the exit intent must throw the SecurityException carrying the exit
			// message; reaching the AssertionError means the intent was handled without ending the
			// process.
			new Instrumentation().callActivityOnNewIntent(main, exit);
			throw new AssertionError("the process was not ended");
		} catch (SecurityException e) {
			assertEquals("System.exit(1) ends the app's process", e.getMessage());
		}
		assertTrue(main.isFinishing());
	}
	/** The local upload's "where to" asks the main screen to pick a folder (Menu_Action 0, select mode). */
	@Test
	public void pickTheDestinationFolderOfALocalUpload() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		// A fresh MainActivity is asked for pick mode through these three extras.
		Intent ask = new Intent(main, MainActivity.class).putExtra("Menu_Action", 0)
				.putExtra("show_disc_tab", "tab_select_from_disc").putExtra("tab_select_from", "LocalUploadActivity");
		// Built separately from the logged-in screen, so the result code and finishing state
		// checked below belong to the picker alone.
		final MainActivity picker = org.robolectric.Robolectric.buildActivity(MainActivity.class, ask).setup().get();
		waitFor("the folders to pick from", () -> Screens.findOrNull(picker, SelectFromEntFragment.class) != null
				&& Screens.names(Screens.find(picker, SelectFromEntFragment.class)).contains("Projects"));
		final SelectFromEntFragment select = Screens.find(picker, SelectFromEntFragment.class);
		// files are hidden: only folders can be picked
		assertTrue(!Screens.names(select).contains("Handbook.txt"));
		Screens.open(select, "Projects");
		final TextView button = (TextView) picker.findViewById(R.id.select_button);
		// The button text gains the opened folder's name: the select_folder prefix followed
		// directly by "Projects".
		waitFor("Projects chosen", () -> button.getText().toString().equals(picker.getString(R.string.select_folder) + "Projects"));
		Screens.tap(button);
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The system property must hold the requesting screen's name once the pick is made.
		assertEquals("LocalUploadActivity", System.getProperty("selecte_path"));
		assertTrue(picker.isFinishing());
	}
}
