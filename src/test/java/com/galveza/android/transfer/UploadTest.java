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
import java.util.Map;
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
		ListView list = (ListView) picker.findViewById(R.id.local_upload_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("fileName"))) {
				shadowOf(list).performItemClick(i);
			}
		}
		picker.findViewById(R.id.upload_button).performClick();
	}

	@Test
	public void folderMadeOnTheWayBecomesTheUploadTarget() throws Exception {
		MainActivity main = loginToMain("13800000003", "carol123");
		Screens.enterpriseDisc(main, "Projects");
		Screens.more(main, 0); // upload
		UploadFragment upload = Screens.find(main, UploadFragment.class);
		upload.getView().findViewById(R.id.add_folder_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("Scans");
		dialog.findViewById(R.id.enter).performClick();
		final RouteBar route = (RouteBar) upload.getView().findViewById(R.id.routeBar);
		waitFor("the new folder on the route", new Callable<Boolean>() {
			public Boolean call() {
				return route.getCurrentRoute() != null && "Scans".equals(route.getCurrentRoute().name);
			}
		});
		assertNotNull(server.item("sharedisk", 0, "/Projects/Scans"));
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
		waitFor("the row finished", new Callable<Boolean>() {
			public Boolean call() {
				List<TransportDTO> rows = provider.getUploadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk", "finish");
				return rows.size() == 1;
			}
		});
		TransportDTO row = provider.getUploadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk", "finish").get(0);
		assertEquals(row.getSsize(), row.getFsize());
		FileNewDTO stored = JSON.fromJsonAsObject(row.getDto(), FileNewDTO.class);
		assertEquals(cloudFile("sharedisk", 0, "/Projects/handbook-copy.txt").getFileId(), stored.getFileId());
		assertEquals(cloudText("sharedisk", 0, "/Handbook.txt"), cloudText("sharedisk", 0, "/Projects/handbook-copy.txt"));
	}
}
