/*
 * Robolectric tests of the scan flow: pictures arranged in DragGridActivity become a PDF in the
 * scan folder, which is handed back as "pdfpath". The activities are built by hand from the
 * intents their shadows record, and each result is passed on with receiveResult, much as the
 * system would. The longest test runs the whole path: Files tab, into Projects, the capture
 * screen, the grid, back to main, and the PDF uploaded to the server. Other tests cover an edited
 * page replacing its cell and the crop screen saving its page.
 */
package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.scan.DragGridActivity;
import com.welberen.m.welberen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Scanned pages arranged and saved as a PDF, handed back to the scanner as "pdfpath". */
public class ScanPdfTest extends OfficeTest {

	/**
	 * Every page is 60x80; only the colour varies. The stream is closed before the path is
	 * returned, so the file is complete when read.
	 */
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
		// Saving writes the PDF, sets the result and finishes the grid, all checked below.
		Screens.tap(grid.findViewById(R.id.image_grid_save));
		assertTrue(grid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		Intent result = shadowOf(grid).getResultIntent();
		assertEquals(3, result.getIntExtra("code", -1));
		File pdf = new File(result.getStringExtra("pdfpath"));
		// The PDF goes into the app's scan folder, named with the PDF_ prefix.
		assertTrue(pdf.getPath(), pdf.getPath().contains(".welberen_android/scan/PDF_"));
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		// The first four bytes are the PDF header.
		assertEquals("%PDF", new String(bytes, 0, 4, "ISO-8859-1"));
		String text = new String(bytes, "ISO-8859-1");
		// one page per picture
		assertEquals(2, text.split("/Type\\s*/Page[^s]", -1).length - 1);
	}

	private static android.view.View menu(Activity screen, int bar, int index) {
		return ((com.galveza.android.widget.MenuBar) screen.findViewById(bar)).getChildMenuViewAt(index);
	}

