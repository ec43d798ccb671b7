/*
 * Robolectric tests, drawn with native graphics, that drive the scanned-page grid and the image
 * editor by taps. Helpers write solid grey JPEG pages to temp files and open DragGridActivity with
 * their paths as "imageList". crop then follows the editor started from the grid's first cell and
 * takes it through the rotate and crop menus. Each test then checks the saved PDF's /Width
 * entries, or the size or pixels of the editor's shown bitmap. crop needs a grid built by grid,
 * since it follows the activity that grid starts.
 */
package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.imageedit.ImageEditActivity;
import com.galveza.android.app.ui.imageedit.StyleImageView;
import com.galveza.android.app.ui.scan.DragGridActivity;
import com.galveza.android.widget.MenuBar;
import com.welberen.m.welberen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Scanned pages by finger: the grid's order and an edited page in the PDF; a page rotated, cropped (again after going back) and brightened (drawn as on a device). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanEditTest extends OfficeTest {

	/** A grey page of this size, as the camera leaves it. */
	private static String page(int width, int height) throws Exception {
		// Pages get distinct widths in some tests, so the PDF's /Width values later show which
		// picture landed where.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.GRAY);
		return saved(b);
	}

	private static String saved(Bitmap b) throws Exception {
		// createTempFile gives every call a fresh name, so pages made in one test never overwrite
		// each other.
		File f = File.createTempFile("M_IMG_", ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// JPEG is lossy, so colours come back only approximately; the tests compare sizes and
			// relative brightness, not exact pixel values.
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}

	/** The pages' grid, as the scanner's "next" starts it. */
	private static DragGridActivity grid(String... pages) throws Exception {
		login("13800000003", "carol123");
		// Storage is marked mounted before setup, because the grid's setup and save run under that
		// state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent next = new Intent(Intent.ACTION_VIEW).setClassName(RuntimeEnvironment.getApplication(), DragGridActivity.class.getName())
				.putExtra("imageList", pages);
		// setup() runs create, start and resume, so the grid's views and menu bars exist when the
		// helper returns.
		return Robolectric.buildActivity(DragGridActivity.class, next).setup().get();
	}

	private static View menu(android.app.Activity screen, int bar, int index) {
		// index counts the bar's menu entries from zero, so 0 is its first button.
		return ((MenuBar) screen.findViewById(bar)).getChildMenuViewAt(index);
	}

	/** The grid's first page tapped, rotated if asked, then cropped (Edit, Enter): the editor in its adjust state. */
	private static ImageEditActivity crop(DragGridActivity grid, boolean rotate) throws Exception {
		// Tapping a cell starts the editor; follow builds the activity from the intent the grid
		// started.
		Screens.tap(((GridView) grid.findViewById(R.id.dragGridView)).getChildAt(0));
		final ImageEditActivity editor = follow(grid, ImageEditActivity.class);
		// The page is loaded after setup, so nothing is tapped until the image view has a
		// drawable.
		waitFor("the page shown", () -> ((StyleImageView) editor.findViewById(R.id.edit_iv_image1)).getDrawable() != null);
		if (rotate) {
			// Entry 0 of the first tool bar rotates; entry 1 opens the crop range, and entry 1 of
			// the second bar performs the crop.
			Screens.tap(menu(editor, R.id.bottom_toolsBar, 0));
		}
		Screens.tap(menu(editor, R.id.bottom_toolsBar, 1));
		Screens.tap(menu(editor, R.id.bottom_toolsBar2, 1));
		// the crop's progress runs for a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return editor;
	}

	private static Bitmap shown(ImageEditActivity editor) {
		return ((StyleImageView) editor.findViewById(R.id.edit_iv_image1)).getBitmap();
	}

	@Test
	public void thePdfFollowsTheGridAndAnEditedPageKeepsItsPlace() throws Exception {
		// Widths 61, 62 and 63 mark the three pages.
		DragGridActivity grid = grid(page(61, 80), page(62, 80), page(63, 80));
		// After the sort the grid holds 63, 62, 61, so the first cell that crop edits is the
		// 63-wide page.
		Screens.tap(menu(grid, R.id.drag_bottom_toolsBar, 2)); // sort: the last page first
		ImageEditActivity editor = crop(grid, false);
		Screens.tap(menu(editor, R.id.bottom_toolsBar3, 2)); // the edited page saved in its place
		Screens.tap(grid.findViewById(R.id.image_grid_save));
		File pdf = new File(shadowOf(grid).getResultIntent().getStringExtra("pdfpath"));
		// ISO-8859-1 maps each byte to one char, so the binary PDF survives as a string that the
		// regex can scan.
		Matcher width = Pattern.compile("/Width (\\d+)").matcher(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1"));
		List<String> widths = new ArrayList<String>();
		while (width.find()) {
			widths.add(width.group(1));
		}
		assertEquals(3, widths.size());
		// The first /Width belongs to the edited page, whose size the crop may change, so only the
		// untouched pages 62 then 61 are checked.
		assertEquals(Arrays.asList("62", "61"), widths.subList(1, 3));
	}

	@Test
	public void aRotatedPageStaysRotatedThroughTheCrop() throws Exception {
		// A 60x80 portrait page rotated once is wider than tall; the crop must keep that
		// orientation rather than the file's original one.
		Bitmap cropped = shown(crop(grid(page(60, 80)), true));
		assertTrue(cropped.getWidth() + "x" + cropped.getHeight(), cropped.getWidth() > cropped.getHeight());
	}

	@Test
	public void aPageCroppedAgainAfterGoingBackTakesTheSameRange() throws Exception {
		Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		// The default Paint fills black, so the white page gets a 40x40 block from (10,20) to
		// (50,60) for the crop to find.
		new Canvas(b).drawRect(10, 20, 50, 60, new Paint());
		ImageEditActivity editor = crop(grid(saved(b)), false);
		// A shown width under 60 means the crop has cut the page down toward the block.
		waitFor("the block cut out", () -> shown(editor).getWidth() < 60);
		Bitmap first = shown(editor);
		// Back returns to the range state; cropping again must give the same size as the first
		// crop.
		Screens.tap(editor.findViewById(R.id.image_back)); // back to the range
		Screens.tap(menu(editor, R.id.bottom_toolsBar2, 1));
		waitFor("the block cut out again", () -> shown(editor).getWidth() < 60);
		Bitmap again = shown(editor);
		assertEquals(first.getWidth() + "x" + first.getHeight(), again.getWidth() + "x" + again.getHeight());
	}

	@Test
	public void theBrightnessBarMovedRightBrightensThePage() throws Exception {
		ImageEditActivity editor = crop(grid(page(60, 80)), false);
		Screens.tap(menu(editor, R.id.bottom_toolsBar3, 1)); // adjust
		// Grey has equal channels, so red alone measures brightness.
		int grey = Color.red(shown(editor).getPixel(10, 10));
		// Touching the bar at 90% of its width moves it toward the right end.
		Screens.touch(editor.findViewById(R.id.image_brightness), 0.9f, 0.5f);
		int now = Color.red(shown(editor).getPixel(10, 10));
		assertTrue(grey + " -> " + now, now > grey);
	}
}
