package com.galveza.android.app.a5;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.dialog.ShareDialog;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.JSON;
import com.welberen.m.welberen.R;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a file's link from the file viewer's share button: a new link, copied. */
public class ShareTest extends A5Test {

	@Test
	public void copyLinkCreatesALinkAndCopiesItsUrl() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		FileNewDTO file = entFile("Handbook.txt");
		File local = File.createTempFile("Handbook", ".txt");
		FileWriter w = new FileWriter(local);
		w.write("Welcome to Demo Co.\n");
		w.close();
		// the viewer as FileTools.openFiles starts it from the remind feed (from 5)
		Intent open = new Intent(main, ReadTxtActivity.class).putExtra("fileName", file.getName())
				.putExtra("filePath", local.getAbsolutePath()).putExtra("filedto", JSON.toJson(file))
				.putExtra("type", (short) 5);
		ReadTxtActivity viewer = Robolectric.buildActivity(ReadTxtActivity.class, open).setup().get();
		viewer.findViewById(2).performClick(); // share
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog);
		GridView grid = (GridView) dialog.findViewById(R.id.gridView);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // copy link
		final ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		waitFor("the link's URL on the clipboard", new Callable<Boolean>() {
			public Boolean call() {
				return clip.getText() != null && clip.getText().toString().contains("/m/share.html?lc=");
			}
		});
	}
}
