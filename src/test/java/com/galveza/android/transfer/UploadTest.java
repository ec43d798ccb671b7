package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.upload.LocalUploadActivity;
import com.galveza.android.app.ui.upload.LocalUploadAllActivity;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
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
	public void browsedFileIsUploadedIntoTheOpenFolder() throws Exception {
		signIn("13800000003", "carol123");
		runStartedService();
		File local = new File(Environment.getExternalStorageDirectory(), "report.txt");
		Files.write(local.toPath(), "quarterly report\n".getBytes("UTF-8"));
		// the enterprise disc is open in Projects
		ArrayList<RouteEntity> route = new ArrayList<RouteEntity>();
		route.add(new RouteEntity("Enterprise", WelberenTools.getEntRootFolderDTO(RuntimeEnvironment.getApplication())));
		route.add(new RouteEntity("Projects", cloudFile("sharedisk", 0, "/Projects")));
		SaveRouteData.getInstance().getMap().put("enterprise_main_data_list", route);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalUploadAllActivity.class)
				.putExtra("uploadPath", "Projects").putExtra("fileName", "Upload").putExtra("key_upload_to", 0);
		LocalUploadAllActivity host = Robolectric.buildActivity(LocalUploadAllActivity.class, intent).setup().get();
		pickAndUpload(host, "report.txt");
		waitFor("the upload", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.item("sharedisk", 0, "/Projects/report.txt") != null;
			}
		});
		assertEquals("quarterly report\n", cloudText("sharedisk", 0, "/Projects/report.txt"));
		waitFor("the row finished", new Callable<Boolean>() {
			public Boolean call() {
				List<TransportDTO> rows = provider.getUploadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk", "finish");
				return rows.size() == 1 && rows.get(0).getFsize() == rows.get(0).getSsize();
			}
		});
	}
}
