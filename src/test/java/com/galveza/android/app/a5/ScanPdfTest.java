package com.galveza.android.app.a5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.scan.DragGridActivity;
import com.welberen.m.welberen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Scanned pages arranged and saved as a PDF, handed back to the scanner as "pdfpath". */
public class ScanPdfTest extends A5Test {

	private static String page(int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = File.createTempFile("M_IMG_", ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getAbsolutePath();
	}

	@Test
	public void savedPagesBecomeAPdf() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		// the device's storage, where the scan folder lives
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// as the scanner's "next" button starts it, with the pages taken
		Intent next = new Intent(Intent.ACTION_VIEW).setClassName(main, DragGridActivity.class.getName())
				.putExtra("imageList", new String[] { page(Color.WHITE), page(Color.GRAY) });
		DragGridActivity grid = Robolectric.buildActivity(DragGridActivity.class, next).setup().get();
		grid.findViewById(R.id.image_grid_save).performClick();
		assertTrue(grid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		Intent result = shadowOf(grid).getResultIntent();
		assertEquals(3, result.getIntExtra("code", -1));
		File pdf = new File(result.getStringExtra("pdfpath"));
		assertTrue(pdf.getPath(), pdf.getPath().contains(".welberen_android/scan/PDF_"));
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		assertEquals("%PDF", new String(bytes, 0, 4, "ISO-8859-1"));
		String text = new String(bytes, "ISO-8859-1");
		// one page per picture
		assertEquals(2, text.split("/Type\\s*/Page[^s]", -1).length - 1);
	}
}