	/** The group row of that name in a disk page's list, or -1. */
	private static int groupOf(android.widget.ExpandableListView list, String name) {
		// The adapter is checked on every pass; while it is null the loop ends at once and -1 is
		// returned.
		for (int i = 0; list.getExpandableListAdapter() != null && i < list.getExpandableListAdapter().getGroupCount(); i++) {
			Object g = list.getExpandableListAdapter().getGroup(i);
			// Only FileNewDTO groups are compared by name; rows of other types are skipped.
			if (g instanceof com.galveza.business.moudle.FileNewDTO && name.equals(((com.galveza.business.moudle.FileNewDTO) g).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void capturedPageIsScannedIntoAPdfUploadedToTheFolder() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// loginWithService also starts the background service, which performs the upload at the
		// end.
		final MainActivity main = loginWithService("13800000003", "carol123");
		// Files tab: into Projects (the root refuses a scan), then the "more" grid's scan
		com.galveza.android.app.fragments.disc.DiscFragment disc = (com.galveza.android.app.fragments.disc.DiscFragment) openTab(main, 0);
		final android.view.View ent = disc.getCurFragment().getView();
		final android.widget.ExpandableListView list = ((com.pulltorefresh.lib.PullToRefreshExpandableListView) ent
				.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		// Projects is opened only once the root list shows it; Roadmap.txt appearing then shows
		// the folder's contents have loaded.
		waitFor("the enterprise root", () -> groupOf(list, "Projects") >= 0);
		Screens.open((com.galveza.android.app.fragments.disc.EnterpriseDiscFragment) disc.getCurFragment(), "Projects");
		waitFor("the Projects folder", () -> groupOf(list, "Roadmap.txt") >= 0);
		Screens.more(main, 1);
		// main started the capture screen for a result; its intent is kept so the result can be
		// delivered back to main later.
		org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		final com.galveza.android.app.ui.scan.MipcaActivityCapture capture = Robolectric
				.buildActivity(com.galveza.android.app.ui.scan.MipcaActivityCapture.class, scan.intent).setup().get();
		// the device's preview surface comes up; the camera's stand-in takes its generated page
		android.view.SurfaceView preview = (android.view.SurfaceView) capture.findViewById(R.id.preview_view);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow
				.extract(preview)).getFakeSurfaceHolder();
		// The callbacks are copied first, so a callback that changes the holder's list during
		// surfaceCreated cannot disturb the loop.
		for (android.view.SurfaceHolder.Callback cb : new java.util.ArrayList<android.view.SurfaceHolder.Callback>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
		Screens.tap(capture.findViewById(R.id.scan_photo));
		final android.widget.TextView count = (android.widget.TextView) capture.findViewById(R.id.image_count);
		// The counter reads "1" once the taken page has been stored.
		waitFor("the page taken", () -> "1".equals(count.getText().toString()));
		Screens.tap(capture.findViewById(R.id.next_button));
		Intent toGrid = shadowOf(capture).getNextStartedActivityForResult().intent;
		final String page = toGrid.getStringArrayExtra("imageList")[0];
		// The page file is written asynchronously, so the grid is built only after the file has
		// content.
		waitFor("the page written", () -> new File(page).length() > 0);
		DragGridActivity grid = Robolectric.buildActivity(DragGridActivity.class, toGrid).setup().get();
		Screens.tap(grid.findViewById(R.id.image_grid_save));
		// The grid's PDF result goes to the capture screen, which must then finish and pass it on.
		shadowOf(capture).receiveResult(toGrid, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
		assertTrue(capture.isFinishing());
		// Delivering the capture's result to main queues the PDF for upload into the open folder.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		// Only the file name is kept, since the server path is built under /Projects/.
		final String pdf = new File(shadowOf(capture).getResultIntent().getStringExtra("pdfpath")).getName();
		// queued in the transfer table and uploaded into Projects
		waitFor("the PDF on the server", () -> server.item("sharedisk", 0, "/Projects/" + pdf) != null);
		assertTrue(server.item("sharedisk", 0, "/Projects/" + pdf).contains("%PDF"));
	}

	/** A page of the grid edited: rotated, cropped, brightened, sharpened, saved as a new page in its place. */
	@Test
	public void editedPageTakesItsPlaceInTheGrid() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// The original path is kept to prove the edited page is a new file, not an overwrite.
		final String original = page(Color.GRAY);
		Intent next = new Intent(Intent.ACTION_VIEW).setClassName(main, DragGridActivity.class.getName())
				.putExtra("imageList", new String[] { original });
		final DragGridActivity grid = Robolectric.buildActivity(DragGridActivity.class, next).setup().get();
		final android.widget.GridView cells = (android.widget.GridView) grid.findViewById(R.id.dragGridView);
		Screens.tap(cells.getChildAt(0));
		// The tap starts the editor through the application, so its intent is read from the
		// application's shadow.
		Intent edit = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.galveza.android.app.ui.imageedit.ImageEditActivity.class.getName(), edit.getComponent().getClassName());
		final com.galveza.android.app.ui.imageedit.ImageEditActivity editor = Robolectric
				.buildActivity(com.galveza.android.app.ui.imageedit.ImageEditActivity.class, edit).setup().get();
		final android.widget.ImageView image = (android.widget.ImageView) editor.findViewById(R.id.edit_iv_image1);
		waitFor("the page shown", () -> image.getDrawable() != null);
		Screens.tap(editor.findViewById(R.id.image_rotate));
		Screens.tap(menu(editor, R.id.bottom_toolsBar, 1)); // crop range
		Screens.tap(menu(editor, R.id.bottom_toolsBar2, 1)); // crop, then edit
		// the crop's progress runs for a second
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		Screens.tap(menu(editor, R.id.bottom_toolsBar3, 1)); // adjust
		Screens.touch(editor.findViewById(R.id.image_brightness), 0.4f, 0.5f);
		Screens.touch(editor.findViewById(R.id.image_contrast), 0.75f, 0.5f);
		Screens.touch(editor.findViewById(R.id.image_saturation), 0.25f, 0.5f);
		Screens.tap(menu(editor, R.id.bottom_toolsBar3, 0)); // sharpen
		// The bitmap before sharpening is kept; a different object in the view (compared by
		// identity) means sharpening produced a new one.
		final Object before = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
		Screens.touch(editor.findViewById(R.id.image_shap), 0.5f, 0.5f);
		waitFor("the sharpened page", () -> {
			android.graphics.drawable.Drawable d = image.getDrawable();
			return d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap() != before;
		});
		Screens.tap(menu(editor, R.id.bottom_toolsBar3, 2)); // save
		assertTrue(editor.isFinishing());
		// Grid items are maps; "item_image" holds the page's path.
		String edited = ((java.util.Map<?, ?>) cells.getAdapter().getItem(0)).get("item_image").toString();
		// The edit is saved as a new M_IMG_ file in the scan folder and takes the original's cell.
		assertTrue(edited, !edited.equals(original) && edited.contains(".welberen_android/scan/M_IMG_"));
		assertTrue(android.graphics.BitmapFactory.decodeFile(edited) != null);
	}

	/** The crop screen (nothing starts it: started by its intent with the picture's path) saves the page it returns. */
	@Test
	public void cropScreenReturnsTheSavedPage() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Only "imgpath" is given, so the crop screen opens on this picture with its default
		// range.
		Intent crop = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.galveza.android.app.ui.scan.ImageCropActivity.class)
				.putExtra("imgpath", page(Color.WHITE));
		android.app.Activity screen = Robolectric.buildActivity(com.galveza.android.app.ui.scan.ImageCropActivity.class, crop).setup().get();
		Screens.tap(screen.findViewById(R.id.ok_button));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		String saved = shadowOf(screen).getResultIntent().getStringExtra("crop_path");
		assertTrue(saved, saved.contains(".welberen_android/scan/CROP_IMG_"));
		Bitmap page = android.graphics.BitmapFactory.decodeFile(saved);
		// With the range untouched, the saved page keeps the picture's 60x80 size.
		assertEquals(60, page.getWidth());
		assertEquals(80, page.getHeight());
	}
}
