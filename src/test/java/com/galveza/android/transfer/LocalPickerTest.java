/*
 * Drives the local file picker screen the way a caller starts it, then checks what it hands back.
 * openPicker builds the starting intent for single choice with no select-all, and each test then
 * taps the screen's views. One test first writes a file into external storage so the picker lists
 * it, picks it and confirms, then reads the result code and extra through the activity's shadow.
 * The other confirms at once and expects only a toast.
 */
package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.galveza.android.app.ui.upload.LocalUploadOlderActivity;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J12: the local file picker that chat and approvals open, as they open it. */
public class LocalPickerTest extends TransferTest {

	private LocalUploadOlderActivity openPicker() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalUploadOlderActivity.class)
				.putExtra("fileName", "Send a file").putExtra("ShowSelectAll", false)
				.putExtra("MultipleChoice", false).putExtra("ButtonText", "OK");
		// setup() takes the activity through create, start and resume, so its list and button are
		// inflated before the test looks them up.
		return Robolectric.buildActivity(LocalUploadOlderActivity.class, intent).setup().get();
	}

	@Test
	public void pickedFileIsReturned() throws Exception {
		// The file is written before the picker opens, so it is already in external storage when
		// the screen reads its contents.
		File local = new File(Environment.getExternalStorageDirectory(), "minutes.txt");
		Files.write(local.toPath(), "minutes\n".getBytes("UTF-8"));
		LocalUploadOlderActivity picker = openPicker();
		Screens.tapRow((ListView) picker.findViewById(R.id.local_upload_list), "minutes.txt");
		Screens.tap(picker.findViewById(R.id.upload_button));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Exactly one entry, the absolute path of the written file, matching the single-choice
		// mode set in openPicker.
		assertEquals(Arrays.asList(local.getAbsolutePath()),
				shadowOf(picker).getResultIntent().getStringArrayListExtra(LocalUploadOlderActivity.KEY_LOCALFILESELECTLIST));
	}

	/** The area's harmless mistake: confirming with no file chosen. */
	@Test
	public void confirmingWithNothingChosenSaysSo() throws Exception {
		LocalUploadOlderActivity picker = openPicker();
		Screens.tap(picker.findViewById(R.id.upload_button));
		assertEquals(picker.getString(R.string.file_not_select), ShadowToast.getTextOfLatestToast());
		// The screen stays open after the toast, so the user can still pick a file.
		assertFalse(picker.isFinishing());
	}
}
