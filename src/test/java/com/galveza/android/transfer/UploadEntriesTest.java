/*
 * Drives the upload screen through Robolectric, one test per entry: the camera, the latest
 * picture, a category picker and the file browser, each into a disk folder. Each test puts a local
 * file or photo in place, logs in with the service running, opens the target folder, taps the
 * entry and waits for the background upload to reach the stub server, then compares the text the
 * server holds.
 */
package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.provider.MediaStore;
import android.widget.TextView;

import com.galveza.android.app.fragments.disc.AllPersonalDiscFragment;
import com.galveza.android.app.fragments.upload.CameraImageFragment;
import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.testing.MediaStoreStandIn;
import com.galveza.android.app.ui.upload.LocalUploadAllActivity;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * J5: the upload screen's other entries and targets: the camera, the latest picture, the personal
 * disk. Its group-files target (GroupFileActivity's "more" grid) is out of reach: the first commit
 * hides that grid's toggle.
 */
public class UploadEntriesTest extends TransferTest {

	@Before
	public void phoneMedia() {
		MediaStoreStandIn.install();
	}

	@Test
	public void photoTakenWithTheCameraIsUploadedIntoTheOpenFolder() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		Screens.enterpriseDisc(main, "Projects");
		// Index 0 of the more grid is the upload entry, as the trailing comment marks; the upload
		// fragment must be open before it is looked up below.
		Screens.more(main, 0); // upload
		UploadFragment upload = Screens.find(main, UploadFragment.class);
		Screens.tap(upload.getView().findViewById(R.id.taking_pictures_layout));
		// the camera app writes the picture where it was asked to, and answers OK
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		// Checks that the tap asked for the camera before trusting EXTRA_OUTPUT, which carries the
		// file Uri the app chose for the photo.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The test plays the camera app's part: it writes the bytes at the path of the Uri the app
		// handed out.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), "a picture\n".getBytes("UTF-8"));
		// The result carries no data intent (null), so the app has to find the photo at the path
		// it chose itself.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Lets the result handling run so the preview fragment exists before it is looked up.
		Screens.idle();
		CameraImageFragment preview = Screens.find(main, CameraImageFragment.class);
		// The preview shows the photo's own file name, which is also the name expected under
		// /Projects on the server.
		assertEquals(photo.getName(), ((TextView) preview.getView().findViewById(R.id.fileNameText)).getText().toString());
		Screens.tap(preview.getView().findViewById(R.id.upload_button));
		// The upload runs in the background, so the test polls the server before reading the
		// content.
		waitFor("the photo on the server", () -> server.item("sharedisk", 0, "/Projects/" + photo.getName()) != null);
		assertEquals("a picture\n", cloudText("sharedisk", 0, "/Projects/" + photo.getName()));
	}

	@Test
	public void latestPictureIsUploadedIntoTheOpenFolder() throws Exception {
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
		// Files.write does not create missing parent folders, so DCIM/Camera is made first.
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), "the latest picture\n".getBytes("UTF-8"));
		MainActivity main = loginWithService("13800000003", "carol123");
		Screens.enterpriseDisc(main, "Projects");
		Screens.more(main, 0); // upload
		UploadFragment upload = Screens.find(main, UploadFragment.class);
		// No camera round trip here: the recent-pictures entry goes straight to the preview, whose
		// upload button sends IMG_0001.jpg.
		Screens.tap(upload.getView().findViewById(R.id.recent_pictures_layout));
		Screens.tap(Screens.find(main, CameraImageFragment.class).getView().findViewById(R.id.upload_button));
		waitFor("the picture on the server", () -> server.item("sharedisk", 0, "/Projects/IMG_0001.jpg") != null);
		assertEquals("the latest picture\n", cloudText("sharedisk", 0, "/Projects/IMG_0001.jpg"));
	}

	@Test
	public void fileChosenByCategoryIsUploadedIntoTheOpenFolder() throws Exception {
		File local = new File(Environment.getExternalStorageDirectory(), "Documents/minutes.doc");
		local.getParentFile().mkdirs();
		Files.write(local.toPath(), "meeting minutes\n".getBytes("UTF-8"));
		MainActivity main = loginWithService("13800000003", "carol123");
		Screens.enterpriseDisc(main, "Projects");
		Screens.more(main, 0); // upload
		UploadFragment upload = Screens.find(main, UploadFragment.class);
		// the first category (selectType -2, which the category screen lists as the documents)
		Screens.tap(upload.getView().findViewById(R.id.upload_musics_layout));
		LocalUploadAllActivity picker = follow(main, LocalUploadAllActivity.class);
		// The picker hosts child activities; the list lives in the current child, not in the host.
		ListView list = (ListView) picker.getLocalActivityManager().getCurrentActivity().findViewById(R.id.local_upload_list);
		// Waits until the list has an adapter before picking a row from it.
		waitFor("the documents listed", () -> list.getAdapter() != null);
		UploadTest.pickAndUpload(picker, "minutes.doc");
		waitFor("the upload", () -> server.item("sharedisk", 0, "/Projects/minutes.doc") != null);
		assertEquals("meeting minutes\n", cloudText("sharedisk", 0, "/Projects/minutes.doc"));
	}

	@Test
	public void browsedFileIsUploadedToThePersonalDisk() throws Exception {
		File local = new File(Environment.getExternalStorageDirectory(), "cv.txt");
		Files.write(local.toPath(), "curriculum\n".getBytes("UTF-8"));
		MainActivity main = loginWithService("13800000003", "carol123");
		AllPersonalDiscFragment per = Screens.personalDisk(main);
		Screens.open(per, "Drafts");
		// The folder counts as open once the listing no longer shows a row named Drafts, that is,
		// its contents replaced the parent's rows.
		waitFor("the folder Drafts", () -> !Screens.names(per).contains("Drafts"));
		Screens.more(main, 0); // upload
		UploadFragment upload = Screens.find(main, UploadFragment.class);
		Screens.tap(upload.getView().findViewById(R.id.select_file_layout));
		UploadTest.pickAndUpload(follow(main, LocalUploadAllActivity.class), "cv.txt");
		// The personal disk is queried as space onlinedisk with owner id 3, where the enterprise
		// disk above uses owner 0.
		waitFor("the upload", () -> server.item("onlinedisk", 3, "/Drafts/cv.txt") != null);
		assertEquals("curriculum\n", cloudText("onlinedisk", 3, "/Drafts/cv.txt"));
	}
}
