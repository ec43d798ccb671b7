/*
 * Checks that a locally edited copy of a cloud file is uploaded as a new version of the same file
 * once the user confirms the dialog. The test signs in, runs the service and writes the edited
 * copy into external storage. It builds the dialog's intent from the server's own record of the
 * file and taps confirm. It then waits for three things in turn: the dialog's success text, the
 * new content on the server, and the dialog finishing. Last, it looks up the transfer row the
 * upload left behind.
 */
package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.galveza.android.app.ui.DailogActivity;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.JSON;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The "file changed, upload?" dialog and the open-with re-upload: a local copy
 * edited in another app goes up as a new version of the cloud file. The dialog screen is started
 * by its intent with the extras its code reads, as the disc's openFileModify builds them (nothing
 * starts the file observer that would call it).
 */
public class NewVersionTest extends TransferTest {

	@Test
	public void editedCopyGoesUpAsANewVersion() throws Exception {
		signIn("13800000003", "carol123");
		runStartedService();
		FileNewDTO roadmap = cloudFile("sharedisk", 0, "/Projects/Roadmap.txt");
		File copy = new File(Environment.getExternalStorageDirectory(), "Roadmap.txt");
		Files.write(copy.toPath(), "Q1: disks\nQ2: transfers and versions\n".getBytes("UTF-8"));
		// The server's item JSON is parsed into the DTO type the dialog reads from its extra, and
		// its folder id is filled from the cloud file's parent id.
		EnterpriseFileDTO target = JSON.fromJsonAsObject(server.item("sharedisk", 0, "/Projects/Roadmap.txt"), EnterpriseFileDTO.class);
		target.setFolderId(roadmap.getParentId());
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent open = new Intent(app, DailogActivity.class)
				.putExtra(DailogActivity.TITLE, app.getString(R.string.welberen_menu))
				.putExtra(DailogActivity.CONTENT, String.format(app.getString(R.string.upload_dailog), "Roadmap.txt"))
				.putExtra(DailogActivity.DTO, JSON.toJson(target))
				.putExtra(DailogActivity.PATH, copy.getAbsolutePath());
		DailogActivity dialog = Robolectric.buildActivity(DailogActivity.class, open).setup().get();
		Screens.tap(dialog.findViewById(R.id.enter));
		// Polls until the content text shows the success string while the dialog is still open;
		// the dialog finishing is waited for separately further down.
		waitFor("the result shown", () -> dialog.getString(R.string.upload_ok).contentEquals(((android.widget.TextView) dialog.findViewById(R.id.content_text)).getText()) && !dialog.isFinishing());
		waitFor("the new version on the server", () -> "Q1: disks\nQ2: transfers and versions\n".equals(cloudText("sharedisk", 0, "/Projects/Roadmap.txt")));
		FileNewDTO now = cloudFile("sharedisk", 0, "/Projects/Roadmap.txt");
		// Same file id but a larger version number, so the copy replaced the existing file instead
		// of adding a second one.
		assertEquals(roadmap.getFileId(), now.getFileId());
		assertTrue(now.getVersion() > roadmap.getVersion());
		waitFor("the dialog done", dialog::isFinishing);
		// Picks the upload row with kind 1 whose path is the edited copy; get() throws if no row
		// matches, which fails the test.
		TransportDTO row = new TransportProvider(app).getUploadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk").stream()
				.filter(r -> r.getKind() == 1L && copy.getAbsolutePath().equals(r.getPath())).findFirst().get();
		assertEquals("finish", row.getStatus());
	}
}
