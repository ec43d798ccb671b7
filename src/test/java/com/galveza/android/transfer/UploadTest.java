package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.ui.download.DownLoadFileActivity;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.app.fragments.upload.UploadListNewFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.tools.Tools;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.util.JSON;

import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.upload.LocalUploadActivity;
import com.galveza.android.app.ui.upload.LocalUploadAllActivity;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J5: local files uploaded to the enterprise disk through the background upload queue. */
public class UploadTest extends TransferTest {

	private final TransportProvider provider = new TransportProvider(RuntimeEnvironment.getApplication());

	/** Picks the named file on the local file picker and taps upload. */
	static void pickAndUpload(LocalUploadAllActivity host, String name) {
		LocalUploadActivity picker = (LocalUploadActivity) host.getLocalActivityManager().getCurrentActivity();
		Screens.tapRow((ListView) picker.findViewById(R.id.local_upload_list), name);
		Screens.tap(picker.findViewById(R.id.upload_button));
	}

	/**
	 * The upload row of this name, or null. Tests look rows up by name: the provider's table is
	 * not always empty when a test starts, because the previous test's app threads (the service's
	 * queues and polls, which outlive their test in this JVM) may read preferences through the
	 * content resolver after Robolectric's reset, which brings the previous test's provider (and
	 * its database, with that test's rows) back for the next test.
	 */
	TransportDTO uploaded(String fileType, String name) {
		for (TransportDTO row : provider.getUploadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileType)) {
			if (name.equals(row.getName())) {
				return row;
			}
		}
		return null;
	}

	/** The position of the named row in an upload list, or -1. */
	static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((TransportDTO) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void browsedFileIsUploadedIntoTheOpenFolder() throws Exception {
		File local = new File(Environment.getExternalStorageDirectory(), "report.txt");
		Files.write(local.toPath(), "quarterly report\n".getBytes("UTF-8"));
		MainActivity main = loginWithService("13800000003", "carol123");
		Screens.enterpriseDisc(main, "Projects");
		Screens.more(main, 0); // upload
		final UploadFragment upload = Screens.find(main, UploadFragment.class);
		Screens.tap(upload.getView().findViewById(R.id.select_file_layout));
		LocalUploadAllActivity picker = follow(main, LocalUploadAllActivity.class);
		pickAndUpload(picker, "report.txt");
		waitFor("the upload", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.item("sharedisk", 0, "/Projects/report.txt") != null;
			}
		});
		assertEquals("quarterly report\n", cloudText("sharedisk", 0, "/Projects/report.txt"));
		// the screen's counter follows the provider's table (rows an earlier test of this JVM left
		// there count too, see uploaded(...))
		final TextView count = (TextView) upload.getView().findViewById(R.id.upload_num_text);
		waitFor("the upload counted as done", () -> {
			Screens.later(); // the screen refreshes its counts a second after a change
			TransportDTO row = uploaded("sharedisk", "report.txt");
			int done = provider.getUploadFinish(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk");
			int all = provider.getUploadCount(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk");
			return row != null && "finish".equals(row.getStatus()) && row.getFsize() == row.getSsize() && done == all
					&& count.getText().toString().equals(Tools.getUploadNumText(upload.getString(R.string.uploaded), done, all));
		});
	}

	@Test
	public void folderMadeOnTheWayBecomesTheUploadTarget() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		Screens.enterpriseDisc(main, "Projects");
		Screens.more(main, 0); // upload
		UploadFragment upload = Screens.find(main, UploadFragment.class);
		Screens.tap(upload.getView().findViewById(R.id.add_folder_layout));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("Scans");
		Screens.tap(dialog.findViewById(R.id.enter));
		final RouteBar route = (RouteBar) upload.getView().findViewById(R.id.routeBar);
		waitFor("the new folder on the route", new Callable<Boolean>() {
			public Boolean call() {
				return route.getCurrentRoute() != null && "Scans".equals(route.getCurrentRoute().name);
			}
		});
		assertNotNull(server.item("sharedisk", 0, "/Projects/Scans"));
	}

	@Test
	public void uploadListShowsOpensAndDeletesTheFinishedRow() throws Exception {
		File local = new File(Environment.getExternalStorageDirectory(), "plan.txt");
		Files.write(local.toPath(), "plan\n".getBytes("UTF-8"));
		final MainActivity main = loginWithService("13800000003", "carol123");
		Screens.enterpriseDisc(main, "Projects");
		Screens.more(main, 0);
		UploadFragment upload = Screens.find(main, UploadFragment.class);
		Screens.tap(upload.getView().findViewById(R.id.select_file_layout));
		pickAndUpload(follow(main, LocalUploadAllActivity.class), "plan.txt");
		waitFor("the upload", () -> uploaded("sharedisk", "plan.txt") != null && "finish".equals(uploaded("sharedisk", "plan.txt").getStatus()));

		Screens.tap(upload.getView().findViewById(R.id.enter_uploadlist_layout));
		final ListView list = (ListView) Screens.find(main, UploadListNewFragment.class).getView().findViewById(R.id.upload_error_list);
		waitFor("the row listed", () -> position(list, "plan.txt") >= 0);
		// a finished row opens the uploaded file
		Screens.tapIn(Screens.rowOnScreen(list, "plan.txt"), R.id.con_lay);
		Screens.idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(DownLoadFileActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("plan.txt", ((FileNewDTO) open.getSerializableExtra("filedto")).getFileName());
		// delete the row
		Screens.tapIn(Screens.rowOnScreen(list, "plan.txt"), R.id.delete_button);
		waitFor("the row deleted", () -> uploaded("sharedisk", "plan.txt") == null && position(list, "plan.txt") < 0);
	}

	/** Rule: content the server already holds is taken from the check reply (no blocks sent). */
	@Test
	public void contentAlreadyOnTheServerIsUploadedAtOnce() throws Exception {
		File local = new File(Environment.getExternalStorageDirectory(), "handbook-copy.txt");
		Files.write(local.toPath(), cloudText("sharedisk", 0, "/Handbook.txt").getBytes("UTF-8"));
		signIn("13800000003", "carol123");
		runStartedService();
		long projects = cloudFile("sharedisk", 0, "/Projects").getFileId();
		// what the upload screens queue for a picked file
		WelberenTools.addBackgroundUp(RuntimeEnvironment.getApplication(), UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
				local.getAbsolutePath(), projects, "sharedisk", null);
		BackgroundUpoadService.backgroundUploadTaskChange(RuntimeEnvironment.getApplication());
		waitFor("the row finished", () -> uploaded("sharedisk", "handbook-copy.txt") != null
				&& "finish".equals(uploaded("sharedisk", "handbook-copy.txt").getStatus()));
		TransportDTO row = uploaded("sharedisk", "handbook-copy.txt");
		assertEquals(row.getSsize(), row.getFsize());
		FileNewDTO stored = JSON.fromJsonAsObject(row.getDto(), FileNewDTO.class);
		assertEquals(cloudFile("sharedisk", 0, "/Projects/handbook-copy.txt").getFileId(), stored.getFileId());
		assertEquals(cloudText("sharedisk", 0, "/Handbook.txt"), cloudText("sharedisk", 0, "/Projects/handbook-copy.txt"));
	}
}
