/*
 * Queues downloads through FileTools and lets the running service do them. The first test picks a
 * local folder through the settings screens, then checks that a shared-disk file lands there with
 * the server's text. The second test checks that an offline download ends up in the offline store.
 * Each test waits on the Transport table or the offline lookup, because the work runs in the
 * background.
 */
package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.Setting;
import com.galveza.android.app.ui.upload.LocalDownloadActivity;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.FileNewDTO;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J3/J4: downloads queued in the Transport table run in the service's background queue. */
public class BackgroundDownloadTest extends TransferTest {

	/**
	 * Reads the same Transport table that the background queue writes.
	 */
	private final TransportProvider provider = new TransportProvider(RuntimeEnvironment.getApplication());

	/**
	 * Done when the current user has exactly one finished row of this file type and its two size
	 * fields are equal.
	 */
	private void waitFinished(final String fileType) throws Exception {
		waitFor("the download to finish", new Callable<Boolean>() {
			public Boolean call() {
				List<TransportDTO> done = provider.getDownloadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
						fileType, "finish");
				return done.size() == 1 && done.get(0).getFsize() == done.get(0).getSsize();
			}
		});
	}

	@Test
	public void saveToPhoneGoesToTheChosenLocalFolder() throws Exception {
		// Created before the chooser opens, so that it lists the folder.
		new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
		// Runs the service that login started, because the queue runs in it.
		MainActivity main = loginWithService("13800000003", "carol123");
		// More -> Settings -> local download folder: open "Download" and choose it
		Screens.tab(main, 3);
		Screens.tap(main.findViewById(R.id.accountsetting));
		Setting settings = follow(main, Setting.class);
		Screens.tap(settings.findViewById(R.id.down_path));
		LocalDownloadActivity chooser = follow(settings, LocalDownloadActivity.class);
		Screens.tapRow((ListView) chooser.findViewById(R.id.local_upload_list), "Download");
		Screens.tap(chooser.findViewById(R.id.select_button));
		File folder = new File(Environment.getExternalStorageDirectory(), "Download");
		// Choosing the folder stores its absolute path as the download path.
		assertEquals(folder.getAbsolutePath(), UserPreferences.getDownloadPath());

		FileNewDTO handbook = cloudFile("sharedisk", 0, "/Handbook.txt");
		// Only queues the download, so the test then has to wait.
		FileTools.downFiles(RuntimeEnvironment.getApplication(), Arrays.asList(handbook));
		waitFinished("sharedisk");
		File saved = new File(WelberenTools.getDownloadFilePath(handbook.getFileGuid()));
		// The saved file's parent is the chosen folder.
		assertEquals(folder, saved.getParentFile());
		// The bytes are decoded as UTF-8 and compared with the server's text for the same file.
		assertEquals(cloudText("sharedisk", 0, "/Handbook.txt"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	@Test
	public void offlineDownloadGoesToTheOfflineStore() throws Exception {
		signIn("13800000003", "carol123");
		// No main screen is opened, so the service is run here directly to start its queue.
		runStartedService();
		FileNewDTO notes = cloudFile("onlinedisk", 3, "/My documents/Notes.txt");
		FileTools.downOfflineFiles(RuntimeEnvironment.getApplication(), Arrays.asList(notes));
		// Waits until the offline lookup finds the file, then reads the local copy it points to.
		waitFor("the offline copy", new Callable<Boolean>() {
			public Boolean call() {
				return WelberenTools.isExistOfflinePerFile(notes.getFileGuid()) != null;
			}
		});
		File copy = WelberenTools.isExistOfflinePerFile(notes.getFileGuid()).getNativeFile();
		assertEquals(cloudText("onlinedisk", 3, "/My documents/Notes.txt"), new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
	}
}
