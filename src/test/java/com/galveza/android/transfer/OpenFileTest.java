package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galveza.android.app.ui.download.DownLoadFileActivity;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.business.moudle.FileNewDTO;

import com.galveza.android.filesys.QYFile;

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
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadFileActivity.class)
				.putExtra("filedto", dto).putExtra("key_form", (short) 1).putExtra("fileParentPath", "Enterprise");
		final DownLoadFileActivity screen = Robolectric.buildActivity(DownLoadFileActivity.class, intent).setup().get();
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals(ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		String path = viewer.getStringExtra("filePath");
		System.out.println("CACHED " + path);
		assertEquals(cloudText("sharedisk", 0, "/Handbook.txt"), new String(Files.readAllBytes(new QYFile(path).getNativeFile().toPath()), "UTF-8"));
	}
}
