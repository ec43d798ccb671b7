/*
 * Opens a cloud file from two entry points and checks that its bytes land in the local cache and
 * that the text viewer starts with that path. The first test starts the download screen directly
 * with the file's DTO. The second taps the file in the enterprise disc after leaving a partial
 * temporary copy. Each test deletes the cached file first, polls until some activity has been
 * started, then reads that intent's file path and compares the file on disk with the server's
 * text.
 */
package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galveza.android.app.ui.download.DownLoadFileActivity;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.business.moudle.FileNewDTO;

import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1/J2: a cloud file opened through the service's binder lands in the cache and its viewer opens. */
public class OpenFileTest extends TransferTest {

	@Test
	public void activityDownloadsTheFileAndOpensTheViewer() throws Exception {
		signIn("13800000003", "carol123");
		runStartedService();
		FileNewDTO dto = cloudFile("sharedisk", 0, "/Handbook.txt");
		// Deletes any cached copy of this file, so the cache holds nothing for it when the screen
		// starts.
		new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), dto.getFileGuid()).getNativeFile().delete();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadFileActivity.class)
				.putExtra("filedto", dto).putExtra("key_form", (short) 1).putExtra("fileParentPath", "Enterprise");
		final DownLoadFileActivity screen = Robolectric.buildActivity(DownLoadFileActivity.class, intent).setup().get();
		// peek leaves the started intent queued, so the getNextStartedActivity call that follows
		// still returns it.
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals(ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		String path = viewer.getStringExtra("filePath");
		System.out.println("CACHED " + path);
		// The cached bytes, decoded as UTF-8, must equal the server's text for the same path.
		assertEquals(cloudText("sharedisk", 0, "/Handbook.txt"), new String(Files.readAllBytes(new QYFile(path).getNativeFile().toPath()), "UTF-8"));
	}

	@Test
	public void fileTappedInTheDiscResumesFromThePartialCopyAndOpens() throws Exception {
		final MainActivity main = loginWithService("13800000003", "carol123");
		EnterpriseDiscFragment ent = Screens.enterpriseDisc(main);
		FileNewDTO handbook = cloudFile("sharedisk", 0, "/Handbook.txt");
		String content = cloudText("sharedisk", 0, "/Handbook.txt");
		// an earlier, interrupted download left its first 10 bytes (marked here) in the cache
		QYFile cached = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), handbook.getFileGuid());
		cached.getNativeFile().delete();
		// Writes ten '#' characters to the cache path plus ".tmp", in place of the file's real
		// first ten bytes.
		Files.write(new QYFile(cached.getPath() + ".tmp").getNativeFile().toPath(), "##########".getBytes("UTF-8"));
		Screens.open(ent, "Handbook.txt");
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		File opened = new QYFile(viewer.getStringExtra("filePath")).getNativeFile();
		// A resumed download keeps the ten marker bytes and appends the server's bytes from offset
		// 10, so the expected text is the marker followed by content.substring(10). A download
		// that started again from byte 0 could not produce this text.
		assertEquals("##########" + content.substring(10), new String(Files.readAllBytes(opened.toPath()), "UTF-8"));
		opened.delete(); // the marked copy is no one else's cache
	}
}
